package app.magic.editor;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import paths.PathUtils;

/**
 * Downloads a template pack for DownloadActivity: url (&lt;base&gt;&lt;id&gt;/&lt;id&gt;.zip) goes
 * to the download folder with its percentage (of fileSize bytes) shown in progressBar and
 * progressText, is unzipped there (its entries are &lt;id&gt;/...), and the activity finishes with
 * RESULT_OK once the pack's infor.txt is in place; on failure it toasts and finishes with
 * RESULT_CANCELED. The zip is deleted in every case.
 */
public final class ZipDownloadTask extends AsyncTask<Void, String, Void> {
    public Activity activity;
    public String itemId;
    public String fileSize;
    public ProgressBar progressBar;
    public TextView progressText;
    public boolean success;
    public String url;

    @Override
    public final Void doInBackground(Void... params) {
        String dir = PathUtils.getDownloadDir(activity);
        File zip = new File(dir, itemId + ".zip");
        try {
            new File(dir).mkdirs();
            URLConnection connection = new URL(url.replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            long total = Long.parseLong(fileSize);
            InputStream input = new BufferedInputStream(connection.getInputStream(), 5120);
            OutputStream output = new FileOutputStream(zip);
            try {
                byte[] buffer = new byte[5120];
                long done = 0;
                int n;
                while ((n = input.read(buffer)) != -1 && !isCancelled()) {
                    output.write(buffer, 0, n);
                    done += n;
                    publishProgress("" + (total > 0 ? Math.min(100, done * 100 / total) : 0));
                }
            } finally {
                output.close();
                input.close();
            }
            if (!isCancelled()) {
                PackDownloader.unzip(zip.getPath(), dir + "/");
                success = new File(PathUtils.templateDir(activity, itemId), "infor.txt").exists();
            }
        } catch (Exception e) {
            success = false;
        }
        zip.delete();
        return null;
    }

    @Override
    public final void onProgressUpdate(String... values) {
        int percent = Integer.parseInt(values[0]);
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }

    @Override
    public final void onPostExecute(Void result) {
        if (success) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        Toast.makeText(activity, "Can't connect, Check your connect internet", Toast.LENGTH_LONG).show();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
