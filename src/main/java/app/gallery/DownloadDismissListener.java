/*
 * Reacts when the download progress dialog for a music row closes. If the download task did not
 * report success, it flags the task canceled and tells the user. Otherwise, when the file exists
 * at the resolved path, it collapses every row, expands the clicked one with its spinner and stop
 * button showing, and swaps the adapter's shared player for a new one on that file. The row,
 * position and adapter all come from the MusicItemClickListener that started the download.
 */
package app.gallery;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import download.DownloadTask;
import paths.PathUtils;
import app.editor.listeners2.MediaPreparedListener;
import progress.SpinnerView;
import utils.FileUtils;

public final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    public final MusicItemClickListener owner;
    public final DownloadTask task;

    public DownloadDismissListener(MusicItemClickListener owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DownloadTask downloadTask = this.task;
        boolean succeeded = downloadTask.succeeded;
        MusicItemClickListener musicItemClickListener = this.owner;
        int position = musicItemClickListener.position;
        MusicListAdapter musicListAdapter = musicItemClickListener.adapter;
        // Any dismissal while the task's succeeded flag is false ends here, and neither the rows
        // nor the player are touched.
        if (!succeeded) {
            downloadTask.canceled = true;
            Toast.makeText(musicListAdapter.activity, "Download is canceled", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // If the download succeeded but no file exists at the resolved path, nothing happens
            // and no message is shown.
            if (FileUtils.exists(PathUtils.resolvePath(musicListAdapter.activity, ((MusicTrack) musicListAdapter.items.get(position)).link))) {
                for (int row = 0; row < musicListAdapter.stopButtons.size(); row++) {
                    ((ImageView) musicListAdapter.stopButtons.get(row)).setVisibility(View.GONE);
                }
                for (int row = 0; row < musicListAdapter.stopButtons.size(); row++) {
                    ((FrameLayout) musicListAdapter.rowLayouts.get(row)).getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
                    ((SpinnerView) musicListAdapter.progressBars.get(row)).setVisibility(View.GONE);
                }
                MusicViewHolder musicViewHolder = musicItemClickListener.holder;
                musicViewHolder.progressBar.setVisibility(View.VISIBLE);
                // The expanded row is 0.2 of screen height, against 0.13 for the others. With
                // screenHeight 2000 that is 400 px versus 260 px, which leaves room for the stop
                // button.
                musicViewHolder.rowLayout.getLayoutParams().height = (int) (MainCategory.screenHeight * 0.2d);
                musicViewHolder.stopButton.setVisibility(View.VISIBLE);
                MediaPlayer mediaPlayer = musicListAdapter.player;
                // The old player is released before the new one is stored, so the adapter holds
                // only one player.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                musicListAdapter.player = null;
                musicListAdapter.player = new MediaPlayer();
                try {
                    MediaPlayer newPlayer = musicListAdapter.player;
                    newPlayer.setDataSource(PathUtils.resolvePath(musicListAdapter.activity, ((MusicTrack) musicListAdapter.items.get(position)).link));
                    // prepare() runs synchronously. Any failure in this block is only printed, and
                    // the row stays expanded.
                    musicListAdapter.player.prepare();
                    musicListAdapter.player.setOnPreparedListener(new MediaPreparedListener(this, 13));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } catch (Exception e) {
            // Exceptions outside the inner player block end in this toast. These include failures
            // in resolving the path or reading the item list.
            Toast.makeText(musicListAdapter.activity, "Download failed!", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
