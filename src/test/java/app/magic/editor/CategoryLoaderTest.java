/*
 * Runs CategoryLoader against the local TemplateServer: each test writes a category list into the
 * server's folder, points a fresh loader at an already set-up MainCategory, and waits for the
 * loading view to hide before checking MainCategory.themeItems and the no-internet layout. The
 * server must start before the activity is built, because the activity's own first load is also
 * awaited.
 */
package app.magic.editor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import paths.PathUtils;
import testsupport.TemplateServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category loader's rules: every field is required, and an empty or failed list shows the bar. */
@RunWith(RobolectricTestRunner.class)
public class CategoryLoaderTest {
    /**
     * Slots are id, link and a trailing fragment that adds sizeimage or leaves it out, making a
     * row that lacks one field.
     */
    private static final String ROW = "{\"id\":\"%s\",\"icon\":\"thumb.png\",\"link\":\"%s\",\"lock1\":\"1\","
            + "\"youtube\":\"\",\"text_name\":\"T\",\"download_count\":\"1\",\"size_mb\":\"1\",\"like_photo\":\"1\","
            + "\"style\":\"1\",\"music\":\"music.mp3\",\"sizevideo\":\"10\"%s}";
    private MainCategory category;

    @Before
    public void setUp() throws Exception {
        TemplateServer.start();
        category = Robolectric.buildActivity(MainCategory.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCategory.class)).setup().get();
        waitLoaded();
    }

    private void waitLoaded() throws Exception {
        // Up to 1200 rounds of 25 ms, about 30 s, idling the main looper each round so posted
        // results reach the UI.
        for (int i = 0; i < 1200 && MainCategory.loadingView.getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, MainCategory.loadingView.getVisibility());
    }

    /** Serves body (null: nothing, a 404) as the category list and loads it the way MainCategory does. */
    private void load(String body) throws Exception {
        File file = new File(TemplateServer.ROOT, "rules/list.json");
        file.getParentFile().mkdirs();
        // Deleting first means a null body leaves no file, so the server answers 404.
        file.delete();
        if (body != null) {
            Files.write(file.toPath(), body.getBytes("UTF-8"));
        }
        category.items.clear();
        CategoryLoader loader = new CategoryLoader();
        loader.activity = category;
        loader.items = category.items;
        CategoryLoader.jsonUrl = PathUtils.getServerUrl() + "rules/list.json";
        // Without this, waitLoaded would return at once on the previous load's GONE.
        MainCategory.loadingView.setVisibility(View.VISIBLE);
        loader.execute();
        waitLoaded();
    }

    private static String list(String success, String... rows) {
        return "{\"success\":" + success + ",\"table_biugo_magic\":[" + String.join(",", rows) + "]}";
    }

    @Test
    public void aRowWithoutAFieldEndsTheList() throws Exception {
        // Row b lacks sizeimage, so only row a is kept although row c is complete.
        load(list("1", String.format(ROW, "a", "a", ",\"sizeimage\":\"20\""), String.format(ROW, "b", "b", ""),
                String.format(ROW, "c", "c", ",\"sizeimage\":\"20\"")));
        assertEquals(1, MainCategory.themeItems.size());
        assertEquals(View.INVISIBLE, category.noInternetLayout.getVisibility());
    }

    @Test
    public void anEmptyOrFailedListShowsTheBar() throws Exception {
        // Success 1 with no rows, success 0 with a valid row, a non-JSON body, and no file at all.
        String[] bodies = {list("1"), list("0", String.format(ROW, "a", "a", ",\"sizeimage\":\"20\"")), "<html>", null};
        for (String body : bodies) {
            load(body);
            assertEquals(body, 0, MainCategory.themeItems.size());
            assertEquals(body, View.VISIBLE, category.noInternetLayout.getVisibility());
        }
    }
}
