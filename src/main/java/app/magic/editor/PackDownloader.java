/*
 * Downloads a zip template pack from url into the app's download directory, shows percent progress
 * on a ProgressLabel, then unpacks it there and deletes the archive. doInBackground calls download
 * with fileName plus ".zip", which matches the name + ".zip" path download checks afterwards, and
 * unzip's result becomes success. onPostExecute reads success: on true it hides the label and
 * reloads the preview when the template's video.mp4 exists; on false it shows a connection toast
 * and removes the file. totalSize must hold the byte count as a decimal string, since progress
 * divides by it.
 */
package app.magic.editor;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import paths.PathUtils;
import app.common.ProgressLabel;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.Preview_Video;
import utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class PackDownloader extends AsyncTask<Void, String, Void> {
  public String fileName;
  public Preview_Video previewActivity;
  public ProgressLabel progressView;
  public boolean success;
  public String totalSize;
  public String url;

  /** True when every entry was read; false when the archive is corrupt or truncated. */
  public static boolean unzip(String zipFile, String outDir) {
    try {
      File dir = new File(outDir);
      if (!dir.isDirectory()) dir.mkdirs();
      String outRoot = new File(outDir).getCanonicalPath() + File.separator;
      ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null) {
        // Example: with outDir /d/ an entry named ../x resolves to /x, which lacks the /d/ prefix
        // and is skipped by the check below.
        String path = outDir + entry.getName();
        // skip entries that would be written outside the target directory
        if (!new File(path).getCanonicalPath().startsWith(outRoot)) continue;
        if (entry.isDirectory()) {
          File d = new File(path);
          if (!d.isDirectory()) d.mkdirs();
        } else {
          FileOutputStream fos = new FileOutputStream(path, false);
          byte[] buf = new byte[1024];
          int len;
          while ((len = zis.read(buf)) != -1) fos.write(buf, 0, len);
          zis.closeEntry();
          fos.close();
        }
      }
      zis.close();
      return true;
    } catch (Throwable t) { t.printStackTrace(); }
    return false;
  }

  public final void download(String fileUrl, String fileName) {
    String name = this.fileName;
    Preview_Video act = this.previewActivity;
    FileUtils.createDir(PathUtils.getDownloadDir(act));
    File dir = new File(PathUtils.getDownloadDir(act));
    File dir2 = new File(dir.getAbsolutePath());
    if (!dir2.exists()) dir2.mkdirs();

    URLConnection conn = null;
    try {
      conn = new URL(fileUrl).openConnection();
    } catch (IOException e) { e.printStackTrace(); }
    conn.setReadTimeout(5000);
    conn.setConnectTimeout(10000);

    BufferedInputStream input = null;
    try {
      input = new BufferedInputStream(conn.getInputStream(), 5120);
    } catch (IOException e) { e.printStackTrace(); }

    File outFile = new File(dir.getAbsolutePath() + "/" + fileName);
    if (outFile.exists()) outFile.delete();
    try { outFile.createNewFile(); } catch (IOException e) { e.printStackTrace(); }

    FileOutputStream output = null;
    try {
      output = new FileOutputStream(outFile);
    } catch (FileNotFoundException e) { e.printStackTrace(); }

    byte[] buf = new byte[5120];
    long downloaded = 0L;
    int n;
    try {
      n = input.read(buf);
    } catch (IOException e) { e.printStackTrace(); n = -1; outFile.delete(); }
    while (n != -1) {
      try {
        output.write(buf, 0, n);
        downloaded += n;
        // Example: after 2560 bytes of a totalSize of 10240 this gives 25. A totalSize that is not
        // a number throws NumberFormatException out of download, and doInBackground then leaves
        // success false.
        int pct = (int)((downloaded * 100L) / Long.parseLong(totalSize));
        publishProgress("" + pct);
      } catch (IOException e) { e.printStackTrace(); }
      try { n = input.read(buf); } catch (IOException e) {
        e.printStackTrace();
        // the broken download ends here and leaves no archive to unzip
        n = -1;
        outFile.delete();
      }
    }
    try {
      output.flush();
      output.close();
      input.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // the archive is handled even when closing the streams failed
      File zip = new File(PathUtils.getDownloadDir(act) + "/" + name + ".zip");
      // A missing archive means the read failed and deleted it, so the template folder is cleared
      // and success keeps the false set in onPreExecute.
      if (!zip.exists()) {
        FileUtils.deleteFile(new File(PathUtils.templateDir(act, name)));
        FileUtils.deleteFile(new File(PathUtils.getDownloadDir(act) + "/" + name + ".zip"));
        FileUtils.deleteFile(new File(fileUrl));
      } else {
        // This marker tells onProgressUpdate to leave the label as it is while unzipping runs.
        publishProgress("apply..99");
        success = unzip(PathUtils.getDownloadDir(act) + "/" + name + ".zip", PathUtils.getDownloadDir(act) + "/");
        FileUtils.deleteFile(zip);
      }
    }
  }

  @Override public final Void doInBackground(Void[] args) {
    try {
      // Only spaces are escaped before the URL is opened.
      url = url.replace(" ", "%20");
      download(url, fileName + ".zip");
    } catch (Exception e) {
      success = false;
    }
    return null;
  }

  /**
   * Reset before each run so a true left by an earlier run of this object is not reported again.
   */
  @Override public final void onPreExecute() { super.onPreExecute(); success = false; }

  @Override public final void onProgressUpdate(String[] values) {
    ProgressLabel label = progressView;
    try {
      // Any other value that fails to parse lands in the catch blocks, which fill the bar to 100.
      if (!values[0].equals("apply..99")) {
        String text = "" + values[0];
        label.setText(text.length() > 5 ? text.substring(0, 4) : text);
        label.setProgress(Integer.parseInt(values[0]));
      }
    } catch (NumberFormatException e) {
      label.setProgress(100.0F);
    } catch (Exception e) {
      label.setProgress(100.0F);
    }
  }

  @Override public final void onPostExecute(Void result) {
    try {
      if (success) {
        View pv = progressView;
        Preview_Video act = previewActivity;
        if (pv != null) pv.setVisibility(View.INVISIBLE);
        // Success alone does not refresh the preview; video.mp4 must exist in the template folder
        // named by the activity's sourceLink.
        if (FileUtils.exists(PathUtils.templateDir(act, act.sourceLink) + "/video.mp4")) {
          act.isDownload = true;
          act.loadPreview();
          // 130 is View.FOCUS_DOWN, so the scroll view moves to its bottom.
          act.scrollView.fullScroll(130);
          return;
        }
        return;
      }
      Preview_Video act = previewActivity;
      Toast.makeText(act, "Can't connect, Check your connect internet", Toast.LENGTH_LONG).show();
      // On failure the file named by fileName is removed both by a direct delete and through a
      // DeleteTask.
      String path = PathUtils.getFilePath(act, fileName);
      File f = new File(path);
      FileUtils.deleteFile(f);
      new DeleteTask(1, path).start();
      View pv = progressView;
      if (pv != null) pv.setVisibility(View.INVISIBLE);
    } catch (Exception e) {
      return;
    }
  }
}
