package app.editor.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.editor.listeners.DialogActionListener;
import app.editor.listeners.DialogDismissListener;
import colors.ColorResolver;
import utils.FileUtils;
import alert.DialogBuilder;
import compat.CompatActivity;
import compat.DialogParams;
import compat.AppDialog;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.LauncherMainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.PrivacyPolicy;

/**
 * Click handler for the launcher screen; the mode chosen at construction picks the action.
 */
public final class LauncherClickListener implements View.OnClickListener {
    public final LauncherMainActivity activity;
    public final int mode;

    public LauncherClickListener(LauncherMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 4 have their own actions, and any other value opens the creations screen.
        switch (this.mode) {
            case 0:
                CompatActivity activity = this.activity;
                // Any exception during dialog setup is dropped, so the click then shows nothing.
                try {
                    DialogBuilder builder = new DialogBuilder(activity, 2131952304);
                    DialogParams params = (DialogParams) builder.params;
                    params.message = "View Our More Application in Google Play !";
                    // Listener modes 6 and 4 here, and 7 and 5 in the share dialog, pick the
                    // button actions.
                    DialogActionListener positiveListener = new DialogActionListener(this, 6);
                    params.positiveText = "Go to Playstore";
                    params.positiveListener = positiveListener;
                    DialogDismissListener negativeListener = new DialogDismissListener(4);
                    params.negativeText = "Cancel";
                    params.negativeListener = negativeListener;
                    AppDialog alert = builder.create();
                    // Button styling runs after show(), and the button lookups depend on the
                    // dialog already being shown.
                    alert.show();
                    // -1 and -2 are the platform's positive and negative button ids, which take
                    // the texts set above; style 1 is bold.
                    alert.getButton(-1).setTextColor(activity.getResources().getColor(2131034179));
                    alert.getButton(-1).setTypeface(alert.getButton(-1).getTypeface(), 1);
                    alert.getButton(-2).setTextColor(activity.getResources().getColor(2131034179));
                    alert.getButton(-2).setTypeface(alert.getButton(-2).getTypeface(), 1);
                } catch (Exception e) {
                }
                return;
            case 1:
                // Failures to open are dropped without notice.
                try {
                    FileUtils.open(this.activity, ColorResolver.resolve(this.activity, 2131034144));
                } catch (Exception e) {
                }
                return;
            case 2:
                CompatActivity shareActivity = this.activity;
                try {
                    // Same dialog layout as mode 0, with share texts and listeners.
                    DialogBuilder builder2 = new DialogBuilder(shareActivity, 2131952304);
                    DialogParams params = (DialogParams) builder2.params;
                    params.message = "Share Application to Friend & Family";
                    DialogActionListener positiveListener2 = new DialogActionListener(this, 7);
                    params.positiveText = "Share";
                    params.positiveListener = positiveListener2;
                    DialogDismissListener negativeListener2 = new DialogDismissListener(5);
                    params.negativeText = "Cancel";
                    params.negativeListener = negativeListener2;
                    AppDialog alert2 = builder2.create();
                    alert2.show();
                    alert2.getButton(-1).setTextColor(shareActivity.getResources().getColor(2131034179));
                    alert2.getButton(-1).setTypeface(alert2.getButton(-1).getTypeface(), 1);
                    alert2.getButton(-2).setTextColor(shareActivity.getResources().getColor(2131034179));
                    alert2.getButton(-2).setTypeface(alert2.getButton(-2).getTypeface(), 1);
                } catch (Exception e) {
                }
                return;
            case 3:
                LauncherMainActivity policyHost = this.activity;
                // Finishing after the start keeps the launcher off the back stack. Unlike mode 4,
                // failures here are not caught.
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
                // The application context is enough to build an explicit component intent.
                Context applicationContext = creationsHost.getApplicationContext();
                creationsHost.startActivity(new Intent(applicationContext, MyVideoCreationActivity.class));
                creationsHost.finish();
                return;
        }
    }
}
