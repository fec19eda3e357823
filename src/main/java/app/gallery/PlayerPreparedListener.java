/*
 * Starts the preview once a player is prepared and hides the clicked row's spinner. Both kind
 * values do the same.
 */
package app.gallery;

import android.media.MediaPlayer;
import android.view.View;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final MusicItemClickListener owner;

    public PlayerPreparedListener(MusicItemClickListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                MusicItemClickListener musicItemClickListener = this.owner;
                // Starts adapter.player rather than the callback argument, so it acts on whatever
                // player the adapter holds at that moment.
                musicItemClickListener.adapter.player.start();
                musicItemClickListener.holder.progressBar.setVisibility(View.GONE);
                return;
            default:
                MusicItemClickListener musicItemClickListener2 = this.owner;
                musicItemClickListener2.adapter.player.start();
                musicItemClickListener2.holder.progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
