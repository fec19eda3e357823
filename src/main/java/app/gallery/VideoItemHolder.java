/*
 * Holds the views of one video card. The constructor leaves the fields null, and VideoLayoutTask
 * sizes the frames and image and hides loadingView once the bitmap is ready.
 */
package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoItemHolder extends RecyclerView.ViewHolder {
	public FrameLayout frame;
	public FrameLayout imageFrame;
	public ImageView image;
	public ImageView loadingView;

	public VideoItemHolder(View itemView) {
		super(itemView);
	}
}
