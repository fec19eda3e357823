/*
 * Holds the views of one theme card for a RecyclerView. The constructor leaves every field null,
 * and ThumbnailLayoutTask sizes and fills these views once the card's thumbnail bitmap arrives.
 */
package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class MainItemHolder extends RecyclerView.ViewHolder {
	public FrameLayout thumbnailFrame;
	public CardView mainImage;
	public ImageView loadingView;
	public ImageView thumbnail;
	public FrameLayout titleFrame;
	public TextView titleText;

	public MainItemHolder(View itemView) {
		super(itemView);
	}
}
