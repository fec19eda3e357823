/*
 * Builds a screen, entirely in code, where the user fills an animated template with photos and
 * music and watches a live preview. onCreate lays out a top bar, rows for pictures, music and
 * making, and a preview box shaped like the template. It then either loads the template with
 * MediaTask, when its infor.txt is already on disk, or starts DownloadActivity for request 288.
 * When a preview surface appears, the source clip is trimmed and merged with music by a
 * two-command FFmpeg chain started in runCommandList. On every new texture frame,
 * onSurfaceTextureUpdated reads the player position and places the photo overlays and the
 * per-frame template image from the static MagicState, gated by playing and the static wasPaused
 * that onPause and onResume maintain.
 */
package com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor;

import app.editor.listeners.CropClickListener;
import app.editor.listeners.MediaTask;

import app.editor.listeners2.MainActivityClickListener;

import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.magic.editor.FloatBounds;
import app.magic.editor.MagicState;
import app.magic.editor.ShapeDrawer;

import paths.PathUtils;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import config.AppConstants;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Priority;
import com.google.android.gms.ads.MobileAds;
import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import dialogs.DialogUtils;

import com.bumptech.glide.request.RequestOptions;

import tasks.ActivityTask;

import targets.CropResultRunnable;

import utils.FileUtils;

import com.theartofdev.edmodo.cropper.CropImage;

import app.template.TemplateInfo;


/**
 * As a TextureView.SurfaceTextureListener, its callbacks tie the preview to the life of a texture.
 * Available creates previewSurface and starts the FFmpeg chain. Updated syncs the overlays with
 * the player position. Destroyed detaches the player and releases both surfaces. Size changes are
 * ignored.
 */
public class MainActivity extends Activity implements TextureView.SurfaceTextureListener {
    public int cropIndex;
    public FrameLayout adContainer;

    public FrameLayout contentFrame;
    public LinearLayout contentColumn;
    public FrameLayout.LayoutParams overlayParams;

    /**
     * Created from the SurfaceTexture in onSurfaceTextureAvailable and released and nulled in
     * onSurfaceTextureDestroyed. onActivityResult rebuilds the preview for new music only while
     * this is non-null.
     */
    public Surface previewSurface;
    public ImageView deleteIcon;

    public FrameLayout rootFrame;
    public FrameLayout topBar;
    /**
     * Path returned under "new_music" by the music picker. It is replaced by the template's
     * default audio when no file exists at that path.
     */
    public String newMusicPath;
    public TextView musicNameView;
    /**
     * Set when a music result arrives. onSurfaceTextureAvailable takes its new-music branch while
     * this is true and clears it when it ends.
     */
    public boolean musicChanged = false;
    /**
     * One ImageView per template photo slot, indexed like MagicState.entries and
     * MagicState.photoBitmaps. addOverlayViews refills it, and onSurfaceTextureUpdated moves its
     * views on every frame.
     */
    public final ArrayList<ImageView> overlayViews = new ArrayList<>();
    /**
     * Shows the template's own picture for the current frame. It is added to previewContainer
     * after the overlays, so in the FrameLayout it draws above them.
     */
    public ImageView previewImage;
    public ImageView infoOverlayView;
    /**
     * Set from the default display in onCreate and static, so it stays readable outside this
     * instance. Nearly every size on the screen is a fraction of it; for example, 0.97 of 1080
     * gives the 1047 px long side of the preview box.
     */
    public static int screenWidth;
    public static int screenHeight = 0;
    /**
     * Static, so it outlives a single instance. onPause sets it, and onResume reads it to restart
     * playback from 0 and then resets it.
     */
    public static boolean wasPaused = false;
    public String pendingPath;
    public boolean saveOpened;

    public Bitmap overlayBitmap;
    public TextureView textureView;
    /**
     * Gate for onSurfaceTextureUpdated. onPause clears it, and onResume sets it again only after a
     * pause.
     */
    public boolean playing = false;
    /**
     * Unscaled overlay size in pixels. It is recomputed for each overlay on each frame before the
     * frame's scale percentage is applied.
     */
    public int overlayWidth, overlayHeight;
    public MediaPlayer mediaPlayer;
    public FrameLayout actionFrame;
    public AdView adView;
    public FrameLayout makingFrame;
    public FrameLayout pictureFrame;
    public FrameLayout previewContainer;
    public LinearLayout thumbnailRow;
    public TextView selectPhotosText;
    /**
     * Template id taken from the "source_link" extra. PathUtils.templateDir resolves the template
     * folder from it, which holds infor.txt and the data/d<frame> images.
     */
    public String sourceLink;
    public ScrollView scrollView;

    static {
        new ConcurrentLinkedQueue<>();
        new Handler();
    }

    /**
     * Hands the command at index to FFmpeg.executeAsync together with a ShapeDrawer holding index + 1, the whole
     * list and the output path. index must be below commands.size(), or get throws
     * IndexOutOfBoundsException.
     */
    public final void runCommandList(final ArrayList<String[]> commands, final int index, final String outputPath) {
        FFmpeg.executeAsync(commands.get(index), new ShapeDrawer(this, index + 1, commands, outputPath, 4));
    }

