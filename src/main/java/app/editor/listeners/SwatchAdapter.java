/*
 * Shows one RecyclerView row per entry of colors: row 0 draws the no-colour icon, other rows fill
 * with their colour, and the row at selectedPosition gets the selected ring while others get the
 * unselected one. Each bind attaches a kind-0 CropClickListener, which updates selectedPosition
 * and calls refreshSelection to rebind every row.
 */
package app.editor.listeners;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import callbacks.SwatchListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class SwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Colour ints as Integer; it must be set before the adapter is queried, since getItemCount
     * reads its size.
     */
    public ArrayList colors;

    public SwatchListener listener;

    /**
     * The row inflated most recently; only its Context is used, by binds and clicks.
     */
    public View rootView;

    public int selectedPosition;

    @Override
    public final int getItemCount() {
        return this.colors.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        // Entry 0's colour is never drawn, as that row shows the no-colour icon instead.
        SwatchViewHolder swatchViewHolder = (SwatchViewHolder) baseViewHolder;
        if (i == 0) {
            Drawable drawable = this.rootView.getContext().getResources().getDrawable(R.drawable.ic_no_color);
            swatchViewHolder.swatchView.setBackground(drawable);
        } else {
            swatchViewHolder.swatchView.setBackgroundColor(((Integer) this.colors.get(i)).intValue());
        }
        if (i == this.selectedPosition) {
            Context context = this.rootView.getContext();
            Drawable selectedDrawable = context.getResources().getDrawable(R.drawable.swatch_selected);
            swatchViewHolder.selectionView.setBackground(selectedDrawable);
        } else {
            Context context = this.rootView.getContext();
            Drawable unselectedDrawable = context.getResources().getDrawable(R.drawable.swatch_unselected);

            swatchViewHolder.selectionView.setBackground(unselectedDrawable);
        }
        // A new listener per bind captures this position and holder.
        CropClickListener cropClickListener = new CropClickListener(this, i, swatchViewHolder, 0);
        swatchViewHolder.itemView.setOnClickListener(cropClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        this.rootView = layoutInflater.inflate(R.layout.item_swatch,
                viewGroup,
                false);
        return new SwatchViewHolder(this.rootView);
    }

    /**
     * Redraws every row, so only the selected one shows the selection ring.
     */
    public final void refreshSelection() {
        notifyDataSetChanged();
    }
}
