package paths;

import android.content.Context;
import android.os.Environment;

import app.magic.editor.MagicState;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;

/**
 * Where the app keeps its files and where the template server is. Local folders live under the
 * app's external files dir: template/&lt;link&gt; (one unzipped pack each), temp, cutout, sample, intro
 * and music; saved videos go to Movies/&lt;app_name&gt;. The server's base URL is the string resource
 * template_server_url.
 */
public final class PathUtils {
    /** Root of the app's local folders; set by every call that takes a Context. */
    public static File baseDir;
    /** Base URL of the template and music server, ending with "/"; set with baseDir. */
    public static String serverUrl;
    /** The application context; set with baseDir. */
    public static Context appContext;

    /**
     * Sets the root and the server URL from the context and creates every folder. Returns the
     * root.
     */
    public static File prepare(Context context) {
        new File(getDownloadDir(context)).mkdirs();
        new File(getTempDir(context)).mkdirs();
        new File(sampleDir(context)).mkdirs();
        new File(getIntroDir(context)).mkdirs();
        new File(getMusicDir(context)).mkdirs();
        return baseDir;
    }

    /** Base URL of the server: category JSON, thumbnails, packs and music. */
    public static String getServerUrl() {
        return serverUrl;
    }

    /** Folder that holds one folder per downloaded template. */
    public static String getDownloadDir(Context context) {
        return root(context) + "/template";
    }

    /** Folder of the template pack named link. */
    public static String templateDir(Context context, String link) {
        return getDownloadDir(context) + "/" + link;
    }

    /** Creates the folders and the pack folder of link. */
    public static void prepareDir(Context context, String link) {
        prepare(context);
        new File(templateDir(context, link)).mkdirs();
    }

    /** Overlay picture of the template named link (used when its infor.txt says it has one). */
    public static String overlayPath(Context context, String link) {
        return templateDir(context, link) + "/overlay.png";
    }

    /** Background video of the current template (MagicState.templateName). */
    public static String getVideoPath(Context context) {
        return templateDir(context, MagicState.templateName) + "/video_background.mp4";
    }

    /** Default music of the template named link. */
    public static String getDefaultAudio(Context context, String link) {
        return templateDir(context, link) + "/music.mp3";
    }

    /** Scratch folder for FFmpeg and editor files. */
    public static String getTempDir(Context context) {
        return root(context) + "/temp";
    }

    /** File name in the scratch folder; the folder is created when missing (FFmpeg writes there). */
    public static String getFilePath(Context context, String name) {
        new File(getTempDir(context)).mkdirs();
        return getTempDir(context) + "/" + name;
    }

    /** The cut-out picker's own scratch folder (its temp&lt;n&gt;.png), apart from the editors' files. */
    public static String getCacheDirPath(Context context) {
        return root(context) + "/cutout";
    }

    /** Empties the scratch folder and creates it again. */
    public static void clearTempFiles(Context context) {
        File dir = new File(getTempDir(context));
        delete(dir);
        dir.mkdirs();
    }

    /** Sample photos (assets image_ex) and the cropped faces. */
    public static String sampleDir(Context context) {
        return root(context) + "/sample";
    }

    /** Folder that may hold the intro clip intro_h.mp4. */
    public static String getIntroDir(Context context) {
        return root(context) + "/intro";
    }

    /** Folder of downloaded music. */
    public static String getMusicDir(Context context) {
        return root(context) + "/music";
    }

    /** Local file of the music track link. */
    public static String resolvePath(Context context, String link) {
        return getMusicDir(context) + "/" + link;
    }

    /** New video path in Movies/&lt;app_name&gt; (where My Creations looks): prefix plus the time. */
    public static String getOutputPath(String prefix) {
        return getMoviesDir() + "/" + prefix + "_" + System.currentTimeMillis() + ".mp4";
    }

    /** New video path in Movies/&lt;app_name&gt; ending with name, e.g. 1700000000000_final.mp4. */
    public static String outputFile(String name) {
        return getMoviesDir() + "/" + System.currentTimeMillis() + "_" + name;
    }

    /** Movies/&lt;app_name&gt;, created when missing. */
    public static String getMoviesDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                appContext.getString(R.string.app_name));
        dir.mkdirs();
        return dir.getPath();
    }

    /** The root for this context (and keeps the context, root and server URL). */
    private static String root(Context context) {
        appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        baseDir = dir != null ? dir : appContext.getFilesDir();
        serverUrl = appContext.getString(R.string.template_server_url);
        return baseDir.getPath();
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
