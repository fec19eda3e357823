/*
 * Shows the activity_permission layout and, when the system reports a permission result, checks
 * whether the media-read permissions are now held. If they are, it opens LauncherMainActivity and
 * closes itself; if not, it shows a full-screen dialog with two buttons. Which permissions are
 * checked depends on the Android version. The back key first asks for confirmation in a dialog.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import androidx.core.content.ContextCompat;

import graphics.DismissClickListener;
import graphics.OpenSettingsClickListener;

import app.editor.listeners.DialogActionListener;
import app.editor.listeners.DialogDismissListener;

import stickers.PermissionIntroClickListener;

import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.util.Objects;

public class ActPermission extends Activity {
    public static final int PERMISSION_REQUEST_CODE = 0;

    @Override
    public final void onBackPressed() {
        try {
            // Any exception while building or showing the exit dialog is swallowed by the catch
            // below, so it leaves the screen as it was.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setMessage("Are you sure want to exit this application?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogActionListener(this, 4));
            builder.setNegativeButton("No", new DialogDismissListener(2));
            AlertDialog create = builder.create();
            create.show();
            // The buttons only exist once the dialog has been shown, so getButton must come after
            // show(), or it would return null.
            create.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            create.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_permission);
        ((TextView) findViewById(R.id.tv_allow_permission)).setOnClickListener(new PermissionIntroClickListener(this, 3));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are not consulted; the current state is read back with
        // checkSelfPermission, where 0 means granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android 13+ uses the media permissions, older versions the storage ones
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imagesPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            int videoPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO");
            // Both image and video access are needed; one alone falls through to the dialog.
            if (imagesPermission == 0 && videoPermission == 0) {
                startActivity(new Intent(this, LauncherMainActivity.class));
                finish();
                return;
            }
            showPermissionDialog();
            return;
        }
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        // Before Android 13 both read and write storage access must be granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && readPermission == 0) {
            startActivity(new Intent(this, LauncherMainActivity.class));
            finish();
            return;
        }
        showPermissionDialog();
    }

    public final void showPermissionDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alret_permission_reset);
        // Fails fast with a NullPointerException if the dialog has no window, before the
        // background is set on it.
        Objects.requireNonNull(dialog.getWindow());
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows over
        // the activity.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside the content does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        AppCompatButton appCompatButton = (AppCompatButton) dialog.findViewById(R.id.btn_useless_enough);
        AppCompatButton appCompatButton2 = (AppCompatButton) dialog.findViewById(R.id.btn_reset_now);
        appCompatButton.setOnClickListener(new DismissClickListener(dialog, 1));
        appCompatButton2.setOnClickListener(new OpenSettingsClickListener(this, dialog, 1));
        dialog.show();
    }
}
