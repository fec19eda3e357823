package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gallery.MusicViewHolder;
import app.magic.editor.MagicState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import paths.PathUtils;
import seekbar.RangeSeekBar;
import testsupport.AudioStore;

/** Shared steps of the music tests (J12). */
final class MusicSteps {
    /** Length of the sample templates' video (infor.txt durationMs), in ms. */
    static final int TEMPLATE_MS = 3000;

    private MusicSteps() {
    }

    /**
     * What the earlier screens leave when an editor's music button opens the list: the screen
     * size (MainCategory), the template's length (the editor's pack), the app's folders and server
     * URL (the button clears the temp folder); and the device's MediaStore audio table.
     */
    static Application editorOpened() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        MainCategory.screenWidth = metrics.widthPixels;
        MainCategory.screenHeight = metrics.heightPixels;
        MagicState.durationMs = TEMPLATE_MS;
        PathUtils.getTempDir(app);
        AudioStore.install();
        return app;
    }

    /** An audio file in the device's Music folder, made with ffmpeg and listed in MediaStore. */
    static File deviceTrack(String file, String lavfi, String title, String artist) throws Exception {
        File track = AudioStore.make(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), file), lavfi);
        AudioStore.add(track, title, artist);
        return track;
    }

    /** The list as the editor opens it (request 304, no extras), its Device tab loaded. */
    static ListMusicActivity openList(int rows) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListMusicActivity list = Robolectric.buildActivity(ListMusicActivity.class, new Intent(app, ListMusicActivity.class)).setup().get();
        await(() -> ListMusicActivity.musicList.size() >= rows);
        return list;
    }

    /** Runs the main looper until done (background work posts back to it). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bound row at position, after laying out the list. */
    static MusicViewHolder row(ListMusicActivity list, int position) {
        View view = list.recyclerView;
        view.measure(View.MeasureSpec.makeMeasureSpec(MainCategory.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(MainCategory.screenHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, MainCategory.screenWidth, MainCategory.screenHeight);
        return (MusicViewHolder) list.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Drags the trimmer's window so that it starts at startMs; returns the range seek bar. */
    static RangeSeekBar moveWindow(TrimMusicActicity trim, int startMs) {
        View root = trim.rootLayout;
        root.measure(View.MeasureSpec.makeMeasureSpec(TrimMusicActicity.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(TrimMusicActicity.screenHeight, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, TrimMusicActicity.screenWidth, TrimMusicActicity.screenHeight);
        RangeSeekBar bar = (RangeSeekBar) trim.rangeLayout.getChildAt(0);
        float width = bar.getWidth() - 2 * bar.barPadding;
        float from = bar.barPadding + width * bar.getSelectedMinValue().floatValue() / bar.absoluteMaxValue;
        float to = bar.barPadding + width * startMs / bar.absoluteMaxValue;
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return bar;
    }

    /** Clicks the clickable view that holds the text (a tab or a bar). */
    static void clickText(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
