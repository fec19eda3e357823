/*
 * Downloads a JSON catalogue on a background thread, turns each element of its table_biugo_magic
 * array into a string map and an ItemInfo, then on the main thread hides the category loading view
 * and posts an ActivityTask to the activity. The static jsonUrl and the activity and items fields
 * must be set before execute, since doInBackground reads them and only appends to items. The
 * returned string carries the outcome: "Load Error" raises a toast in onPostExecute, while null or
 * an empty string shows nothing.
 */
package app.magic.editor;

import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import paths.PathUtils;
import app.gallery.ItemInfo;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import app.net.JsonFetcher;

import java.util.ArrayList;
import java.util.HashMap;

import tasks.ActivityTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryLoader extends AsyncTask<String, Integer, String> {
  public static String jsonUrl;
  public MainCategory activity;
  public ArrayList categoryMaps;
  public FrameLayout container;
  public ArrayList items;
  public JSONArray magicArray;

  @Override public final String doInBackground(String[] params) {
    // Rebuilt on every run, so a later execution starts from an empty list of maps; items is not
    // reset here and keeps what earlier runs added.
    categoryMaps = new ArrayList();
    try {
      JSONObject json = JsonFetcher.fetchJson(jsonUrl);
      // No response gives an empty string, which onPostExecute handles like success: no toast,
      // only the loading view hidden.
      if (json == null) return "";
      try {
        if (json.getInt("success") == 1) {
          magicArray = json.getJSONArray("table_biugo_magic");
          String pkg = activity.getPackageName();
          // A missing key in any element throws JSONException, which ends the loop and returns
          // null while the elements already added stay in both lists.
          for (int i = 0; i < magicArray.length(); i++) {
            JSONObject obj = magicArray.getJSONObject(i);
            String id = obj.getString("id");
            String icon = obj.getString("icon");
            String link = obj.getString("link");
            String lock1 = obj.getString("lock1");
            String youtube = obj.getString("youtube");
            String textName = obj.getString("text_name");
            String download = obj.getString("download_count");
            String sizeMB = obj.getString("size_mb");
            String like = obj.getString("like_photo");
            String style = obj.getString("style");
            String music = obj.getString("music");
            String sizeVideo = obj.getString("sizevideo");
            String sizeImage = obj.getString("sizeimage");
            PathUtils.prepare(activity);
            // Elements whose link equals this app's package name are still added to items but left
            // out of categoryMaps.
            if (!link.equals(pkg)) {
              HashMap map = new HashMap();
              map.put("id", id);
              map.put("icon", icon);
              map.put("link", link);
              map.put("lock1", lock1);
              map.put("youtube", youtube);
              map.put("text_name", textName);
              map.put("download_count", download);
              map.put("size_mb", sizeMB);
              map.put("like_photo", like);
              map.put("style", style);
              map.put("music", music);
              map.put("sizevideo", sizeVideo);
              map.put("sizeimage", sizeImage);
              categoryMaps.add(map);
            }
            ItemInfo item = new ItemInfo(link, icon, lock1, style, textName,
                download, sizeMB, like, music, sizeVideo, sizeImage);
            items.add(item);
          }
          return null;
        }
        // the toast is shown by onPostExecute, on the main thread
        return "Load Error";
      } catch (JSONException e) {
        e.printStackTrace();
        return null;
      } catch (Exception e) {
        return null;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    } catch (Exception e) {
      return null;
    }
  }

  @Override public final void onPreExecute() { super.onPreExecute(); }

  @Override public final void onPostExecute(String result) {
    if ("Load Error".equals(result)) {
      Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
    }
    try {
      // Both steps run after any toast and whatever the result, so the loading view is hidden on
      // failure too.
      MainCategory.loadingView.setVisibility(View.GONE);
      activity.runOnUiThread(new ActivityTask(activity, 10));
    } catch (Exception e) {}
  }
}
