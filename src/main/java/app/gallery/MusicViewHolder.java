package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import progress.SpinnerView;

/**
 * Row views for MusicListAdapter. Apart from rowLayout, every field is created in code in
 * MusicListAdapter.onCreateViewHolder before any binding.
 */
public final class MusicViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView infoText;
    public TextView artistText;
    public ImageView thumbnail;
    public ImageView stopButton;
    public FrameLayout rowLayout;
    public FrameLayout contentLayout;
    public FrameLayout thumbFrame;
    public SpinnerView progressBar;

    public MusicViewHolder(View itemView) {
        super(itemView);
    }
}
