/*
 * Does work chosen by the kind given at construction, and casts target to the type that kind
 * expects, so the pair must match when the listener is built.
 */
package actions;

import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;
import com.video.superpower.cameramagic.videofx.magic.video.editor.TemplateDownload.RJD_GlobalAppData;

import tasks.AsyncLoader;

/**
 * Click handler by case. Case 5 (MainCategory's "No internet" bar): when online, hide the bar and
 * load the selected category again; otherwise tell the user there is no connection.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 5: {
                MainCategory category = (MainCategory) this.target;
                if (RJD_GlobalAppData.isNetworkAvailable(category.getApplicationContext())) {
                    category.noInternetLayout.setVisibility(View.INVISIBLE);
                    // loadingView is a static field of MainCategory and can be null, so it is
                    // checked before it is shown.
                    if (MainCategory.loadingView != null) {
                        MainCategory.loadingView.setVisibility(View.VISIBLE);
                    }
                    // Both the category reload and the AsyncLoader start only after the network
                    // check passes, so an offline tap reloads nothing and shows only the toast.
                    category.loadCategories();
                    new AsyncLoader(category, 5).execute(new Void[0]);
                } else {
                    Toast.makeText(category, category.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Any kind other than 5 ignores the click.
            default:
                return;
        }
    }
}