    /**
     * Sizes the banner to the screen width in dp before loading; for example, 1080 px at density
     * 2.625 gives 411 dp. adView must already exist, and onCreate creates it just before calling
     * this.
     */
    public final void loadAdBanner() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Appends one square thumbnail for photo index to container. Glide loads the uri into an inner
     * image centered in an outer group. Tapping the image opens a CropClickListener holding this
     * index and uri. With showBorder, a transparent card with a red stroke is laid over the image.
     */
    public final void addThumbnail(final LinearLayout container, String uri, int index, boolean showBorder) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.centerCrop();
        // All three sizes use UiUtils.scaledSize with the same base values and a different factor:
        // 0.85 for the outer group, and 0.65 for both the image and the border card, so the border
        // matches the image exactly.
        int thumbSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.85);
        ViewGroup frame = FileUtils.createGroup(this, thumbSize, thumbSize);
        int innerSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
        ImageView imageView = FileUtils.createImageView(this, innerSize, innerSize);
        Glide.with(getApplicationContext()).load(uri).apply(options).into(imageView);
        frame.addView(imageView);
        container.addView(frame);
        imageView.setOnClickListener(new CropClickListener(this, index, uri, 1));
        if (showBorder) {
            MaterialCardView card = new MaterialCardView(this);
            int borderSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.65);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(borderSize, borderSize);
            // Centered, so the border is drawn over the centered image.
            params.gravity = Gravity.CENTER;
            card.setLayoutParams(params);
            card.setCardBackgroundColor(Color.TRANSPARENT);
            card.setStrokeColor(Color.RED);
            // The stroke is 0.4% of the screen height; for example, 1920 px gives 7.68, which is
            // cut to 7 px.
            card.setStrokeWidth((int) (0.004 * screenHeight));
            frame.addView(card);
        }
    }

    /**
     * Ignored, because overlay placement is computed from screenWidth and the template size, never
     * from the texture size.
     */
    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to this class rather than to the
        // TextureView. The player lets go of the Surface first; a new texture makes both again.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // Assumes onSurfaceTextureAvailable created previewSurface. Nulling it makes
        // onActivityResult skip the preview rebuild until a new texture arrives.
        previewSurface.release();
        previewSurface = null;
        surface.release();
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Nothing moves unless a player exists, reports that it is playing, and the playing flag
        // is set, so after onPause the overlays stay where they were.
        if (mediaPlayer == null || !mediaPlayer.isPlaying() || !playing) return;
        // Frame index at 30 frames per second
        int frame = (int) ((((long) mediaPlayer.getCurrentPosition()) * 30) / 1000);
        // Frames at or past MagicState.frameCount update nothing, so the overlays and the
        // preview image keep their last state.
        if (frame >= 0 && frame < MagicState.frameCount && playing) {
            // Overlay i reads track i of MagicState.entries at this frame. A missing track, or a
            // frame past the end of that track, throws inside the try. Only that overlay is
            // skipped and the loop goes on.
            for (int i = 0; i < overlayViews.size(); i++) {
                try {
                    FloatBounds values = (FloatBounds) ((ArrayList) MagicState.entries.get(i)).get(frame);
                    // The positions are stored in the same units as MagicState.templateWidth by
                    // templateHeight and are turned into fractions here. For example, posX 360
                    // with templateWidth 720 gives 0.5, which is later multiplied by parentWidth.
                    float xRatio = values.x / MagicState.templateWidth;
                    float yRatio = values.y / MagicState.templateHeight;
                    float rotation = values.rotation;
                    float scale = values.scale;
                    float alpha = values.alpha;
                    // Slot numbers in infor.txt start at 1, so overlay i reads entry i + 1. Both
                    // sizes are read from the file again for every overlay on every frame.
                    int imageWidth = TemplateInfo.getImageWidth(i + 1, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                    int imageHeight = TemplateInfo.getImageHeight(i + 1, PathUtils.templateDir(this, sourceLink) + "/infor.txt");
                    // Width over height of the slot's image; for example, 360 by 480 gives 0.75.
                    float videoRatio = (float) imageWidth / imageHeight;
                    float parentRatio = (float) MagicState.templateWidth / MagicState.templateHeight;
                    int parentWidth;
                    int parentHeight;
                    // Rebuilds the size of the preview box from onCreate, whose long side is 0.97
                    // of the screen width. For example, a 1080 px screen and a 720x1280 template
                    // give ratio 0.5625, a height of 1047 and a width of 589.
                    if (parentRatio > 1.0f) {
                        parentWidth = (int) (((double) screenWidth * 0.97));
                        parentHeight = (int) (((double) (screenWidth) * 0.97) / parentRatio);
                    } else {
                        parentWidth = (int) (((double) screenWidth * 0.97) * parentRatio);
                        parentHeight = (int) (((double) screenWidth) * 0.97);
                    }
                    // Every case maps the overlay's width to screen pixels and derives the
                    // height from its ratio.
                    if (parentWidth < parentHeight) {
                        if (videoRatio <= 1.0f) {
                            // Maps source pixels to screen pixels. For example, parentWidth 1047,
                            // imageWidth 360 and templateWidth 720 give 523.
                            overlayWidth = (int) (((float) parentWidth * (float) imageWidth) / MagicState.templateWidth);
                            overlayHeight = (int) (overlayWidth / videoRatio);
                        } else {
                            overlayWidth = (int) (((float) parentWidth * (float) imageWidth) / MagicState.templateWidth);
                            overlayHeight = (int) (overlayWidth / videoRatio);
                        }
                    } else {
                        overlayWidth = (int) (((float) parentWidth * (float) imageWidth) / MagicState.templateWidth);
                        overlayHeight = (int) (overlayWidth / videoRatio);
                    }
                    // Both branches place the overlay with the same steps: size from the scale
                    // percentage, top-left margins from the stored point, then rotation, photo and
                    // alpha.
                    if (MagicState.templateWidth > MagicState.templateHeight) {
                        // The scale is a percentage. For example, overlayWidth 400 at scale 50 gives
                        // 200 px.
                        overlayParams = new FrameLayout.LayoutParams((int) (((float) overlayWidth * scale) / 100.0f), (int) (((float) overlayHeight * scale) / 100.0f));
                        // With TOP | LEFT gravity the margins act as absolute x and y
                        // inside previewContainer.
                        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                        // Centers the scaled overlay on its stored point. For example, parentWidth
                        // 1047, xRatio 0.5 and scaled width 200 give 523.5 - 100 = 423.5, which is
                        // cut to 423. The half width uses integer division.
                        overlayParams.leftMargin = (int) (((float) parentWidth * xRatio) - ((int) (((float) overlayWidth * scale) / 100.0f) / 2));
                        overlayParams.topMargin = (int) (((float) parentHeight * yRatio) - ((int) (((float) overlayHeight * scale) / 100.0f) / 2));
                        ImageView overlayView = overlayViews.get(i);
                        overlayView.setRotation(rotation);
                        overlayView.setLayoutParams(overlayParams);
                        // The photo is set again from photoBitmaps on every frame, so a bitmap
                        // replaced in MagicState appears on the next frame without rebuilding the
                        // views.
                        overlayViews.get(i).setImageBitmap(null);
                        overlayViews.get(i).setImageBitmap(MagicState.photoBitmaps.get(i));
                        // An alpha of -1 leaves the view's current alpha unchanged. Other values
                        // are percentages; for example, 40 gives 0.4.
                        if (alpha != -1.0f)
                            overlayViews.get(i).setAlpha(alpha / 100.0f);
                    } else {
                        overlayParams = new FrameLayout.LayoutParams((int) (((float) overlayWidth * scale) / 100.0f), (int) (((float) overlayHeight * scale) / 100.0f));
                        overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
                        overlayParams.leftMargin = (int) (((float) parentWidth * xRatio) - ((int) (((float) overlayWidth * scale) / 100.0f) / 2));
                        overlayParams.topMargin = (int) (((float) parentHeight * yRatio) - ((int) (((float) overlayHeight * scale) / 100.0f) / 2));
                        ImageView overlayView = overlayViews.get(i);
                        overlayView.setRotation(rotation);
                        overlayView.setLayoutParams(overlayParams);
                        overlayViews.get(i).setImageBitmap(null);
                        overlayViews.get(i).setImageBitmap(MagicState.photoBitmaps.get(i));
                        if (alpha != -1.0f)
                            overlayViews.get(i).setAlpha(alpha / 100.0f);
                    }
                } catch (Exception e) {
                }
            }

            try {
                // infoOverlayView exists only if infor.txt existed at the last addOverlayViews. It
                // shows overlayBitmap whenever one is set.
                if (infoOverlayView != null) {
                    if (overlayBitmap != null)
                        infoOverlayView.setImageBitmap(overlayBitmap);
                }
                // The template's picture for this frame is data/d<frame>.png, with .jpg tried
                // next; frame 45, for example, looks for data/d45.png. If neither file exists,
                // previewImage keeps the last picture. Decoding errors are swallowed.
                if (FileUtils.fileExists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png")) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".png", bmOptions);
                    if (previewImage != null) {
                        previewImage.setImageBitmap(null);
                        previewImage.destroyDrawingCache();
                        previewImage.setImageBitmap(bitmap);
                    }
                } else {
                    if (FileUtils.fileExists(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg")) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.templateDir(this, sourceLink) + "/data/d" + frame + ".jpg", bmOptions);
                        if (previewImage != null) {
                            previewImage.setImageBitmap(null);
                            previewImage.destroyDrawingCache();
                            previewImage.setImageBitmap(bitmap);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public MainActivity() {
        new AppConstants();
        Environment.getExternalStorageDirectory().getPath();
    }


    /**
     * Deletes children depth first and then the item itself. It stops at the first child that
     * cannot be deleted and returns false, leaving the rest. Any exception, for example list()
     * returning null so the loop throws, leads to one last delete attempt on the item and a false
     * result.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
            return fileOrDirectory.delete();
        } catch (Exception e) {
            fileOrDirectory.delete();
            return false;
        }
    }

    /**
     * Creates MagicState.totalCount overlays at size 0x0; onSurfaceTextureUpdated gives them their
     * real size on each frame. Overlays past the end of photoBitmaps start with no bitmap.
     */
    public final void addOverlayViews() {
        // A rebuild (a new surface or new music) first takes out the views of the last build.
        for (ImageView old : overlayViews) {
            previewContainer.removeView(old);
        }
        overlayViews.clear();
        // The frame and info views are removed too. They are recreated below and must be added
        // after the new overlays so they draw above them.
        previewContainer.removeView(infoOverlayView);
        previewContainer.removeView(previewImage);
        for (int i = 0; i < MagicState.totalCount; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            if (i < MagicState.photoBitmaps.size())
                imageView.setImageBitmap(MagicState.photoBitmaps.get(i));
            previewContainer.addView(imageView);
            overlayViews.add(imageView);
        }
        // previewImage copies the preview box: 0.97 of the screen width wide for wide templates,
        // 0.97 tall for tall ones. For example, a 1280x720 template on a 1080 px screen gives 1047
        // by 589.
        previewImage = new ImageView(this);
        if ((float) MagicState.templateWidth / MagicState.templateHeight > 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((screenWidth * 0.97) / ((float) MagicState.templateWidth / MagicState.templateHeight)));
            params.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(params);
        } else if (((float) MagicState.templateWidth / MagicState.templateHeight) == 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((screenWidth * 0.97) / ((float) MagicState.templateWidth / MagicState.templateHeight)));
            params.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (((float) MagicState.templateWidth / MagicState.templateHeight) * ((0.97) * (double) screenWidth)), (int) ((double) screenWidth * 0.97));
            params.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(params);
        }
        // The info layer is made only when the template's infor.txt exists. It is added before
        // previewImage, so the frame picture still draws on top.
        if (FileUtils.exists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
            infoOverlayView = new ImageView(this);
            if ((float) MagicState.templateWidth / MagicState.templateHeight > 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((screenWidth * 0.97) / ((float) MagicState.templateWidth / MagicState.templateHeight)));
                params.gravity = Gravity.CENTER;
                infoOverlayView.setLayoutParams(params);
            } else if (((float) MagicState.templateWidth / MagicState.templateHeight) == 1) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((screenWidth * 0.97) / ((float) MagicState.templateWidth / MagicState.templateHeight)));
                params.gravity = Gravity.CENTER;
                infoOverlayView.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (((float) MagicState.templateWidth / MagicState.templateHeight) * ((0.97) * (double) screenWidth)), (int) ((double) screenWidth * 0.97));
                params.gravity = Gravity.CENTER;
                infoOverlayView.setLayoutParams(params);
            }
            previewContainer.addView(infoOverlayView);
        }
        previewContainer.addView(previewImage);
    }

    /**
     * Replaces previewImage with a new empty view of the preview box size, which drops the last
     * frame picture. Wide and square templates share the else branch. The new view is added last,
     * so it sits above the overlays. It is called when a surface appears, on resume after a pause,
     * and when new music arrives.
     */
    public final void refreshPreviewImage() {
        previewContainer.removeView(previewImage);
        previewImage = new ImageView(this);
        if ((float) MagicState.templateWidth / MagicState.templateHeight < 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (((float) MagicState.templateWidth / MagicState.templateHeight) * ((0.97) * (double) screenWidth)), (int) ((double) screenWidth * 0.97));
            params.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.97), (int) ((screenWidth * 0.97) / ((float) MagicState.templateWidth / MagicState.templateHeight)));
            params.gravity = Gravity.CENTER;
            previewImage.setLayoutParams(params);
        }
        previewContainer.addView(previewImage);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 304 carries the picked music. A name longer than 20 characters is cut to its
        // first 19 plus "..", so a 25-character name shows 19 characters and the dots.
        if (requestCode == 304 && resultCode == RESULT_OK) {
            newMusicPath = data.getStringExtra("new_music");
            String musicName = data.getStringExtra("name_music");
            if (musicName.length() > 20)
                musicName = musicName.substring(0, 19) + "..";
            musicNameView.setText(musicName);
            musicChanged = true;
            // Rebuilds only while a surface exists. Otherwise musicChanged stays true, and
            // onSurfaceTextureAvailable does the same work when the surface arrives.
            if (previewSurface != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                deleteIcon.setVisibility(View.VISIBLE);
                refreshPreviewImage();
                String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
                // The temp directory is emptied before the new FFmpeg run, and the overlays are
                // then rebuilt on the cleared preview.
                File file = new File(PathUtils.getTempDir(this));
                deleteRecursive(file);
                addOverlayViews();
                String videoPath = PathUtils.getVideoPath(this);
                String trimPath = PathUtils.getFilePath(this, "trim_audio.mp4");

                musicChanged = true;
                MagicState.musicPath = newMusicPath;
                // If the picked file does not exist, the pack's own audio for
                // MagicState.templateName is used instead.
                if (!FileUtils.fileExists(newMusicPath)) {
                    newMusicPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                    MagicState.musicPath = newMusicPath;
                } else {
                    if (musicName.length() > 20)
                        musicName = musicName.substring(0, 19) + "..";
                    musicNameView.setText(musicName);
                }
                // Second step: reads trim_audio.mp4 and the music as two inputs and copies streams
                // without re-encoding. It ends at the shorter input and writes new_audio.mp4. The
                // -s value is the template size, for example 720x1280.
                String[] mergeCommand = new String[]{"-i", trimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};
                // First step: copy the source from the start for MagicState.durationMs / 1000
                // seconds into trim_audio.mp4. For example, 15000 becomes "15.0". Splitting on
                // spaces means neither path may contain a space.
                String[] trimCommand = ("-ss 0:0:0 -i " + videoPath + " -t " + ((float) MagicState.durationMs / 1000) + " -c copy " + trimPath).split(" ");
                // Order matters, because the merge reads trim_audio.mp4, which exists only after
                // the trim has run. The trim therefore sits at index 0, where runCommandList
                // starts.
                final ArrayList<String[]> commandsList = new ArrayList<>();
                commandsList.add(trimCommand);
                commandsList.add(mergeCommand);
                // The progress dialog is shown only while the activity is not finishing. The
                // FFmpeg chain starts either way.
                if (!isFinishing()) {
                    DialogUtils.createProgressDialog(MainActivity.this, "Creating..").show();
                }
                runCommandList(commandsList, 0, outputPath);
            }
        }
        // The crop result is handed to CropResultRunnable on the UI thread only when the crop succeeded.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                MainActivity.this.runOnUiThread(new CropResultRunnable(this, resultUri, 8, false));
            }
        }
        // The photo-pick result rebuilds every thumbnail from MagicState.photoPaths. The intro
        // opens while the "intro" preference is still false.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            // For request 256, the row is emptied and one thumbnail is added per path in
            // MagicState.photoPaths, none with the red border. The prompt becomes INVISIBLE, so it
            // keeps its space in pictureFrame.
            thumbnailRow.removeAllViews();
            selectPhotosText.setVisibility(View.INVISIBLE);
            for (int i = 0; i < MagicState.photoPaths.size(); i++) {
                addThumbnail(thumbnailRow, MagicState.photoPaths.get(i), i, false);
                int imageWidth = TemplateInfo.getImageWidth(i + 1, PathUtils.templateDir(this, MagicState.templateName) + "/infor.txt");
                int imageHeight = TemplateInfo.getImageHeight(i + 1, PathUtils.templateDir(this, MagicState.templateName) + "/infor.txt");
            }
            // The "intro" flag lives in the preferences file named after the package. This method
            // only reads it, so the intro opens after each pick while the flag is false.
            SharedPreferences prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
            boolean didTutorialShow = prefs.getBoolean("intro", false);
            if (!didTutorialShow) {
                Intent intro = new Intent(this, ShowIntroActivity.class);
                startActivity(intro);
            }

        }
        // Request 288 returns from DownloadActivity. On success with infor.txt now present, the
        // template loads just as in onCreate. A cancel closes this screen too. Success without
        // infor.txt does nothing.
        if (requestCode == 288) {
            if (resultCode == Activity.RESULT_OK && FileUtils.fileExists(PathUtils.templateDir(this, sourceLink) + "/infor.txt")) {
                MagicState.clearState();
                new MediaTask(this, 3, sourceLink).execute();
            }
            if (resultCode == Activity.RESULT_CANCELED) finish();
        }
    }

    @Override
    public final void onDestroy() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
            FFmpeg.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playing = false;
        wasPaused = true;
        super.onPause();
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String iconDir = "file:///android_asset/icon/";
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);
        // The orientation is not set on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight return pixels. Every size below is a fraction of these
        // two values.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        rootFrame = findViewById(R.id.root_layout);
        rootFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.Bground));
        RequestOptions options = new RequestOptions();
        options.fitCenter();
        options.priority(Priority.HIGH);
        // The top bar spans the width at 8% of the screen height, for example 153 px on a 1920 px
        // screen.
        topBar = FileUtils.createFrame(this, 0, screenWidth, (int) ((double) screenHeight * 0.08));
        rootFrame.addView(topBar);
        topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.Blanguage));
        ImageView backBtn = FileUtils.createIconView(this, (int) ((double) screenWidth * 0.04), (int) ((double) screenHeight * 0), (int) ((double) screenHeight * 0.03), (int) ((double) screenHeight * 0.03));
        String iconBack = iconDir + "icon_back_dark.png";
        UiUtils.loadImage(iconBack, Glide.with(getApplicationContext()), options, backBtn);
        topBar.addView(backBtn);
        // MainActivityClickListener gets a number per control: 0 for back, 1 for the music row, 2
        // for the delete icon, 3 for the prompt text, 4 for the picture icon and 5 for the making
        // button.
        backBtn.setOnClickListener(new MainActivityClickListener(this, 0));
        TextView titleView = new TextView(this);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        titleView.setLayoutParams(textParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.Bwhite));
        topBar.addView(titleView);
        titleView.setText(getIntent().getStringExtra("name"));
        String music_default = getIntent().getStringExtra("music");

        int shadowHeight = getResources().getDimensionPixelSize(R.dimen.in_shadow_height);

        View shadow = FileUtils.createDivider(this, 0, screenWidth, shadowHeight);
        shadow.setBackgroundResource(R.drawable.shadow_linear);
        topBar.addView(shadow);

        // The scroll area starts at 18% of the screen height, below the bar and the ad row, and is
        // 81% tall. On a 1920 px screen it starts at 345 and is 1555 tall.
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(screenWidth, (int) ((double) screenHeight - 0.19 * screenHeight));
        topParams.topMargin = (int) (0.18 * screenHeight);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(topParams);
        rootFrame.addView(scrollView);

        contentColumn = new LinearLayout(this);
        contentColumn.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);


        FrameLayout.LayoutParams topParams2 = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams2.gravity = Gravity.TOP;

        contentFrame = new FrameLayout(this);
        adContainer = new FrameLayout(this);
        contentFrame.setLayoutParams(contentParams);
        contentColumn.addView(contentFrame);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ad row sits just under the 8% top bar, at 8.5% of the screen height, on rootFrame
        // and outside the scroll area.
        adParams.topMargin = (int) ((0.085) * screenHeight);
        adContainer.setLayoutParams(adParams);
        rootFrame.addView(adContainer);



        RequestOptions iconOptions = new RequestOptions();
        iconOptions.fitCenter();
        iconOptions.priority(Priority.HIGH);

        pictureFrame = FileUtils.createFrame(this, screenWidth, screenWidth, (int) (UiUtils.size(screenWidth, 0.95, 150.0, 720.0) + 0 * (double) screenHeight));
        contentFrame.addView(pictureFrame);

        actionFrame = FileUtils.createFrame(this, screenWidth + (int) UiUtils.size(screenWidth, 0.95, 150.0, 720.0), screenWidth, (int) (UiUtils.size(screenWidth, 0.9, 150.0, 720.0) + 0 * (double) screenHeight));
        contentFrame.addView(actionFrame);

        // Icons scale with the screen width through UiUtils.scaledSize: factor 0.35 for the
        // picture and music icons, 0.25 for the next arrow and 0.4 for the delete icon.
        int iconSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35);
        ImageView chooseMedia = FileUtils.createIconView(this, (int) (0.02 * (double) screenWidth), (int) (0 * (double) screenWidth), iconSize, iconSize);
        pictureFrame.addView(chooseMedia);
        String pictureIconFile = "picture_icon.png";
        String iconPath = iconDir + pictureIconFile;
        if (!isFinishing()) {
            UiUtils.loadImage(iconPath, Glide.with(getApplicationContext()), iconOptions, chooseMedia);
        }

        ImageView musicIcon = FileUtils.createIconView(this, (int) (0.02 * (double) screenWidth), (int) (0 * (double) screenWidth), iconSize, iconSize);
        actionFrame.addView(musicIcon);
        String musicIconFile = "music_icon.png";
        iconPath = iconDir + musicIconFile;
        if (!isFinishing()) {
            UiUtils.loadImage(iconPath, Glide.with(getApplicationContext()), iconOptions, musicIcon);
        }

        musicNameView = FileUtils.createTextView(this.getApplicationContext(), (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (0.05 * (double) screenWidth), (int) (0 * (double) MainCategory.screenHeight));
        musicNameView.setTextAppearance(android.R.style.TextAppearance_Small);
        musicNameView.setText("Replace Music");
        musicNameView.setTypeface(musicNameView.getTypeface(), Typeface.BOLD);
        musicNameView.setTextColor(ContextCompat.getColor(this, R.color.Blanguage));
        actionFrame.addView(musicNameView);
        // The whole actionFrame takes the music click, not just its icon or text.
        actionFrame.setOnClickListener(new MainActivityClickListener(this, 1));

        int nextIconSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.25);
        ImageView nextIcon = FileUtils.createImageButton(this, (int) (0.02 * (double) screenWidth), (int) (0 * (double) screenWidth), nextIconSize, nextIconSize);
        actionFrame.addView(nextIcon);
        String nextIconFile = "music_next_b.png";
        iconPath = iconDir + nextIconFile;
        if (!isFinishing()) {
            UiUtils.loadImage(iconPath, Glide.with(getApplicationContext()), iconOptions, nextIcon);
        }

        int deleteIconSize = (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.4);
        deleteIcon = FileUtils.createImageButton(this, (int) (0.13 * (double) screenWidth), (int) (0 * (double) screenWidth), deleteIconSize, deleteIconSize);
        actionFrame.addView(deleteIcon);
        String deleteIconFile = "delete_icon_b.png";
        iconPath = iconDir + deleteIconFile;
        if (!isFinishing()) {
            Glide.with(getApplicationContext()).load(Uri.parse(iconPath)).apply(iconOptions).into(deleteIcon);
        }
        // Hidden until new music is applied in onActivityResult or onSurfaceTextureAvailable, both
        // of which make it visible.
        deleteIcon.setVisibility(View.GONE);
        deleteIcon.setOnClickListener(new MainActivityClickListener(this, 2));

        HorizontalScrollView thumbnailScroll = new HorizontalScrollView(this);
        FrameLayout.LayoutParams thumbnailScrollParams = new FrameLayout.LayoutParams((int) ((double) screenWidth * 0.85), (int) UiUtils.size(screenWidth, 0.95, 150.0, 720.0));
        // Right-aligned at 85% of the width, so the left part of pictureFrame stays free for the
        // picture icon.
        thumbnailScrollParams.gravity = Gravity.RIGHT;
        thumbnailScroll.setHorizontalScrollBarEnabled(false);
        thumbnailScroll.setLayoutParams(thumbnailScrollParams);
        pictureFrame.addView(thumbnailScroll);

        thumbnailRow = new LinearLayout(this);
        FrameLayout.LayoutParams thumbnailRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbnailRowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        thumbnailRow.setLayoutParams(thumbnailRowParams);
        thumbnailScroll.addView(thumbnailRow);

        double makingOffset = UiUtils.size(screenWidth, 0.97, 150.0, 720.0);
        makingFrame = FileUtils.createFrame(this, (int) makingOffset + screenWidth + (int) UiUtils.size(screenWidth, 0.9, 150.0, 720.0), screenWidth, (int) (makingOffset + 0 * (double) screenHeight));
        contentFrame.addView(makingFrame);

        selectPhotosText = FileUtils.createTextView(this.getApplicationContext(), (int) UiUtils.scaledSize(screenWidth, 0.97, 150.0, 720.0, 0.35) + (int) (0.05 * (double) screenWidth), (int) (0 * (double) MainCategory.screenHeight));
        selectPhotosText.setTextAppearance(android.R.style.TextAppearance_Small);
        // Uses MagicState.totalCount as it stands at this point; for example, 5 shows "Please
        // Select 5 Photos".
        selectPhotosText.setText("Please Select " + MagicState.totalCount + " Photos");
        selectPhotosText.setTextColor(ContextCompat.getColor(this, R.color.Blanguage));
        pictureFrame.addView(selectPhotosText);
        selectPhotosText.setOnClickListener(new MainActivityClickListener(this, 3));
        chooseMedia.setOnClickListener(new MainActivityClickListener(this, 4));

        ImageView makingButton = FileUtils.createOverlayImage(this, 0, -(int) (0.02 * (double) screenHeight), (int) (0.77 * (double) screenWidth), (int) UiUtils.size(screenWidth, 0.97, 150.0, 720.0));
        String makingIconPath = iconDir + "icon_making.png";
        UiUtils.loadImage(makingIconPath, Glide.with(getApplicationContext()), iconOptions, makingButton);
        makingFrame.addView(makingButton);
        makingButton.setOnClickListener(new MainActivityClickListener(this, 5));

        FrameLayout previewFrame = new FrameLayout(this);
        // A square of 0.97 of the screen width. previewContainer inside it is cut to the
        // template's aspect ratio below.
        FrameLayout.LayoutParams frameVideoParams = new FrameLayout.LayoutParams((int) (0.97 * (double) screenWidth), (int) (0.97 * (double) screenWidth));
        frameVideoParams.topMargin = (int) (0.01 * (double) screenHeight);
        previewFrame.setLayoutParams(frameVideoParams);
        previewFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.Btcolor));
        contentFrame.addView(previewFrame);

        // The preview box follows the aspect ratio of MagicState.templateWidth to templateHeight.
        // A zero templateHeight falls back to a 9:16 portrait box. For example, width 1080 gives a
        // height of 1047 and a width of 589.
        if (MagicState.templateHeight != 0) {
            if ((float) MagicState.templateWidth / MagicState.templateHeight < 1) {
                previewContainer = FileUtils.createPreviewFrame(this, 0, (int) (((float) MagicState.templateWidth / MagicState.templateHeight) * (0.97 * (double) screenWidth)), (int) (0.97 * (double) screenWidth));
            } else {
                previewContainer = FileUtils.createPreviewFrame(this, 0, (int) (0.97 * (double) screenWidth), (int) ((0.97 * (double) screenWidth) / ((float) MagicState.templateWidth / MagicState.templateHeight)));
            }
        } else {
            previewContainer = FileUtils.createPreviewFrame(this, 0, (int) (9.0 * (0.97 * (double) screenWidth) / 16.0), (int) (0.97 * (double) screenWidth));
        }
        previewContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.Btcolor));
        previewFrame.addView(previewContainer);

        try {
            // The whole ad setup sits in one try, so any failure leaves the editor working without
            // a banner. An empty test-device list is applied before the AdView is made.
            MobileAds.initialize(this);
            final ArrayList<String> testDeviceIds = new ArrayList<>();
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
            adContainer.removeAllViews();
            adView = new AdView(this);
            adView.setAdUnitId(getResources().getString(R.string.AdmobBanner));
            adContainer.addView(adView);
            scrollView.post(new ActivityTask(this, 6));
            loadAdBanner();
        } catch (Exception ignored) {
        }

        // Read before the template check, because PathUtils.prepareDir and templateDir resolve the
        // template folder from it.
        sourceLink = getIntent().getStringExtra("source_link");
        String name = getIntent().getStringExtra("name");
        String iconLink = getIntent().getStringExtra("icon_link");
        PathUtils.prepareDir(this, sourceLink);
        String effectPath = PathUtils.templateDir(this, sourceLink) + "/infor.txt";
        // infor.txt marks a template that is already on disk. Its state is cleared and MediaTask
        // loads it. Otherwise DownloadActivity fetches it and comes back as request 288.
        if (FileUtils.fileExists(effectPath)) {
            MagicState.clearState();
            new MediaTask(this, 3, sourceLink).execute();

            // The spacer, 10% of the screen height, is added under the ad only when the template
            // is already present.
            int spacerHeight = (int) ((0.1f) * screenHeight);
            View spacer = FileUtils.createDivider(this, 0, screenWidth, spacerHeight);
            adContainer.addView(spacer);

        } else {
            String sizeImage = getIntent().getStringExtra("sizeimage");
            Intent intent = new Intent(MainActivity.this, DownloadActivity.class);
            intent.putExtra("linkvideo", sourceLink);
            intent.putExtra("linkicon", iconLink);
            intent.putExtra("sizeimage", sizeImage);
            startActivityForResult(intent, 288);
        }
    }


    @Override
    public final void onResume() {
        try {
            // Only a return from a pause restarts playback: a fresh preview image, a seek to 0,
            // start, and playing set again. saveOpened is cleared on every resume. Errors are
            // swallowed so super.onResume still runs.
            if (wasPaused) {
                refreshPreviewImage();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                playing = true;
            }
            wasPaused = false;
            saveOpened = false;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        previewSurface = new Surface(surfaceTexture);
        refreshPreviewImage();
        if (musicChanged) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            deleteIcon.setVisibility(View.VISIBLE);
            String outputPath = PathUtils.getFilePath(this, "new_audio.mp4");
            File file = new File(PathUtils.getTempDir(this));
            deleteRecursive(file);
            addOverlayViews();
            String videoPath = PathUtils.getVideoPath(this);
            String trimPath = PathUtils.getFilePath(this, "trim_audio.mp4");

            musicChanged = true;
            MagicState.musicPath = newMusicPath;
            if (!FileUtils.fileExists(newMusicPath)) {
                newMusicPath = PathUtils.getDefaultAudio(this, MagicState.templateName);
                MagicState.musicPath = newMusicPath;
            } else {
                // Here the shown name comes from the file name in the path, because no picker name
                // is available in this callback.
                String musicName = new File(newMusicPath).getName();
                if (musicName.length() > 20)
                    musicName = musicName.substring(0, 19) + "..";
                musicNameView.setText(musicName);
            }
            String[] mergeCommand = new String[]{"-i", trimPath, "-i", newMusicPath, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};
            // The same trim as in onActivityResult: start at 0:0:0 and keep durationMs / 1000
            // seconds, so 12500 gives 12.5.
            String[] trimCommand = ("-ss 0:0:0 -i " + videoPath + " -t " + ((float) MagicState.durationMs / 1000) + " -c copy " + trimPath).split(" ");
            final ArrayList<String[]> commandsList = new ArrayList<>();
            commandsList.add(trimCommand);
            commandsList.add(mergeCommand);
            if (!isFinishing()) {
                DialogUtils.createProgressDialog(MainActivity.this, "Creating..").show();
            }
            runCommandList(commandsList, 0, outputPath);
        } else {
            // Without new music, the temp directory is still emptied and the overlays rebuilt, but
            // the delete icon keeps its current visibility.
            deleteRecursive(new File(PathUtils.getTempDir(this)));
            addOverlayViews();
            String videoPath = PathUtils.getVideoPath(this);

            String outputPath = PathUtils.getFilePath(this, "add_audio.mp4");
            String trimPath = PathUtils.getFilePath(this, "tri,_audio.mp4");
            String music = "";
            // If MagicState.musicPath is not an existing file, the pack's own audio is used and
            // stored back.
            if (!FileUtils.fileExists(MagicState.musicPath)) {
                music = PathUtils.getDefaultAudio(this, MagicState.templateName);
                MagicState.musicPath = music;
            } else {
                String musicName = new File(MagicState.musicPath).getName();
                if (musicName.length() > 20)
                    musicName = musicName.substring(0, 19) + "..";
                musicNameView.setText(musicName);
                music = MagicState.musicPath;
            }
            // Cuts the source from 0 to MagicState.durationMs milliseconds with stream copy. The
            // second command then adds music and stops at the shorter input.
            String trimCommand = "-ss 0 -i " + videoPath + " -to " + MagicState.durationMs / 1000.0f + " -c copy " + trimPath;
            String[] mergeCommand = new String[]{"-i", trimPath, "-i", music, "-codec", "copy", "-shortest", "-s", MagicState.templateWidth + "x" + MagicState.templateHeight, outputPath};
            String[] trimArgs = (trimCommand).split(" ");
            final ArrayList<String[]> commandsList = new ArrayList<>();
            commandsList.add(trimArgs);
            commandsList.add(mergeCommand);
            if (!isFinishing()) {
                DialogUtils.createProgressDialog(MainActivity.this, "Creating..").show();
            }
            runCommandList(commandsList, 0, outputPath);
        }
        // Cleared at the end, so the next surface takes the default branch unless new music
        // arrives first.
        musicChanged = false;
    }

}
