package app.editor.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.TrimMusicActicity;

/**
 * Handles the two buttons of the music trim screen: index 0 closes it without returning anything,
 * and any other index sends the chosen trim back to the caller.
 */
public final class TrimMusicClickListener implements View.OnClickListener {
    public final int action;
    public final TrimMusicActicity activity;

    public TrimMusicClickListener(TrimMusicActicity trimMusicActicity, int action) {
        this.action = action;
        this.activity = trimMusicActicity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                Intent intent = new Intent();
                TrimMusicActicity trimMusicActicity = this.activity;
                // The caller reads the start position, music name and link under the keys
                // "start_trim", "name_music" and "link_music".
                intent.putExtra("start_trim", trimMusicActicity.position);
                intent.putExtra("name_music", trimMusicActicity.musicName);
                intent.putExtra("link_music", trimMusicActicity.musicLink);
                // -1 is Activity.RESULT_OK. Index 0 finishes without calling setResult, so the
                // caller receives the default RESULT_CANCELED.
                trimMusicActicity.setResult(-1, intent);
                trimMusicActicity.finish();
                return;
        }
    }
}
