/*
 * One click handler whose kind, fixed at construction, chooses the action: kind 3 asks for media
 * read permissions, kind 7 stores an intro-seen flag and closes the screen, and any other kind
 * does nothing.
 */
package stickers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.ActPermission;

/**
 * Click handler by case. Case 3 (ActPermission "Allow"): request the media permissions on API 33
 * and up, the storage permissions below. Case 7 (ShowIntroActivity): remember that the intro was
 * seen and close it.
 */
public final class PermissionIntroClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public PermissionIntroClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 3:
                // API 33 replaced broad storage access with per-type media permissions, so the
                // requested set depends on the running version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The answer comes back to the activity's onRequestPermissionsResult, tagged
                    // with ActPermission.PERMISSION_REQUEST_CODE.
                    this.activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO}, ActPermission.PERMISSION_REQUEST_CODE);
                } else {
                    this.activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, ActPermission.PERMISSION_REQUEST_CODE);
                }
                return;
            case 7:
                // The flag goes in the preferences file named after the package; apply saves it in
                // the background, so finish does not wait for the disk write.
                SharedPreferences.Editor editor = this.activity
                        .getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE).edit();
                editor.putBoolean("intro", true);
                editor.apply();
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
