/*
 * Glide listener for thumbnail bitmaps. When a bitmap is ready, it computes height / width and
 * posts a layout task to the UI thread of the owning ThemeAdapter's activity. Mode 0 posts a
 * ThumbnailLayoutTask, and any other mode posts a VideoLayoutTask. Either task reads holder back
 * from this callback. Both callbacks return false, which lets Glide go on to its target as usual.
 */
package app.gallery;

import android.graphics.Bitmap;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ThumbnailLoadCallback implements RequestListener<Bitmap> {

	public final RecyclerView.Adapter owner;
	/**
	 * The view holder the posted task lays out; the task casts it to MainItemHolder or
	 * VideoItemHolder.
	 */
	public final RecyclerView.ViewHolder holder;
	public final int mode;
	
	
	public ThumbnailLoadCallback(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.holder = holder;
	}

	@Override

	public final boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
		int currentMode = this.mode;
		// A failed load posts no layout task.
		return false;
	}

	@Override
	public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
		switch (this.mode) {
		case 0: {
				Bitmap bitmap = (Bitmap) resource;
				// A bitmap 300 wide and 450 tall gives 1.5 and layout mode 0; one 400 by 300 gives
				// 0.75 and mode 1.
				float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
				// In this branch owner must be a ThemeAdapter whose activity is a MainCategory,
				// and in the default branch a MyVideoCreationActivity; otherwise the casts throw
				// ClassCastException.
				ThemeAdapter adapter = (ThemeAdapter) this.owner;
				// Images at least as tall as wide use layout mode 0.
				if (ratio >= 1.0F) {
					((MainCategory) adapter.activity).runOnUiThread(new ThumbnailLayoutTask(this, ratio, bitmap,
							0));
				} else {
					((MainCategory) adapter.activity).runOnUiThread(new ThumbnailLayoutTask(this, ratio, bitmap,
							1));
				}
				return false;
		}
		default: {
				Bitmap bitmap = (Bitmap) resource;
				float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
				ThemeAdapter adapter = (ThemeAdapter) this.owner;
				if (ratio >= 1.0F) {
					((MyVideoCreationActivity) adapter.activity).runOnUiThread(new VideoLayoutTask(this, ratio, bitmap,
							0));
				} else {
					((MyVideoCreationActivity) adapter.activity).runOnUiThread(new VideoLayoutTask(this, ratio, bitmap,
							1));
				}
				return false;
		}
		}
		
	}

	private final void attachTarget(GlideException exception) {
	}

	
	private final void detachTarget(GlideException exception) {
	}

}
