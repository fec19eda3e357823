/*
 * Checks ShowIntroActivity: its window theme is translucent, and a tap on its root layout stores
 * "intro" as true in the package-named shared preferences and finishes it.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J5: the intro overlay as the editors open it on a first visit. */
@RunWith(RobolectricTestRunner.class)
public class ShowIntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTapStoresTheIntroFlagAndCloses() {
        // A fresh Robolectric environment has no stored flag, so this must read false before the
        // screen opens.
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("intro", false));
        ShowIntroActivity intro = Robolectric.buildActivity(ShowIntroActivity.class,
                new Intent(app, ShowIntroActivity.class)).setup().get();
        assertFalse(intro.isFinishing());
        // The 70% black layer dims the editor, which shows through the translucent window.
        TypedArray theme = intro.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(theme.getBoolean(0, false));
        theme.recycle();
        intro.rootLayout.performClick();
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("intro", false));
        assertTrue(intro.isFinishing());
    }
}
