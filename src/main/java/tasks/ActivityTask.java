package tasks;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.Glide;

import app.gallery.ItemInfo;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.Preview_Video;

/**
 * Runnable posted to an activity; the case picks the work. Case 10 (MainCategory): refresh the
 * template grid from the loaded items.
 */
public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActivityTask(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 10: {
                // While the loader runs (its loading view still shown) the grid holds "color"
                // placeholder cards; once it has finished, the loaded items, or the "No internet"
                // bar when none came.
                MainCategory category = (MainCategory) this.activity;
                boolean loaded = MainCategory.loadingView == null
                        || MainCategory.loadingView.getVisibility() == View.GONE;
                MainCategory.themeItems.clear();
                if (loaded) {
                    MainCategory.themeItems.addAll(category.items);
                } else {
                    for (int i = 0; i < 6; i++) {
                        ItemInfo placeholder = new ItemInfo();
                        placeholder.id = "color";
                        MainCategory.themeItems.add(placeholder);
                    }
                }
                if (category.themeAdapter != null) {
                    category.themeAdapter.notifyDataSetChanged();
                }
                if (category.noInternetLayout != null) {
                    category.noInternetLayout.setVisibility(loaded && category.items.isEmpty()
                            ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            }
            case 6:
                // MainActivity, posted after the banner is added: back to the top.
                ((MainActivity) this.activity).scrollView.scrollTo(0, 0);
                return;
            case 7:
                ((MainActivityType5) this.activity).scrollView.scrollTo(0, 0);
                return;
            case 11:
                ((MainFaceActivity) this.activity).scrollView.scrollTo(0, 0);
                return;
            case 8:
                // MainActivity_CutOut, posted after the banner is added: back to the top.
                ((MainActivity_CutOut) this.activity).scrollView.scrollTo(0, 0);
                return;
            case 9:
                ((MainActivity_CutOut_Midle) this.activity).scrollView.scrollTo(0, 0);
                return;
            case 13:
                // Preview_Video, posted after the banner is added: down to the "Make" button, as
                // when the preview is ready (fullScroll(130)).
                ((Preview_Video) this.activity).scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 14:
                // ZoomBodyCutOutActivity, on its own thread at start: clear Glide's disk cache, so
                // the template layers are read fresh (Glide requires a background thread here).
                Glide.get(this.activity).clearDiskCache();
                return;
            default:
                return;
        }
    }
}
