/*
 * Handles clicks on a music row, with kind choosing the behavior. Kind 0 comes from the (adapter,
 * position, holder) constructor, which onBindViewHolder attaches to the stop button. Kind 1 comes
 * from the (adapter, holder, position) constructor, attached to the row itself. A stop-button
 * click checks the track's length and, if it is long enough, stops playback and opens
 * TrimMusicActicity with the track's path and name. A row click either collapses an expanded row,
 * plays the track from a local file, or downloads it first and lets DownloadDismissListener start
 * playback. All rows share the adapter's single player and its parallel lists of row views.
 */
package app.gallery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.TrimMusicActicity;

import app.magic.editor.MagicState;

import download.DownloadTask;
import paths.PathUtils;
import progress.SpinnerView;
import utils.FileUtils;

public final class MusicItemClickListener implements View.OnClickListener {
    /**
     * 0 or 1, fixed by which constructor ran. Any value other than 0 takes the row-click branch.
     */
    public final int kind;
    public final MusicListAdapter adapter;
    /**
     * Adapter position captured at bind time. items.get(position) is read again on every click.
     */
    public final int position;
    public final MusicViewHolder holder;

    public MusicItemClickListener(MusicListAdapter adapter, int position, MusicViewHolder holder) {
        this.kind = 0;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public MusicItemClickListener(MusicListAdapter adapter, MusicViewHolder holder, int position) {
        this.kind = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MusicListAdapter musicListAdapter = this.adapter;
                // The link is first tried as a plain file path, then in the next block through
                // PathUtils.resolvePath. Each block that finds a file runs its own length check
                // and launch.
                if (FileUtils.exists(((MusicTrack) musicListAdapter.items.get(this.position)).link)) {
                    this.holder.stopButton.setVisibility(View.GONE);
                    // Collapses only this row to 0.13 of screen height and hides its stop button,
                    // before deciding whether to open the trimmer.
                    this.holder.rowLayout.getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
                    // Stays 0 if the retriever fails or the metadata value is missing or not a
                    // number, since Integer.parseInt throws on both. A 0 then falls into the
                    // too-short branch.
                    int duration = 0;
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(((MusicTrack) musicListAdapter.items.get(this.position)).link);
                        duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
                        mediaMetadataRetriever.release();
                    } catch (Exception unused) {
                    }
                    // Tracks shorter than MagicState.durationMs, compared against milliseconds,
                    // are not passed to the trimmer.
                    if (duration < MagicState.durationMs) {
                        Toast.makeText(musicListAdapter.activity, "Music too short", Toast.LENGTH_LONG).show();
                    } else {
                        // Playback stops before the trimmer opens, so the preview does not keep
                        // running behind it.
                        musicListAdapter.stopPlayer();
                        Intent intent = new Intent(musicListAdapter.activity, TrimMusicActicity.class);
                        // The trimmer receives the raw link in this block and the resolved path in
                        // the second block.
                        intent.putExtra("link_music", ((MusicTrack) musicListAdapter.items.get(this.position)).link);
                        intent.putExtra("name_music", ((MusicTrack) musicListAdapter.items.get(this.position)).name);
                        musicListAdapter.activity.startActivityForResult(intent, 16);
                    }
                }
                if (FileUtils.exists(PathUtils.resolvePath(musicListAdapter.activity, ((MusicTrack) musicListAdapter.items.get(this.position)).link))) {
                    this.holder.stopButton.setVisibility(View.GONE);
                    this.holder.rowLayout.getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
                    int duration = 0;
                    // The resolved path is computed once for the retriever. The extra passed to
                    // the trimmer resolves it again.
                    String path = PathUtils.resolvePath(musicListAdapter.activity, ((MusicTrack) musicListAdapter.items.get(this.position)).link);
                    try {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(path);
                        duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
                        mediaMetadataRetriever.release();
                    } catch (Exception unused) {
                    }
                    if (duration < MagicState.durationMs) {
                        Toast.makeText(musicListAdapter.activity, "Music too short", Toast.LENGTH_LONG).show();
                    } else {
                        musicListAdapter.stopPlayer();
                        Intent intent = new Intent(musicListAdapter.activity, TrimMusicActicity.class);
                        intent.putExtra("link_music", PathUtils.resolvePath(musicListAdapter.activity, ((MusicTrack) musicListAdapter.items.get(this.position)).link));
                        intent.putExtra("name_music", ((MusicTrack) musicListAdapter.items.get(this.position)).name);
                        musicListAdapter.activity.startActivityForResult(intent, 16);
                    }
                }
                return;
            default:
                MusicListAdapter musicListAdapter2 = this.adapter;
                try {
                    // 0 is View.VISIBLE. A visible stop button marks this row as the currently
                    // expanded one, so the click collapses it.
                    boolean visible = this.holder.stopButton.getVisibility() == 0;
                    MusicViewHolder musicViewHolder = this.holder;
                    int position = this.position;
                    if (visible) {
                        // These loops run to stopButtons.size() but also index rowLayouts and
                        // progressBars. That works because onCreateViewHolder appends one entry to each list for
                        // every holder it creates.
                        for (int row = 0; row < musicListAdapter2.stopButtons.size(); row++) {
                            ((ImageView) musicListAdapter2.stopButtons.get(row)).setVisibility(View.GONE);
                        }
                        for (int row = 0; row < musicListAdapter2.stopButtons.size(); row++) {
                            ((FrameLayout) musicListAdapter2.rowLayouts.get(row)).getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
                            ((SpinnerView) musicListAdapter2.progressBars.get(row)).setVisibility(View.GONE);
                        }
                        // stopPlayer also releases the player and clears adapter.player, so the
                        // next click builds a fresh one.
                        musicListAdapter2.stopPlayer();
                    } else if (FileUtils.exists(((MusicTrack) musicListAdapter2.items.get(position)).link)) {
                        for (int row = 0; row < musicListAdapter2.stopButtons.size(); row++) {
                            ((ImageView) musicListAdapter2.stopButtons.get(row)).setVisibility(View.GONE);
                        }
                        for (int row = 0; row < musicListAdapter2.stopButtons.size(); row++) {
                            ((FrameLayout) musicListAdapter2.rowLayouts.get(row)).getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
                            ((SpinnerView) musicListAdapter2.progressBars.get(row)).setVisibility(View.GONE);
                        }
                        // With every row collapsed, only this one is expanded. Its spinner shows
                        // until the player is prepared, its height rises from 0.13 to 0.2 of
                        // screen height (260 to 400 px when screenHeight is 2000), and its stop
                        // button appears.
                        musicViewHolder.progressBar.setVisibility(View.VISIBLE);
                        musicViewHolder.rowLayout.getLayoutParams().height = (int) (MainCategory.screenHeight * 0.2d);
                        musicViewHolder.stopButton.setVisibility(View.VISIBLE);
                        // The previous player is released before the new one is stored, so the
                        // adapter never holds two.
                        MediaPlayer mediaPlayer = musicListAdapter2.player;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        musicListAdapter2.player = null;
                        MediaPlayer newPlayer = new MediaPlayer();
                        musicListAdapter2.player = newPlayer;
                        try {
                            newPlayer.setDataSource(((MusicTrack) musicListAdapter2.items.get(position)).link);
                            musicListAdapter2.player.prepare();
                            // The listener gets kind 0 here and kind 1 in the resolved-path
                            // branch. PlayerPreparedListener treats both the same.
                            musicListAdapter2.player.setOnPreparedListener(new PlayerPreparedListener(this, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (FileUtils.exists(PathUtils.resolvePath(musicListAdapter2.activity, ((MusicTrack) musicListAdapter2.items.get(position)).link))) {
                        for (int row = 0; row < musicListAdapter2.stopButtons.size(); row++) {
                            ((ImageView) musicListAdapter2.stopButtons.get(row)).setVisibility(View.GONE);
                        }
                        for (int row = 0; row < musicListAdapter2.stopButtons.size(); row++) {
                            ((FrameLayout) musicListAdapter2.rowLayouts.get(row)).getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
                            ((SpinnerView) musicListAdapter2.progressBars.get(row)).setVisibility(View.GONE);
                        }
                        musicViewHolder.progressBar.setVisibility(View.VISIBLE);
                        musicViewHolder.rowLayout.getLayoutParams().height = (int) (MainCategory.screenHeight * 0.2d);
                        musicViewHolder.stopButton.setVisibility(View.VISIBLE);
                        MediaPlayer mediaPlayer = musicListAdapter2.player;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        musicListAdapter2.player = null;
                        MediaPlayer newPlayer = new MediaPlayer();
                        musicListAdapter2.player = newPlayer;
                        try {
                            newPlayer.setDataSource(PathUtils.resolvePath(musicListAdapter2.activity, ((MusicTrack) musicListAdapter2.items.get(position)).link));
                            musicListAdapter2.player.prepare();
                            musicListAdapter2.player.setOnPreparedListener(new PlayerPreparedListener(this, 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No local file was found, so the track is downloaded behind a cancelable
                        // progress dialog ranging from 0 to 100.
                        ProgressDialog progressDialog = new ProgressDialog(musicListAdapter2.activity);
                        progressDialog.setMessage("Please wait,\nDownloading file...");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(1);
                        progressDialog.setCancelable(true);
                        // Spaces in the whole address are percent-encoded. A link of "my song.mp3"
                        // becomes the server URL plus "data_music_online/my%20song.mp3".
                        String url = (PathUtils.getServerUrl() + "data_music_online/" + ((MusicTrack) musicListAdapter2.items.get(position)).link).replace(" ", "%20");
                        DownloadTask downloadTask = new DownloadTask();
                        downloadTask.showProgress = true;
                        downloadTask.dialog = progressDialog;
                        downloadTask.url = url;
                        downloadTask.context = musicListAdapter2.activity;
                        downloadTask.link = ((MusicTrack) musicListAdapter2.items.get(position)).link;
                        downloadTask.fileName = ((MusicTrack) musicListAdapter2.items.get(position)).fileName;
                        PathUtils.prepare(musicListAdapter2.activity);
                        downloadTask.execute(new Void[0]);
                        // Playback of the downloaded file starts in the dismiss listener. It reads
                        // this listener's adapter, holder and position.
                        progressDialog.setOnDismissListener(new DownloadDismissListener(this, downloadTask));
                    }
                } catch (Exception e) {
                    // Any exception in the row-click branch ends the click with no message.
                    return;
                }
                return;
        }
    }
}
