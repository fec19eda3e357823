/*
 * Handles touches on an ImageView for three picker screens and for MyVideoCreationActivity. Modes
 * 0, 1 and 2 read the static selection list and limit of GalleryActivity, GalleryActivityFace and
 * GalleryActivity_CutOut. Only when the list size equals the limit exactly does a press shrink the
 * view and a release start AsyncLoader with 1, 2 or 3 as its second argument; otherwise a release
 * shows a toast. Any other mode tints the view on press and finishes the activity on release. The
 * mode must match the activity's class or the casts fail.
 */
package app.editor.listeners2;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivityFace;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.GalleryActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;

import tasks.AsyncLoader;

public final class GalleryTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Activity activity;
    public final ImageView view;

    public GalleryTouchListener(Activity activity, ImageView view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {
        switch (this.mode) {
            case 0:
                // The test is equality, not at-least: with maxSelection 4, three picks give only
                // the toast and four start the loader.
                if (GalleryActivity.selectedPhotos.size() == ((GalleryActivity) this.activity).maxSelection) {
                    // ACTION_DOWN shrinks the view to 80% as press feedback.
                    // ACTION_UP restores the scale and starts the AsyncLoader.
                    if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                        this.view.setScaleX(0.8f);
                        this.view.setScaleY(0.8f);
                    }
                    if (motion.getAction() == MotionEvent.ACTION_UP) {
                        // Restoring the scale to 1.0 undoes the 0.8 set on ACTION_DOWN.
                        try {
                            this.view.setScaleX(1.0f);
                            this.view.setScaleY(1.0f);
                        } catch (Exception e) {

                        }
                        // One AsyncLoader is started per ACTION_UP. Its second argument differs
                        // per screen: 1 here, and 2 and 3 below.
                        new AsyncLoader((GalleryActivity) this.activity, 1).execute(new Void[0]);
                    }
                } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                    // Off the limit, the release shows the toast.
                    Toast.makeText(((GalleryActivity) this.activity).getApplicationContext(), "Select " + ((GalleryActivity) this.activity).maxSelection + " photos", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes ACTION_DOWN, which Android requires for this listener to
                // receive the later ACTION_UP at all.
                return true;
            case 1:
                // Same check as mode 0, against GalleryActivityFace.selectedItems and
                // selectionLimit.
                if (GalleryActivityFace.selectedItems.size() == ((GalleryActivityFace) this.activity).selectionLimit) {
                    if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                        this.view.setScaleX(0.8f);
                        this.view.setScaleY(0.8f);
                    }
                    if (motion.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            this.view.setScaleX(1.0f);
                            this.view.setScaleY(1.0f);
                        } catch (Exception e2) {

                        }
                        new AsyncLoader((GalleryActivityFace) this.activity, 2).execute(new Void[0]);
                    }
                } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                    // The toast text is built from the limit, for example "Select 5 photos" for a
                    // selectionLimit of 5.
                    Toast.makeText(((GalleryActivityFace) this.activity).getApplicationContext(), "Select " + ((GalleryActivityFace) this.activity).selectionLimit + " photos", Toast.LENGTH_SHORT).show();
                }
                return true;
            case 2:
                // For the cut-out screen, the count is tempBitmapList's size compared with
                // selectLimit.
                if (GalleryActivity_CutOut.tempBitmapList.size() == ((GalleryActivity_CutOut) this.activity).selectLimit) {
                    if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                        this.view.setScaleX(0.8f);
                        this.view.setScaleY(0.8f);
                    }
                    if (motion.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            this.view.setScaleX(1.0f);
                            this.view.setScaleY(1.0f);
                        } catch (Exception e3) {

                        }
                        new AsyncLoader((GalleryActivity_CutOut) this.activity, 3).execute(new Void[0]);
                    }
                } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                    Toast.makeText(((GalleryActivity_CutOut) this.activity).getApplicationContext(), "Select " + ((GalleryActivity_CutOut) this.activity).selectLimit + " photos", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                // Only press and release are handled. Moves and cancels are consumed without any
                // change.
                if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                    this.view.setBackgroundColor(Color.parseColor("#e6f131"));
                } else if (motion.getAction() == MotionEvent.ACTION_UP) {
                    this.view.setBackgroundColor(Color.parseColor("#ffffff"));
                    ((MyVideoCreationActivity) this.activity).finish();
                }
                return true;
        }
    }
}
