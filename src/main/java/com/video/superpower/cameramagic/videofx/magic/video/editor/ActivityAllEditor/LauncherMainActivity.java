/*
 * Shows a full-screen launcher with six tiles, each wired to a LauncherClickListener that receives
 * this activity and its own tag from 0 to 5, and turns the back key into a Yes/No exit
 * confirmation dialog.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import androidx.appcompat.app.AlertDialog;

import app.editor.listeners.DialogActionListener;
import app.editor.listeners.DialogDismissListener;

import android.graphics.Typeface;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.listeners2.LauncherClickListener;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

public class LauncherMainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window calls come before setContentView, as the title feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);
        findViewById(R.id.image_cutout).setOnClickListener(new LauncherClickListener(this, 0));
        findViewById(R.id.image_motion_sequence).setOnClickListener(new LauncherClickListener(this, 1));
        findViewById(R.id.image_poster).setOnClickListener(new LauncherClickListener(this, 2));

        findViewById(R.id.imgvideo_video_edit).setOnClickListener(new LauncherClickListener(this, 3));
        findViewById(R.id.imgvideo_video_formatter).setOnClickListener(new LauncherClickListener(this, 4));
        findViewById(R.id.imgvideo_status_video).setOnClickListener(new LauncherClickListener(this, 5));

    }

    /**
     * Default back handling is never run here; what happens after Yes (DialogActionListener, tag
     * 8) or No (DialogDismissListener, tag 6) is up to those listeners.
     */
    @Override
    public final void onBackPressed() {
        // Any failure building, showing or styling the dialog is swallowed, so the back press then
        // does nothing.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setMessage("Are you sure want to exit this application?");
            DialogActionListener positiveListener = new DialogActionListener(this, 8);
            builder.setPositiveButton("Yes", positiveListener);
            DialogDismissListener negativeListener = new DialogDismissListener(6);
            builder.setNegativeButton("No", negativeListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the buttons only after show(), so the styling has to follow it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_button_text));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface(), Typeface.BOLD);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dialog_button_text));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getTypeface(), Typeface.BOLD);
        } catch (Exception e) {
        }
    }
}
