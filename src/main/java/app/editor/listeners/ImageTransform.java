/*
 * Mutable record of an image view's zoom limits, current zoom and scale type.
 */
package app.editor.listeners;

import android.widget.ImageView;

public final class ImageTransform {

    public float maxZoom;
    public float minZoom;
    public ImageView.ScaleType scaleType;
    public float currentZoom;
}
