/*
 * Receives Glide bitmap load results and writes each bitmap into the shared
 * MagicState.photoBitmaps list, at the crop slot of the activity that asked for it. Glide calls
 * onResourceReady or onLoadFailed, which pass control to onResult or onError. onResult then
 * follows task's owner to read that activity's cropIndex. photoBitmaps must already hold an entry
 * at that index before the load finishes, because the bitmap replaces the entry and is never
 * appended.
 */
package app.editor.listeners2;

import android.graphics.Bitmap;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivityType5;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainActivity_CutOut_Midle;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainFaceActivity;

import java.util.ArrayList;

import targets.CropResultRunnable;
import app.magic.editor.MagicState;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Stores loaded bitmaps into MagicState.photoBitmaps. task must be a CropResultRunnable whose owner has
 * the type matching kind.
 */
public final class ResultCallback
        implements RequestListener<Bitmap>
{
    /**
     * Picks the owner type: 0 is MainActivity, 1 is MainActivityType5, 2 is MainActivity_CutOut, 3
     * is MainActivity_CutOut_Midle, and any other value is MainFaceActivity.
     */
    public final int kind;
    /**
     * Used here only to reach its owner through a CropResultRunnable cast; it is not run by this
     * class.
     */
    public final Runnable task;

    public ResultCallback(Runnable task, int kind)
    {
        this.kind = kind;
        this.task = task;
    }

    /** Glide's success callback: hands the bitmap to onResult and lets the target show it too. */
    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
    {
        onResult(resource);
        return false;
    }

    /** Glide's failure callback: hands the error to onError. */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
    {
        onError(e);
        return false;
    }

    /**
     * Takes Object so one entry point serves every kind; each branch casts obj to Bitmap.
     */
    public final void onResult(Object obj)
    {
        switch (this.kind)
        {
            case 0:
                // set() replaces an existing slot. The index must already be inside photoBitmaps,
                // or it throws IndexOutOfBoundsException.
                MagicState.photoBitmaps.set(((MainActivity) ((CropResultRunnable) this.task).owner).cropIndex, (Bitmap) obj);
                return;
            case 1:
                ArrayList arrayList = MagicState.photoBitmaps;
                MainActivityType5 mainActivityType5 = (MainActivityType5) ((CropResultRunnable) this.task).owner;
                // Kind 1 stores the output of effectBitmap rather than the raw bitmap, and passes
                // the one-based slot number. For example, cropIndex 2 stores effectBitmap(bitmap,
                // 3) at index 2.
                int slot = mainActivityType5.cropIndex;
                arrayList.set(slot, mainActivityType5.effectBitmap((Bitmap) obj, slot + 1));
                return;
            case 2:
                MagicState.photoBitmaps.set(((MainActivity_CutOut) ((CropResultRunnable) this.task).owner).cropIndex, (Bitmap) obj);
                return;
            case 3:
                MagicState.photoBitmaps.set(((MainActivity_CutOut_Midle) ((CropResultRunnable) this.task).owner).cropIndex, (Bitmap) obj);
                return;
            // Covers kind 4 and any other value.
            default:
                MagicState.photoBitmaps.set(((MainFaceActivity) ((CropResultRunnable) this.task).owner).cropIndex, (Bitmap) obj);
                return;

        }
    }

    public final void onError(GlideException error)
    {
        switch (this.kind)
        {

        }
    }
}
