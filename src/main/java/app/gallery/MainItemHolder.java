package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import list.ItemViewHolder;

import widget.CardContainer;

/**
 * Views of a main-category item, sized and filled by ThumbnailLayoutTask once its bitmap loads.
 */
public final class MainItemHolder extends ItemViewHolder {
	public FrameLayout thumbnailFrame;
	public CardContainer mainImage;
	public ImageView loadingView;
	public ImageView thumbnail;
	public FrameLayout titleFrame;
	public TextView titleText;

	public MainItemHolder(View itemView) {
		super(itemView);
	}
}
