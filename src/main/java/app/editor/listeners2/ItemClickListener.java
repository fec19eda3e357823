/*
 * Click handler for list items, holding an item position, an action code and a target object whose
 * type depends on the code. Codes 0 and 1 record the position as the crop index on one of the two
 * cut-out screens. Code 2 opens a template preview from MainCategory.themeItems, and other codes
 * open a saved video from the creation list. Because target is cast per code, pairing a code with
 * the wrong target type throws ClassCastException on click.
 */
package app.editor.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.Preview_Video;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;

import app.gallery.ItemInfo;
import app.gallery.ThemeAdapter;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object and cast in onClick: it is a cut-out activity for codes 0 and 1, and
     * otherwise a ThemeAdapter whose activity field is used.
     */
    public final Object target;
    public final int position;

    public ItemClickListener(int position, int action, Object target) {
        this.action = action;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.action) {
            case 0:
                ((MainActivity_CutOut) this.target).cropIndex = this.position;
                break;
            case 1:
                ((MainActivity_CutOut_Midle) this.target).cropIndex = this.position;
                break;
            case 2:
                // The adapter's activity is cast to MainCategory, but the list read is the static
                // themeItems, not a field of the adapter.
                MainCategory category = (MainCategory) ((ThemeAdapter) this.target).activity;
                ArrayList<ItemInfo> items = MainCategory.themeItems;
                // A position at or past the end does nothing, so position 5 in a five-item list is
                // ignored.
                if (this.position < items.size()) {
                    // An item whose id is "color" shows a connection message instead of opening a
                    // preview.
                    if (items.get(this.position).id.equals("color")) {
                        Toast.makeText(category, "Can't connect! Please check you connect internet", Toast.LENGTH_SHORT).show();
                    } else if (!category.previewOpen) {
                        category.previewOpen = true;
                        intent = new Intent(category, Preview_Video.class);
                        // Each extra key carries a differently named ItemInfo field, for example
                        // "download" holds author and "source_link" holds id, so the mapping must
                        // be kept key by key, not by field name.
                        intent.putExtra("download", items.get(this.position).author);
                        intent.putExtra("like", items.get(this.position).category);
                        intent.putExtra("type", items.get(this.position).date);
                        intent.putExtra("source_link", items.get(this.position).id);
                        intent.putExtra("icon_link", items.get(this.position).title);
                        intent.putExtra("name", items.get(this.position).subtitle);
                        intent.putExtra("music", items.get(this.position).duration);
                        intent.putExtra("sizeimage", items.get(this.position).extra);
                        intent.putExtra("sizevideo", items.get(this.position).tag);
                        intent.putExtra("lock", items.get(this.position).url);
                        category.startActivity(intent);
                    }
                }
                break;
            default:
                MyVideoCreationActivity creationActivity = (MyVideoCreationActivity) ((ThemeAdapter) this.target).activity;
                int index = this.position;
                ArrayList<ItemInfo> videos = creationActivity.cacheList;
                // An index out of range or a null id throws inside the outer try and shows the
                // same toast; an item whose id has no ".mp4" is ignored.
                try {
                    if (videos.get(index).id.contains(".mp4")) {
                        try {
                            intent = new Intent(creationActivity, SaveActivityMediaEncoder.class);
                            // The save screen is opened with no_menu set to true and the file path
                            // as KEY_LINK_VIDEO.
                            intent.putExtra("no_menu", true);
                            intent.putExtra("KEY_LINK_VIDEO", videos.get(index).id);
                            creationActivity.startActivity(intent);
                        } catch (Exception exception) {
                            Toast.makeText(creationActivity, "Can't open video ", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception exception) {
                    Toast.makeText(creationActivity, "Can't open video ", Toast.LENGTH_SHORT).show();
                }
        }

    }
}
