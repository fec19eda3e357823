/*
 * Lays out a theme card on the UI thread once its thumbnail has loaded. ThumbnailLoadCallback
 * builds this task with the bitmap's height-to-width ratio and a mode. run hides the loading view
 * and sizes the title frame, card, thumbnail frame and thumbnail from MainCategory.screenWidth and
 * the ratio, then shows the bitmap. Mode 0 centers the thumbnail frame, and any other mode pins it
 * to the top center. The view holder reached through the callback must be a MainItemHolder.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

public final class ThumbnailLayoutTask implements Runnable {
	public final ThumbnailLoadCallback holder;
	/**
	 * Bitmap height divided by width; every height below is scaled by it.
	 */
	public final float ratio;
	public final Bitmap bitmap;
	public final int mode;

	public ThumbnailLayoutTask(ThumbnailLoadCallback callback, float ratio, Bitmap bitmap,
			int mode) {
		this.mode = mode;
		this.holder = callback;
		this.ratio = ratio;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		switch (mode) {
		// Example: screenWidth 1000 and ratio 1.5 give a title frame of 500 by 750 + 110 = 860, a
		// card of 450 by 675 + 110 = 785 and a thumbnail of 450 by 675. The card is therefore 110
		// px taller than the thumbnail.
		case 0:
			((MainItemHolder) holder.holder).loadingView.setVisibility(View.INVISIBLE);
			((MainItemHolder) holder.holder).titleFrame.getLayoutParams().width = MainCategory.screenWidth / 2;
			((MainItemHolder) holder.holder).titleFrame.getLayoutParams().height = (int) ((float) (MainCategory.screenWidth / 2) * ratio
					+ (double) MainCategory.screenWidth * 0.110000000000000001D);
			((MainItemHolder) holder.holder).mainImage.getLayoutParams().width = (int) ((double) MainCategory.screenWidth * 0.450000000000000011D);
			((MainItemHolder) holder.holder).mainImage.getLayoutParams().height = (int) ((double) MainCategory.screenWidth * 0.45D * ratio
					+ (double) MainCategory.screenWidth * 0.110000000000000001D);
			// A new LayoutParams replaces the thumbnail frame's existing one, so any margins it
			// had are dropped.
			FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
					(int) ((double) MainCategory.screenWidth * 0.450000000000000011D),
					(int) ((double) MainCategory.screenWidth * 0.45D * ratio
							+ (double) MainCategory.screenWidth * 0.110000000000000001D));
			// Gravity 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with
			// CENTER_VERTICAL (16).
			layoutparams.gravity = 17;
			((MainItemHolder) holder.holder).thumbnailFrame.setLayoutParams(layoutparams);
			((MainItemHolder) holder.holder).thumbnail.getLayoutParams().width = (int) ((double) MainCategory.screenWidth * 0.450000000000000011D);
			((MainItemHolder) holder.holder).thumbnail.getLayoutParams().height = (int) ((double) MainCategory.screenWidth * 0.45D * ratio);
			((MainItemHolder) holder.holder).thumbnail.setImageBitmap(bitmap);
			return;
		// Reached for every mode other than 0; the callback passes 1 for images wider than tall.
		// The sizes match mode 0, and only the thumbnail frame's gravity differs.
		default:
			((MainItemHolder) holder.holder).loadingView.setVisibility(View.INVISIBLE);
			((MainItemHolder) holder.holder).titleFrame.getLayoutParams().width = MainCategory.screenWidth / 2;
			((MainItemHolder) holder.holder).titleFrame.getLayoutParams().height = (int) ((float) (MainCategory.screenWidth / 2) * ratio
					+ (double) MainCategory.screenWidth *  0.11D);
			((MainItemHolder) holder.holder).mainImage.getLayoutParams().width = (int) ((double) MainCategory.screenWidth * 0.45D);
			((MainItemHolder) holder.holder).mainImage.getLayoutParams().height = (int) ((double) MainCategory.screenWidth * 0.45D * ratio
					+ (double) MainCategory.screenWidth * 0.11D);
			FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(
					(int) ((double) MainCategory.screenWidth * 0.45D),
					(int) ((double) MainCategory.screenWidth * 0.45D * ratio
							+ (double) MainCategory.screenWidth * 0.110000000000000001D));
			// Gravity 49 is TOP (48) combined with CENTER_HORIZONTAL (1), which keeps the
			// thumbnail frame at the top.
			layoutparams1.gravity = 49;
			((MainItemHolder) holder.holder).thumbnailFrame.setLayoutParams(layoutparams1);
			((MainItemHolder) holder.holder).thumbnail.getLayoutParams().width = (int) ((double) MainCategory.screenWidth * 0.450000000000000011D);
			((MainItemHolder) holder.holder).thumbnail.getLayoutParams().height = (int) ((double) MainCategory.screenWidth * 0.45D * ratio);
			((MainItemHolder) holder.holder).thumbnail.setImageBitmap(bitmap);
			
		}
	}
}
