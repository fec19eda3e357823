/*
 * Backs a RecyclerView of music tracks from items, building each row's views in code and filling
 * them per position. For every row it creates, it appends the row's frame, spinner and stop button
 * to three lists. The click and dismiss listeners walk these lists to collapse all rows before
 * expanding one. The adapter also owns the single MediaPlayer that those listeners replace for
 * previews and that stopPlayer ends. Album art is looked up in MediaStore by file path and loaded
 * with Glide.
 */
package app.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import drawables.SpinnerDrawable;
import progress.SpinnerView;
import utils.FileUtils;
import paths.PathUtils;

public final class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the context for views, toasts, Glide and dialogs, and for startActivityForResult
     * in the click listener.
     */
    public ListMusicActivity activity;
    /**
     * stopButtons, progressBars and rowLayouts each grow by one entry per created holder, so equal
     * indices refer to the same row. Nothing in this adapter removes entries.
     */
    public ArrayList stopButtons;
    public ArrayList progressBars;
    public ArrayList rowLayouts;
    /**
     * At most one preview player. Listeners release the old one before assigning a new one, and
     * stopPlayer releases it and sets the field to null.
     */
    public MediaPlayer player;
    /**
     * Raw list of MusicTrack, and every read casts its elements.
     */
    public ArrayList items;

    /**
     * Matches the file path against the _data column of external audio in MediaStore and appends
     * the first match's album_id to the albumart base URI. Returns null when the cursor is null,
     * has no rows, or the query throws. Whether art actually exists for that album is not checked.
     */
    public static Uri findAlbumArtUri(Context context, String filePath) {
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "album_id"}, "_data=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), cursor.getLong(cursor.getColumnIndex("album_id")));
                cursor.close();
                return uri;
            }
            // The no-match path closes the cursor as well before returning null.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception unused) {
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row uses the same view type, so any holder can be recycled for any position.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        MusicViewHolder musicViewHolder = (MusicViewHolder) viewHolderBase;
        // New listeners are built on every bind so they carry this position. The parameter order
        // picks the kind: 0 (trim) for the stop button and 1 (preview or download) for the row
        // frame.
        musicViewHolder.stopButton.setOnClickListener(new MusicItemClickListener(this, position, musicViewHolder));
        musicViewHolder.rowLayout.setOnClickListener(new MusicItemClickListener(this, musicViewHolder, position));
        new RequestOptions().fitCenter();
        List list = this.items;
        // A null or empty name shows a fixed placeholder title.
        if (((MusicTrack) list.get(position)).name == null || ((MusicTrack) list.get(position)).name.equals("")) {
            musicViewHolder.nameText.setText("#unny Video");
        } else {
            String trackName = ((MusicTrack) list.get(position)).name;
            TextView textView = musicViewHolder.nameText;
            // Only names longer than 35 characters go through UiUtils.truncate. Shorter ones are shown
            // unchanged.
            if (trackName.length() > 35) {
                trackName = UiUtils.truncate(trackName, 0, 35, new StringBuilder(), "..");
            }
            textView.setText("" + trackName);
        }
        // A null artist shows the empty text of a new row, so a reused row keeps nothing of
        // another track.
        if (((MusicTrack) list.get(position)).artist != null) {
            musicViewHolder.artistText.setText(((MusicTrack) list.get(position)).artist);
        } else {
            musicViewHolder.artistText.setText("");
        }
        // A null or empty info likewise shows a new row's "Loading...".
        if (((MusicTrack) list.get(position)).info != null && !((MusicTrack) list.get(position)).info.equals("")) {
            musicViewHolder.infoText.setText(((MusicTrack) list.get(position)).info);
        } else {
            musicViewHolder.infoText.setText("Loading...");
        }
        ImageView thumbnail = musicViewHolder.thumbnail;
        ListMusicActivity listMusicActivity = this.activity;
        if (position < 0 && position > list.size() - 1) {
            RequestManager requestManager = Glide.with(listMusicActivity);
            requestManager.clear(thumbnail);
            return;
        }
        // Clearing the bitmap first keeps a recycled row from showing the previous track's art
        // while the new load runs.
        thumbnail.setImageBitmap(null);
        // These options (automatic disk cache, high priority, memory cache skipped) apply only to
        // the two resolved-path loads below, not to the plain-file load.
        RequestOptions imageRequestOptions = new RequestOptions();
        imageRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        imageRequestOptions.priority(Priority.HIGH);
        imageRequestOptions.skipMemoryCache(true);
        // A link that is itself an existing file is looked up in MediaStore directly and loaded
        // through the activity-scoped Glide manager with no extra options.
        if (FileUtils.exists(((MusicTrack) list.get(position)).link)) {
            RequestManager requestManager2 = Glide.with(listMusicActivity);
            Uri findAlbumArtUri = findAlbumArtUri(listMusicActivity, ((MusicTrack) list.get(position)).link);
            requestManager2.load(findAlbumArtUri).centerCrop().into(thumbnail);
            return;
        }
        // Otherwise the resolved path is looked up, and any art found there is loaded through the
        // app-context Glide manager.
        Uri artUri = findAlbumArtUri(listMusicActivity, PathUtils.resolvePath(listMusicActivity, ((MusicTrack) list.get(position)).link));
        if (artUri != null) {
            RequestManager requestManager3 = Glide.with(listMusicActivity.getApplicationContext());
            requestManager3.load(artUri).apply(imageRequestOptions).centerCrop().into(thumbnail);
            return;
        }
        // With no art URI, the load carries icon_music as its placeholder.
        RequestManager requestManager4 = Glide.with(listMusicActivity.getApplicationContext());
        com.bumptech.glide.RequestBuilder requestBuilder = requestManager4.load(artUri).apply(imageRequestOptions).placeholder(R.drawable.icon_music);
        requestBuilder.into(thumbnail);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only rowLayout comes from the inflated layout. Everything inside it is created here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_row_music, viewGroup, false);
        MusicViewHolder musicViewHolder = new MusicViewHolder(view);
        musicViewHolder.rowLayout = (FrameLayout) view.findViewById(R.id.rowLayout);
        // Each of the three shared lists gets exactly one append per call, which keeps their
        // indices aligned.
        this.rowLayouts.add(musicViewHolder.rowLayout);
        FrameLayout frameLayout = musicViewHolder.rowLayout;
        // Rows are 0.95 of screen width and start collapsed at 0.13 of screen height, e.g. 1026 x
        // 260 px on a 1080 x 2000 screen. Listeners raise the height to 0.2 (400 px) to expand a
        // row.
        frameLayout.getLayoutParams().width = (int) (MainCategory.screenWidth * 0.95d);
        frameLayout.getLayoutParams().height = (int) (MainCategory.screenHeight * 0.13d);
        ListMusicActivity listMusicActivity = this.activity;
        musicViewHolder.contentLayout = new FrameLayout(listMusicActivity);
        musicViewHolder.contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (MainCategory.screenWidth * 0.95d), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        musicViewHolder.rowLayout.addView(musicViewHolder.contentLayout);
        TextView textView = new TextView(listMusicActivity);
        musicViewHolder.nameText = textView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        double d = MainCategory.screenHeight;
        // All three text views share a left margin of 0.11 of screen height, which clears the
        // thumbnail. They stack by top margin: name at 0.02, artist at 0.055, info at 0.085 of
        // screen height (40, 110 and 170 px at height 2000).
        layoutParams.leftMargin = (int) (0.11d * d);
        layoutParams.topMargin = (int) (d * 0.02d);
        textView.setLayoutParams(layoutParams);
        musicViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        // Colors are read from resources as strings and parsed, so each one must be a string
        // Color.parseColor accepts, or it throws.
        musicViewHolder.nameText.setTextColor(Color.parseColor(listMusicActivity.getString(R.color.header_background)));
        musicViewHolder.contentLayout.addView(musicViewHolder.nameText);
        musicViewHolder.nameText.setText("Loading...");
        musicViewHolder.thumbFrame = new FrameLayout(listMusicActivity);
        // The thumbnail frame is a square 0.07 of screen height wide (140 px at 2000), with a left
        // margin of 0.01 of screen width. It holds both the image and the spinner, so the spinner
        // overlays the art.
        musicViewHolder.thumbFrame.setLayoutParams(new FrameLayout.LayoutParams((int) (MainCategory.screenHeight * 0.07f), (int) (MainCategory.screenHeight * 0.07f), Gravity.TOP | Gravity.LEFT));
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) musicViewHolder.thumbFrame.getLayoutParams();
        layoutParams2.leftMargin = (int) (MainCategory.screenWidth * 0.01d);
        layoutParams2.topMargin = (int) (MainCategory.screenHeight * 0.02d);
        musicViewHolder.contentLayout.addView(musicViewHolder.thumbFrame);
        musicViewHolder.thumbnail = new ImageView(listMusicActivity);
        musicViewHolder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams((int) (MainCategory.screenHeight * 0.07f), (int) (MainCategory.screenHeight * 0.07f), Gravity.CENTER));
        musicViewHolder.thumbFrame.addView(musicViewHolder.thumbnail);
        SpinnerView progressSpinner = new SpinnerView(listMusicActivity);
        musicViewHolder.progressBar = progressSpinner;
        // The spinner is a square 0.09 of screen width wide, centered in the thumbnail frame. It
        // starts hidden, and listeners show it while a preview prepares.
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int) (MainCategory.screenWidth * 0.09d), (int) (MainCategory.screenWidth * 0.09d), Gravity.CENTER);
        SpinnerDrawable spinnerDrawable = new SpinnerDrawable(2);
        progressSpinner.setIndeterminateDrawable(spinnerDrawable);
        musicViewHolder.progressBar.setLayoutParams(layoutParams3);
        musicViewHolder.thumbFrame.addView(musicViewHolder.progressBar);
        this.progressBars.add(musicViewHolder.progressBar);
        musicViewHolder.progressBar.setVisibility(View.GONE);
        musicViewHolder.stopButton = new ImageView(listMusicActivity);
        // The stop button spans 0.9 of screen width at a 6:1 aspect, e.g. 972 x 162 px at width
        // 1080, pinned to the bottom center. It stays hidden until its row expands, and the row
        // click reads its visibility to find the expanded row.
        musicViewHolder.stopButton.setLayoutParams(new FrameLayout.LayoutParams((int) (MainCategory.screenWidth * 0.9d), (int) ((MainCategory.screenWidth * 0.9d) / 6.0d), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        musicViewHolder.contentLayout.addView(musicViewHolder.stopButton);
        musicViewHolder.stopButton.setVisibility(View.GONE);
        this.stopButtons.add(musicViewHolder.stopButton);
        RequestManager requestManager = Glide.with(listMusicActivity.getApplicationContext());
        // The button image is loaded from the app's assets through Glide.
        requestManager.load(Uri.parse("file:///android_asset/icon/icon_use.png")).into(musicViewHolder.stopButton);
        musicViewHolder.infoText = new TextView(listMusicActivity);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        double d2 = MainCategory.screenHeight;
        layoutParams4.leftMargin = (int) (0.11d * d2);
        layoutParams4.topMargin = (int) (d2 * 0.085d);
        musicViewHolder.infoText.setLayoutParams(layoutParams4);
        musicViewHolder.infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        musicViewHolder.infoText.setTextColor(Color.parseColor(listMusicActivity.getString(R.color.info_text)));
        musicViewHolder.contentLayout.addView(musicViewHolder.infoText);
        musicViewHolder.infoText.setText("Loading...");
        musicViewHolder.artistText = new TextView(listMusicActivity);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        double d3 = MainCategory.screenHeight;
        layoutParams5.leftMargin = (int) (0.11d * d3);
        layoutParams5.topMargin = (int) (d3 * 0.055d);
        musicViewHolder.artistText.setLayoutParams(layoutParams5);
        musicViewHolder.artistText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        musicViewHolder.artistText.setTextColor(Color.parseColor(listMusicActivity.getString(R.color.info_text)));
        musicViewHolder.contentLayout.addView(musicViewHolder.artistText);
        return musicViewHolder;
    }

    /**
     * Stops and releases the shared player, then clears the field. If stop() throws (a player
     * still preparing or in error), the player is released and cleared all the same.
     */
    public final void stopPlayer() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                this.player.release();
                this.player = null;
            } catch (Exception unused) {
                mediaPlayer.release();
                this.player = null;
            }
        }
    }
}
