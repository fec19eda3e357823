package common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the three photo pickers. loadGallery() checks the read-images permission and calls
 * reloadGallery() once it is held, asking for it first when it is not. A refusal shows a bar on
 * the view given to setView that opens the app's settings.
 */
public class SelectionHolder extends AppCompatActivity {
    public static final int PERMISSION_REQUEST_CODE = 1000;

    public View view;

    /** The read permission for photos on this API level. */
    public static String imagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** Loads the media when the permission is held, else requests it. */
    public void loadGallery() {
        if (ContextCompat.checkSelfPermission(this, imagePermission()) == PackageManager.PERMISSION_GRANTED) {
            reloadGallery();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{imagePermission()}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            permissionDenied();
        } else {
            reloadGallery();
        }
    }

    /** Shows the refusal bar whose action opens the app's settings page. */
    public void permissionDenied() {
        if (view == null) {
            return;
        }
        Snackbar.make(view, "Allow access to your photos to pick them", Snackbar.LENGTH_INDEFINITE)
                .setAction("Settings", v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null))))
                .show();
    }

    /** Called when the permission is held; the pickers start their loaders here. */
    public void reloadGallery() {
    }

    /** The view the refusal bar is shown on. */
    public void setView(View view) {
        this.view = view;
    }
}
