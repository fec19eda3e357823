package app.magic.editor;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/** Shared static state; clearState() resets everything except tagMap. */
public abstract class MagicState {

  public static int selectedPosition = 0;
  public static int totalCount;
  public static final ArrayList entries = new ArrayList();
  public static final HashMap cacheMap = new HashMap();
  public static String currentCategory = "";
  public static String currentPack;
  public static final ArrayList<Bitmap> pendingList = new ArrayList<>();
  public static final ArrayList<String> selectedList = new ArrayList<>();
  public static int selectedIndex = 0;
  public static int progressCount;
  public static String searchText;
  public static int selectedOffset = 0;
  public static final HashMap tagMap = new HashMap();

  public static void clearState() {
    selectedPosition = 0;
    selectedIndex = 0;
    selectedOffset = 0;
    totalCount = 0;
    progressCount = 0;
    entries.clear();
    cacheMap.clear();
    pendingList.clear();
    selectedList.clear();
    currentCategory = "";
    searchText = "";
    currentPack = "";
  }
}
