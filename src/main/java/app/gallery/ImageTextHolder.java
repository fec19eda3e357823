/*
 * Caches an album cell's label and cover image between getView calls.
 */
package app.gallery;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextHolder {
	public TextView label;

	public ImageView image;
}
