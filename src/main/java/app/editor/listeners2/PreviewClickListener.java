/*
 * Handles the two buttons of the template preview screen. Action 0 opens the editor that matches
 * the template's type string, "1" to "5". It does so only once the preview has downloaded and
 * either lockType is "1" or infor.txt exists in the template folder, passing the same five extras
 * to each editor and finishing the preview. Any other action cancels an unfinished download,
 * releases the media player and closes the preview. All state read and written lives on the
 * Preview_Video instance.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.Preview_Video;

import paths.PathUtils;
import app.magic.editor.PackDownloader;
import utils.FileUtils;

public final class PreviewClickListener implements View.OnClickListener {
    public final int action;
    public final Preview_Video video;

    public PreviewClickListener(Preview_Video video, int action) {
        this.action = action;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        Preview_Video preview;
        Intent intent;
        switch (this.action) {
            case 0:
                preview = this.video;
                // Until isDownload is set, a tap only shows a wait message.
                if (!preview.isDownload) {
                    Toast.makeText(preview, "Please wait, Preview Loading...", Toast.LENGTH_SHORT).show();
                } else if (!preview.inited && (preview.lockType.equals("1") || FileUtils.exists(PathUtils.templateDir(preview, preview.sourceLink) + "/infor.txt"))) {
                    // These are separate if checks rather than else-if, but the type strings
                    // differ, so at most one matches. Each editor gets source_link, icon_link,
                    // name, music and sizeimage.
                    if (preview.type.equals("1")) {
                        intent = new Intent(preview, MainActivity.class);
                        intent.putExtra("source_link", preview.sourceLink);
                        intent.putExtra("icon_link", preview.iconLink);
                        intent.putExtra("name", preview.name);
                        intent.putExtra("music", preview.musicLink);
                        intent.putExtra("sizeimage", preview.imageSize);
                        preview.startActivity(intent);
                        preview.finish();
                    }

                    if (preview.type.equals("2")) {
                        intent = new Intent(preview, MainFaceActivity.class);
                        intent.putExtra("source_link", preview.sourceLink);
                        intent.putExtra("icon_link", preview.iconLink);
                        intent.putExtra("name", preview.name);
                        intent.putExtra("music", preview.musicLink);
                        intent.putExtra("sizeimage", preview.imageSize);
                        preview.startActivity(intent);
                        preview.finish();
                    }

                    if (preview.type.equals("3")) {
                        intent = new Intent(preview, MainActivity_CutOut.class);
                        intent.putExtra("source_link", preview.sourceLink);
                        intent.putExtra("icon_link", preview.iconLink);
                        intent.putExtra("name", preview.name);
                        intent.putExtra("music", preview.musicLink);
                        intent.putExtra("sizeimage", preview.imageSize);
                        preview.startActivity(intent);
                        preview.finish();
                    }

                    // Type "4" goes to the middle cut-out editor, while "3" went to the plain
                    // cut-out editor.
                    if (preview.type.equals("4")) {
                        intent = new Intent(preview, MainActivity_CutOut_Midle.class);
                        intent.putExtra("source_link", preview.sourceLink);
                        intent.putExtra("icon_link", preview.iconLink);
                        intent.putExtra("name", preview.name);
                        intent.putExtra("music", preview.musicLink);
                        intent.putExtra("sizeimage", preview.imageSize);
                        preview.startActivity(intent);
                        preview.finish();
                    }

                    if (preview.type.equals("5")) {
                        intent = new Intent(preview, MainActivityType5.class);
                        intent.putExtra("source_link", preview.sourceLink);
                        intent.putExtra("icon_link", preview.iconLink);
                        intent.putExtra("name", preview.name);
                        intent.putExtra("music", preview.musicLink);
                        intent.putExtra("sizeimage", preview.imageSize);
                        preview.startActivity(intent);
                        preview.finish();
                    }

                    // The ready flag is set even when no type matched, so later taps do nothing.
                    preview.inited = true;
                }
                break;
            default:
                preview = this.video;
                PackDownloader downloadTask = preview.task;
                // Only a task that has not succeeded is cancelled; a task that finished is left
                // alone.
                if (downloadTask != null && !downloadTask.success) {
                    downloadTask.success = false;
                    downloadTask.cancel(true);
                }

                MediaPlayer player = preview.mPlayer;
                if (player != null) {
                    // The surface is detached before release, and the field is nulled so later
                    // code sees no player.
                    player.setSurface(null);
                    preview.mPlayer.release();
                    preview.mPlayer = null;
                }

                // The preview closes whether or not a task or a player existed.
                preview.finish();
        }

    }
}
