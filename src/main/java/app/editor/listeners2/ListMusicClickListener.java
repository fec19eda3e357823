/*
 * Handles the two buttons of the music list screen: mode 0 stops any preview and opens a system
 * chooser for an audio file, and every other mode just closes the screen.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;

public final class ListMusicClickListener implements View.OnClickListener {
    public final ListMusicActivity activity;
    public final int mode;

    public ListMusicClickListener(ListMusicActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ListMusicActivity activity = this.activity;
                // Playback is stopped first so a preview does not keep sounding while the chooser
                // covers the list.
                activity.musicAdapter.stopPlayer();
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                // The picked file comes back through the result callback under the pick request code.
                activity.startActivityForResult(Intent.createChooser(intent, "Open Audio (mp3) file"), activity.PICK_MUSIC_REQUEST);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
