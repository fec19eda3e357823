/*
 * Drives the template category screen under Robolectric against a local template server. It checks
 * the tabs, the card grid for each category, the preview a card opens, back navigation and the
 * offline bar. Each test opens the activity through open(), then settle() pumps the main looper
 * until the loading view is gone and lays the grid out, so cards can be fetched by position.
 * card() and titles() read bound holders, so they only work after that layout step. The network
 * info saved in setUp lets the offline test remove connectivity and put it back.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.MainItemHolder;

import config.AppConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.TemplateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the template categories, opened by the launcher's templates button, from the template server. */
@RunWith(RobolectricTestRunner.class)
public class MainCategoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application so that the offline test can clear the active network through its
     * shadow.
     */
    private final ConnectivityManager connectivity =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Network info captured before any test changes it; the offline test restores it to bring the
     * screen back online.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        network = connectivity.getActiveNetworkInfo();
        // The server is started for every test so the category loader has data to fetch.
        TemplateServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TemplateServer.start();
    }

    private ActivityController<MainCategory> open() {
        // setup() takes the activity through create, start and resume, so the loader has already
        // started when the test gets it.
        return Robolectric.buildActivity(MainCategory.class, new Intent(app, MainCategory.class)).setup();
    }

    /** Lets the loader (and the thumbnails) finish, then lays the grid out. */
    private static void settle(MainCategory category) throws Exception {
        // Polls at most 1200 times at 25 ms, about 30 s, idling the main looper each round so
        // results the loader posts back get handled; loadingView is a static field of
        // MainCategory.
        for (int i = 0; i < 1200 && MainCategory.loadingView.getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the loader did not finish within that limit.
        assertEquals(View.GONE, MainCategory.loadingView.getVisibility());
        layout(category);
    }

    private static void layout(MainCategory category) {
        RecyclerView grid = category.recyclerView;
        // Measures at four screen heights so the grid binds more rows than one screen shows;
        // without a measure and layout the RecyclerView has no bound holders and card() returns
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(MainCategory.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(MainCategory.screenHeight * 4, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, MainCategory.screenWidth, MainCategory.screenHeight * 4);
    }

    private static MainItemHolder card(MainCategory category, int position) {
        // Returns null for a position that is not laid out, so callers run layout first.
        return (MainItemHolder) category.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static List<String> titles(MainCategory category) {
        List<String> titles = new ArrayList<>();
        // Reads one title per adapter item, so every item must be bound by the preceding layout,
        // or card() is null and this throws.
        for (int i = 0; i < category.themeAdapter.getItemCount(); i++) {
            titles.add(card(category, i).titleText.getText().toString());
        }
        return titles;
    }

    @Test
    public void faceTabShowsItsTemplatesWithThumbnails() throws Exception {
        MainCategory category = open().get();
        // The tab strip holds five categories, Face first and Creative last.
        assertEquals(5, category.tabLayout.getTabCount());
        assertEquals("Face", category.tabLayout.getTabAt(0).getText());
        assertEquals("Creative", category.tabLayout.getTabAt(4).getText());
        settle(category);
        // Titles come from the Face category's data; the second is expected shortened and ending
        // in two dots.
        assertEquals(List.of("Face Swap Party", "Funny Face Fram.."), titles(category));
        MainItemHolder first = card(category, 0);
        // Thumbnails arrive after the list, so the test polls again, up to about 30 s, for the
        // first card's image.
        for (int i = 0; i < 1200 && first.thumbnail.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first.thumbnail.getDrawable());
        // Once the image is in, the card's own spinner is hidden but keeps its space.
        assertEquals(View.INVISIBLE, first.loadingView.getVisibility());
    }

    @Test
    public void backReturnsToTheLauncher() throws Exception {
        MainCategory category = open().get();
        settle(category);
        // Back goes through the dispatcher, so whatever callback the activity registered handles
        // it.
        category.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(LauncherMainActivity.class.getName(),
                shadowOf(category).getNextStartedActivity().getComponent().getClassName());
        // The screen both starts the launcher and finishes itself.
        assertTrue(category.isFinishing());
    }

    @Test
    public void aTabSwitchLoadsThatCategory() throws Exception {
        MainCategory category = open().get();
        settle(category);
        // Keeps a card view from the Face list so it can be tapped while the next category loads.
        View oldCard = card(category, 0).mainImage;
        category.tabLayout.getTabAt(1).select();
        // Selecting the tab at index 1 stores that index in the shared
        // AppConstants.selectedCategory.
        assertEquals(1, AppConstants.selectedCategory);
        // While the category reloads, the grid holds placeholders and a tap only tells the user.
        oldCard.performClick();
        assertEquals("Can't connect! Please check you connect internet", ShadowToast.getTextOfLatestToast());
        // The tap on the stale card started no activity.
        assertNull(shadowOf(category).getNextStartedActivity());
        settle(category);
        // After the reload the grid shows the second category's templates.
        assertEquals(List.of("Slide Motion", "Motion Filter M.."), titles(category));
    }

    @Test
    public void aCardOpensItsPreviewOncePerVisit() throws Exception {
        ActivityController<MainCategory> controller = open();
        MainCategory category = controller.get();
        settle(category);
        // Taps the second Face card, index 1, which matches row 1 of the server's FaceCutout.json.
        card(category, 1).mainImage.performClick();
        Intent preview = shadowOf(category).getNextStartedActivity();
        assertEquals(Preview_Video.class.getName(), preview.getComponent().getClassName());
        // Reads row 1 of the table_biugo_magic array straight from the server's file to compare
        // with the extras.
        JSONObject row = new JSONObject(new String(Files.readAllBytes(new File(TemplateServer.ROOT,
                "FaceCutout.json").toPath()))).getJSONArray("table_biugo_magic").getJSONObject(1);
        // Each pair is the Intent extra name, then the JSON key it must equal; for example the
        // extra download must equal the row's download_count.
        String[][] extras = {{"download", "download_count"}, {"like", "like_photo"}, {"type", "style"},
                {"source_link", "link"}, {"icon_link", "icon"}, {"name", "text_name"}, {"music", "music"},
                {"sizeimage", "sizeimage"}, {"sizevideo", "sizevideo"}, {"lock", "lock1"}};
        for (String[] extra : extras) {
            // The extra name is the failure message, so a mismatch names the field.
            assertEquals(extra[0], row.getString(extra[1]), preview.getStringExtra(extra[0]));
        }
        // Pins this row's lock value as well, so a change to the fixture is caught.
        assertEquals("2", preview.getStringExtra("lock"));
        // A second tap before the user comes back opens nothing; after coming back it opens again.
        card(category, 0).mainImage.performClick();
        // The first preview is still pending, so this tap starts nothing.
        assertNull(shadowOf(category).getNextStartedActivity());
        // Pausing and resuming re-enables taps; the grid is laid out again before a holder is
        // fetched.
        controller.pause().resume();
        layout(category);
        card(category, 0).mainImage.performClick();
        // Card 0 now opens its own preview, whose source link is face01.
        assertEquals("face01", shadowOf(category).getNextStartedActivity().getStringExtra("source_link"));
    }

    @Test
    public void aFaceResultOpensTheFaceEditor() {
        MainCategory category = open().get();
        // Request code 256 with -1, which is Activity.RESULT_OK, must start MainFaceActivity.
        category.onActivityResult(256, -1, new Intent());
        assertEquals(MainFaceActivity.class.getName(),
                shadowOf(category).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheToastAndTheBarWhoseTapRetries() throws Exception {
        // Clears the active network and stops the server, so both the connectivity check and the
        // fetch fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TemplateServer.stop();
        MainCategory category = open().get();
        // The expected toast text is a string resource looked up by its raw id.
        assertEquals(app.getString(2131886286), ShadowToast.getTextOfLatestToast());
        settle(category);
        // After the failed load the no-internet bar shows and the grid is empty.
        assertEquals(View.VISIBLE, category.noInternetLayout.getVisibility());
        assertEquals(0, category.themeAdapter.getItemCount());
        category.noInternetLayout.performClick();
        // Tapping the bar while still offline leaves it showing.
        assertEquals(View.VISIBLE, category.noInternetLayout.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        TemplateServer.start();
        // With network and server back, the tap hides the bar at once and reloads.
        category.noInternetLayout.performClick();
        assertEquals(View.INVISIBLE, category.noInternetLayout.getVisibility());
        settle(category);
        assertEquals(View.INVISIBLE, category.noInternetLayout.getVisibility());
        // The reload brings back the Face titles.
        assertEquals(List.of("Face Swap Party", "Funny Face Fram.."), titles(category));
    }
}
