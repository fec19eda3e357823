/*
 * Handles one of six launcher-screen taps, chosen by the mode fixed at construction. Modes 0 and 2
 * each show a two-button dialog: its positive action goes to a DialogActionListener bound back to
 * this listener with its own code (6 or 7), and its cancel goes to a DialogDismissListener. Mode 1
 * calls FileUtils.open with a resolved color. Mode 3, mode 4 and every other value start another
 * screen and then finish the launcher. Exceptions in modes 0, 1, 2 and 4 are caught and dropped,
 * so a tap there can end with nothing shown.
 */
package app.editor.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.editor.listeners.DialogActionListener;
import app.editor.listeners.DialogDismissListener;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import utils.FileUtils;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.LauncherMainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.PrivacyPolicy;

public final class LauncherClickListener implements View.OnClickListener {
    /**
     * Host screen; it builds every dialog and Intent and is the screen finished on navigation.
     */
    public final LauncherMainActivity activity;
    /**
     * Selects the branch in onClick; any value outside 0 to 4 takes the default branch to the
     * creations screen.
     */
    public final int mode;

    public LauncherClickListener(LauncherMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                AppCompatActivity activity = this.activity;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2131952304);
                    builder.setMessage("View Our More Application in Google Play !");
                    DialogActionListener positiveListener = new DialogActionListener(this, 6);
                    builder.setPositiveButton("Go to Playstore", positiveListener);
                    DialogDismissListener negativeListener = new DialogDismissListener(4);
                    builder.setNegativeButton("Cancel", negativeListener);
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Buttons are styled only after show(), since an AlertDialog builds its
                    // buttons when first shown and getButton returns null before that; -1 and -2
                    // are the positive and negative buttons.
                    alert.getButton(-1).setTextColor(activity.getResources().getColor(2131034179));
                    // Style 1 keeps the button's current typeface but makes it bold.
                    alert.getButton(-1).setTypeface(alert.getButton(-1).getTypeface(), 1);
                    alert.getButton(-2).setTextColor(activity.getResources().getColor(2131034179));
                    alert.getButton(-2).setTypeface(alert.getButton(-2).getTypeface(), 1);
                } catch (Exception e) {
                }
                return;
            case 1:
                try {
                    FileUtils.open(this.activity, ContextCompat.getColor(this.activity, 2131034144));
                } catch (Exception e) {
                }
                return;
            case 2:
                AppCompatActivity shareActivity = this.activity;
                try {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(shareActivity, 2131952304);
                    builder2.setMessage("Share Application to Friend & Family");
                    DialogActionListener positiveListener2 = new DialogActionListener(this, 7);
                    builder2.setPositiveButton("Share", positiveListener2);
                    DialogDismissListener negativeListener2 = new DialogDismissListener(5);
                    builder2.setNegativeButton("Cancel", negativeListener2);
                    AlertDialog alert2 = builder2.create();
                    alert2.show();
                    alert2.getButton(-1).setTextColor(shareActivity.getResources().getColor(2131034179));
                    alert2.getButton(-1).setTypeface(alert2.getButton(-1).getTypeface(), 1);
                    alert2.getButton(-2).setTextColor(shareActivity.getResources().getColor(2131034179));
                    alert2.getButton(-2).setTypeface(alert2.getButton(-2).getTypeface(), 1);
                } catch (Exception e) {
                }
                return;
            case 3:
                // Unlike mode 4, this start is not wrapped in a try, so an exception here
                // propagates out of onClick.
                LauncherMainActivity policyHost = this.activity;
                policyHost.startActivity(new Intent(policyHost, PrivacyPolicy.class));
                policyHost.finish();
                return;
            case 4:
                LauncherMainActivity categoryHost = this.activity;
                try {
                    categoryHost.startActivity(new Intent(categoryHost, MainCategory.class));
                    categoryHost.finish();
                } catch (Exception e) {
                }
                return;
            default:
                LauncherMainActivity creationsHost = this.activity;
                Context applicationContext = creationsHost.getApplicationContext();
                // The Intent takes the application context only to resolve the component; the
                // launcher itself starts it and is then finished.
                creationsHost.startActivity(new Intent(applicationContext, MyVideoCreationActivity.class));
                creationsHost.finish();
                return;
        }
    }
}
