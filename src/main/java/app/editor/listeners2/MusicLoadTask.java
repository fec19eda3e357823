/*
 * Downloads the online music index as JSON on a background thread and turns each entry into a
 * MusicTrack appended to ListMusicActivity.musicList. Each append is posted to the UI thread and
 * followed by publishProgress, so onProgressUpdate hides the spinner and refreshes the adapter
 * once per track. onPostExecute hides the spinner again and shows a toast only when the index
 * could not be fetched at all.
 */
package app.editor.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import paths.PathUtils;
import app.gallery.MusicTrack;
import app.net.JsonFetcher;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ListMusicActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MusicLoadTask extends AsyncTask {
    public final Activity context;
    public final ListMusicActivity activity;
    public final String jsonPath;
    /**
     * Holds the last fetched entry array; filled only when the response reports success.
     */
    public JSONArray musicItems = null;

    public MusicLoadTask(ListMusicActivity activity, Activity context) {
        super();
        this.activity = activity;
        this.context = context;
        // The index is read from the server base URL plus music.json.
        this.jsonPath = PathUtils.getServerUrl().concat("music.json");
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context context = this.context;
        ArrayList arrayList = new ArrayList();
        JSONObject response = null;
        try {
            response = JsonFetcher.fetchJson(this.jsonPath);
        } catch (Exception e) {
        }
        if (response == null) {
            // An empty string is the signal onPostExecute turns into the failure toast; a fetch
            // exception is swallowed and lands here too.
            return "";
        }
        try {
            // A response whose success value is not 1 yields no tracks and no toast, only a hidden
            // spinner.
            if (response.getInt("success") == 1) {
                this.musicItems = response.getJSONArray("data_music_online");
                context.getPackageName();
                Environment.getExternalStorageDirectory().getPath();
                context.getPackageName();
                for (int i = 0; i < this.musicItems.length(); i++) {
                    JSONObject item = this.musicItems.getJSONObject(i);
                    item.getString("id");
                    String name = item.getString("name");
                    String link = item.getString("link");
                    String author = item.getString("author");
                    String duration = item.getString("duration");
                    item.getString("icon");
                    String size = item.getString("size");
                    PathUtils.prepare(this.activity);
                    // Fields are read as name, link, author, duration, size but passed to
                    // MusicTrack as name, link, duration, author, size.
                    MusicTrack track = new MusicTrack(name, link, duration, author, size);
                    // The adapter reads musicList on the UI thread, so the track is added there.
                    this.activity.runOnUiThread(() -> ListMusicActivity.musicList.add(track));
                    // The add was posted to the main thread's queue before this progress message,
                    // so the notify it triggers already sees the new track.
                    publishProgress(new String[0]);
                }
            }
        } catch (JSONException e) {
            // A missing key throws here and ends the loop; tracks already added stay, and the null
            // result means no toast.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        String status = (String) result;
        // The spinner goes however the load ended; "" means the index could not be read.
        this.activity.progressContainer.setVisibility(View.INVISIBLE);
        if ("".equals(status)) {
            Toast.makeText(this.activity, "Can't load music", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((String[]) values);
        ListMusicActivity musicActivity = this.activity;
        // Runs on the UI thread, hiding the spinner from the first track on.
        musicActivity.progressContainer.setVisibility(View.INVISIBLE);
        musicActivity.musicAdapter.notifyDataSetChanged();
    }
}
