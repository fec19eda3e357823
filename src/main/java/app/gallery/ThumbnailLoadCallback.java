package app.gallery;

import android.graphics.Bitmap;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;

import engine.LoadState;

import list.ItemListAdapter;
import list.ItemViewHolder;

import request.ResultListener;

/**
 * Receives the loaded bitmap and posts a layout task to the owner's activity. Mode 0 needs a
 * MainCategory activity and MainItemHolder; other modes need a MyVideoCreationActivity and
 * VideoItemHolder, or the casts throw.
 */
public final class ThumbnailLoadCallback implements ResultListener {

	public final ItemListAdapter owner;
	public final ItemViewHolder holder;
	public final int mode;
	
	
	public ThumbnailLoadCallback(ItemListAdapter owner, ItemViewHolder holder, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.holder = holder;
	}

	/**
	 * Nothing is undone when the load is cleared.
	 */
	@Override

	public final void onLoadCleared(LoadState state) {
		int currentMode = this.mode;
		
	}

	@Override
	public final void onResourceReady(Object resource) {
		// Views are changed only inside the posted tasks, which run on the UI thread.
		switch (this.mode) {
		case 0: {
				Bitmap bitmap = (Bitmap) resource;
				// Height over width, e.g. 1080 x 1920 gives about 1.78 and layout mode 0; 1920 x
				// 1080 gives 0.5625 and mode 1.
				float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
				GlUtils osutils = (GlUtils) this.owner;
				// Images at least as tall as wide use layout mode 0.
				if (ratio >= 1.0F) {
					((MainCategory) osutils.activity).runOnUiThread(new ThumbnailLayoutTask(this, ratio, bitmap,
							0));
				} else {
					((MainCategory) osutils.activity).runOnUiThread(new ThumbnailLayoutTask(this, ratio, bitmap,
							1));
				}
				return;
		}
		default: {
				Bitmap bitmap = (Bitmap) resource;
				float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
				GlUtils osutils = (GlUtils) this.owner;
				if (ratio >= 1.0F) {
					((MyVideoCreationActivity) osutils.activity).runOnUiThread(new VideoLayoutTask(this, ratio, bitmap,
							0));
				} else {
					((MyVideoCreationActivity) osutils.activity).runOnUiThread(new VideoLayoutTask(this, ratio, bitmap,
							1));
				}
				return;
		}
		}
		
	}

	private final void attachTarget(LoadState state) {
	}

	
	private final void detachTarget(LoadState state) {
	}

}
