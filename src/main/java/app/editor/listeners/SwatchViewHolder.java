/*
 * Holds a swatch row's colour view and its selection-state view, both looked up once when the row
 * is created.
 */
package app.editor.listeners;

import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import androidx.recyclerview.widget.RecyclerView;

public final class SwatchViewHolder extends RecyclerView.ViewHolder {
    public final View selectionView;

    public final View swatchView;

    public SwatchViewHolder(View view) {
        super(view);
        this.swatchView = view.findViewById(R.id.swatchView);
        this.selectionView = view.findViewById(R.id.selectionView);
    }
}
