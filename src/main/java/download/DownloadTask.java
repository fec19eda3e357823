/*
 * Copies one URL to a local music file on a worker thread while the UI thread shows progress. The
 * caller fills the public fields and then executes the task. onPreExecute clears succeeded and
 * shows the dialog. doInBackground streams bytes into a sibling .part file and renames it onto the
 * target, onProgressUpdate moves the dialog, and onPostExecute records the outcome and dismisses
 * the dialog. canceled is written on the UI thread and read by the copy loop, which is why it is
 * volatile.
 */
package download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import paths.PathUtils;

/**
 * Downloads one online music track from url to PathUtils.resolvePath(context, link), showing its
 * percentage in dialog. Dismissing the dialog before the end sets canceled (DownloadDismissListener),
 * which stops the copy and removes the partial file; succeeded is set only after a complete copy.
 */
public final class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public boolean showProgress;
    public ProgressDialog dialog;
    public String url;
    public Context context;
    public String link;
    public String fileName;
    public volatile boolean succeeded;
    public volatile boolean canceled;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        succeeded = false;
        if (showProgress && dialog != null) {
            dialog.setProgress(0);
            dialog.show();
        }
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        File target = new File(PathUtils.resolvePath(context, link));
        // Bytes land in the .part file first, so the target path only receives this download once
        // renameTo succeeds on a complete copy.
        File partial = new File(target.getAbsolutePath() + ".part");
        HttpURLConnection connection = null;
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getContentLength gives -1 when the server sends no length, and the total > 0 check
            // below then skips progress instead of dividing by it.
            long total = connection.getContentLength();
            InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            long done = 0L;
            int n;
            while (!canceled && (n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                done += n;
                if (total > 0L) {
                    // Long arithmetic keeps done * 100 from overflowing on large files; e.g. 4096
                    // of 8192 bytes publishes 50.
                    publishProgress((int) (done * 100L / total));
                }
            }
            output.close();
            input.close();
            // A cancel seen between reads and a failed rename end the same way: the .part file is
            // dropped and false is returned.
            if (canceled || !partial.renameTo(target)) {
                partial.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        if (dialog != null) {
            dialog.setProgress(values[0]);
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        succeeded = result != null && result;
        // Closing the dialog hands over to its dismiss listener, which plays the file or reports
        // the cancel.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
