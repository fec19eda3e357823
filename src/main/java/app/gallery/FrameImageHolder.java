/*
 * Caches a photo cell's image view and its sizing frame for view reuse.
 */
package app.gallery;

import android.widget.FrameLayout;
import android.widget.ImageView;

public final class FrameImageHolder {
	public ImageView image;
	public FrameLayout frame;
}
