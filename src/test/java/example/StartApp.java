/*
 * Runs the app under Robolectric from its splash screen and walks forward through at most ten
 * screens. Each round idles the main looper five seconds, prints the current activity's name and
 * visible texts, and takes the next started intent from the activity's shadow or, if there is
 * none, from the application's. It builds that activity with the intent and stops as soon as no
 * intent was started. The decor view of the last screen reached is drawn into a bitmap of at least
 * 1x1 and written out as a PNG.
 */
package example;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SplashscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. Launches the manifest's launcher activity (with the media
 * permissions granted first when -Dgrant=true), lets the app run, follows the activities it starts,
 * prints each screen's activity and visible texts, and saves the last screen as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property, so the four permissions are granted only
        // when grant is set to true.
        if (Boolean.getBoolean("grant")) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Activity activity = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        for (int screen = 0; screen < 10; screen++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Falls back to the application's shadow for intents that were not recorded on the
                // activity.
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // Resolves the target class by name; asSubclass throws ClassCastException if it is not
            // an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // The earlier activity is left as it is; only the new one is driven through setup.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1 px, because createBitmap throws on a zero width or
        // height, as for a window never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File png = new File("target/last-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and a TextView that is also a ViewGroup still has its children
        // walked below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
