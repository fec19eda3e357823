package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The device's audio for tests: the MediaStore audio table (a provider under the "media"
 * authority, backed by SQLite), audio files made with ffmpeg, and what the platform's player and
 * metadata reader would find in them (their real length, read with ffprobe).
 */
public final class AudioStore extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the MediaStore audio table (empty). */
    public static void install() {
        Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
    }

    /** Makes an audio file with ffmpeg from a lavfi source, e.g. "sine=frequency=440:duration=8". */
    public static File make(File file, String lavfi) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", lavfi, file.getPath());
        return file;
    }

    /** Adds file to MediaStore as a music row, as the media scanner would, and describes it. */
    public static void add(File file, String title, String artist) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.DURATION, durationMs(file));
        row.put(MediaStore.Audio.Media.SIZE, file.length());
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        describe(file.getPath(), file);
    }

    /**
     * What the player and the metadata reader find at path: the content of source (path may be
     * where a download will put it).
     */
    public static void describe(String path, File source) throws Exception {
        int ms = durationMs(source);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "" + ms);
        // The trim screen reads the length through an open file descriptor of path.
        DataSource.setFileDescriptorTransform((fd, offset) -> path);
    }

    /** Length in ms, read with ffprobe. */
    public static int durationMs(File file) throws Exception {
        String out = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath());
        return (int) Math.round(Double.parseDouble(out.trim()) * 1000);
    }

    /** Runs a program and returns its output; fails on a non-zero exit. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + out);
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, artist TEXT,"
                + " duration INTEGER, _size INTEGER, is_music INTEGER, album_id INTEGER DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("audio", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
