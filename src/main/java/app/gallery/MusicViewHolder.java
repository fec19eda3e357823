package app.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import m0.W_2;

/**
 * Row views for MusicListAdapter. Apart from rowLayout, every field is created in code in
 * MusicListAdapter.f before any binding.
 */
public final class MusicViewHolder extends W_2 {
    public TextView nameText;
    public TextView infoText;
    public TextView artistText;
    public ImageView thumbnail;
    public ImageView stopButton;
    public FrameLayout rowLayout;
    public FrameLayout contentLayout;
    public FrameLayout thumbFrame;
    public t1.b_2 progressBar;

    public MusicViewHolder(View itemView) {
        super(itemView);
    }
}
