/*
 * Keeps editor state in static fields: frame and total counts, template size, name and duration,
 * video and music paths, photo bitmaps and paths, and maps of sub-photo views and bitmaps, shared
 * without locking.
 */
package app.magic.editor;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/** Shared static state; clearState() resets everything except subPhotoBitmaps. */
public abstract class MagicState {

  public static int frameCount = 0;
  public static int totalCount;
  public static final ArrayList entries = new ArrayList();
  public static final HashMap subPhotoViews = new HashMap();
  public static String videoPath = "";
  public static String musicPath;
  public static final ArrayList<Bitmap> photoBitmaps = new ArrayList<>();
  public static final ArrayList<String> photoPaths = new ArrayList<>();
  public static int templateWidth = 0;
  public static int durationMs;
  public static String templateName;
  public static int templateHeight = 0;
  public static final HashMap subPhotoBitmaps = new HashMap();

  /**
   * Afterwards templateName and musicPath are empty strings rather than the null they start as,
   * and the final collections are emptied in place, so references already held to them stay valid.
   */
  public static void clearState() {
    frameCount = 0;
    templateWidth = 0;
    templateHeight = 0;
    totalCount = 0;
    durationMs = 0;
    entries.clear();
    subPhotoViews.clear();
    photoBitmaps.clear();
    photoPaths.clear();
    videoPath = "";
    templateName = "";
    musicPath = "";
  }
}
