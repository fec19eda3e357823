/*
 * Tests two behaviours of PackDownloader under Robolectric: its static unzip and its progress
 * callback. The unzip test builds a zip in a JUnit temporary folder and extracts it into a target
 * folder that does not exist yet. The progress test attaches a ProgressLabel to the task and feeds
 * it values one after another, so each assertion depends on the label state left by the previous
 * call.
 */
package app.magic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.common.ProgressLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The unzip and progress rules the template downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class PackDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipMakesFoldersFromDirectoryEntriesAndStaysInsideTarget() throws Exception {
        File zip = tmp.newFile("p.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "p/" is a directory entry and "p/infor.txt" sits under it; "../evil.txt" would
            // resolve outside the target; "q/orphan.txt" has no "q/" entry before it.
            for (String name : new String[]{"p/", "p/infor.txt", "../evil.txt", "q/orphan.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                // Directory entries carry no data; each file entry holds its own name as content.
                if (!name.endsWith("/")) {
                    out.write(name.getBytes());
                }
                out.closeEntry();
            }
        }
        File target = new File(tmp.getRoot(), "template");
        PackDownloader.unzip(zip.getPath(), target.getPath() + "/");
        assertTrue(new File(target, "p/infor.txt").isFile());
        // Relative to the target, "../evil.txt" would land in the temporary root, so its absence
        // there shows the entry was not written outside the target.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        // The entry whose folder had no directory entry is not extracted.
        assertFalse(new File(target, "q/orphan.txt").exists());
    }

    @Test
    public void progressShowsThePercentAndSkipsTheApplyMarker() {
        PackDownloader task = new PackDownloader();
        task.progressView = new ProgressLabel(RuntimeEnvironment.getApplication());
        task.onProgressUpdate(new String[]{"42"});
        assertEquals("42", task.progressView.text);
        assertEquals(42f, task.progressView.progress, 0f);
        // A value starting with "apply.." leaves the progress at the previous 42.
        task.onProgressUpdate(new String[]{"apply..99"});
        assertEquals(42f, task.progressView.progress, 0f);
        // "done" sets the progress to 100.
        task.onProgressUpdate(new String[]{"done"});
        assertEquals(100f, task.progressView.progress, 0f);
    }
}
