/*
 * Lays out a video card on the UI thread once its thumbnail has loaded, using
 * MyVideoCreationActivity.screenShortSide and the bitmap's height-to-width ratio. The outer frame
 * and image frame take 96% of that side and the image 93%, with each height scaled by ratio and
 * each frame and image centered. Both modes give identical sizes; they differ only in when
 * loadingView is hidden, before the layout in mode 0 and after it otherwise.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;

public final class VideoLayoutTask implements Runnable {

	public final ThumbnailLoadCallback holder;
	public final float ratio;
	public final Bitmap bitmap;
	public final int mode;
	
	public VideoLayoutTask(ThumbnailLoadCallback callback, float ratio, Bitmap bitmap,
			int mode) {
		this.mode = mode;
		this.holder = callback;
		this.ratio = ratio;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		switch (mode) {
		// Example: screenShortSide 1000 and ratio 0.75 give frames of 960 by 720 and an image of
		// 930 by 697, since the (int) cast drops the fraction of 697.5.
		case 0:
				((VideoItemHolder) holder.holder).loadingView.setVisibility(View.INVISIBLE);
				((VideoItemHolder) holder.holder).frame.getLayoutParams().width = (int) (MyVideoCreationActivity.screenShortSide
						* 0.96);
				((VideoItemHolder) holder.holder).frame.getLayoutParams().height = (int) ((0.96) * MyVideoCreationActivity.screenShortSide
						* ratio);
				FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
						(int) (0.96 * MyVideoCreationActivity.screenShortSide),
						(int) ((0.96) * MyVideoCreationActivity.screenShortSide * ratio));
				// Gravity 17 is Gravity.CENTER, which centers the image frame in its parent.
				layoutparams.gravity = 17;
				((VideoItemHolder) holder.holder).imageFrame.setLayoutParams(layoutparams);
				FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(
						(int) (0.93 * MyVideoCreationActivity.screenShortSide),
						(int) ((0.93) * MyVideoCreationActivity.screenShortSide * ratio));
				layoutparams1.gravity = 17;
				((VideoItemHolder) holder.holder).image.setLayoutParams(layoutparams1);
				((VideoItemHolder) holder.holder).image.setImageBitmap(bitmap);
				return;
		// Every mode other than 0 lands here with the same sizes as mode 0; loadingView is hidden
		// only after the new layout parameters are set.
		default:
				((VideoItemHolder) holder.holder).frame.getLayoutParams().width = (int) (MyVideoCreationActivity.screenShortSide
						* 0.96);
				((VideoItemHolder) holder.holder).frame.getLayoutParams().height = (int) ((0.96) * MyVideoCreationActivity.screenShortSide
						* ratio);
				FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(
						(int) (0.96 * MyVideoCreationActivity.screenShortSide),
						(int) ((0.96) * MyVideoCreationActivity.screenShortSide * ratio));
				layoutparams2.gravity = 17;
				((VideoItemHolder) holder.holder).imageFrame.setLayoutParams(layoutparams2);
				FrameLayout.LayoutParams layoutparams3 = new android.widget.FrameLayout.LayoutParams(
						(int) (0.93 * MyVideoCreationActivity.screenShortSide),
						(int) ((0.93) * MyVideoCreationActivity.screenShortSide * ratio));
				layoutparams3.gravity = 17;
				((VideoItemHolder) holder.holder).image.setLayoutParams(layoutparams3);
				((VideoItemHolder) holder.holder).loadingView.setVisibility(View.INVISIBLE);
				((VideoItemHolder) holder.holder).image.setImageBitmap(bitmap);
		}
	}

	
}
