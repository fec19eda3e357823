/*
 * Shows a grid of entries in a RecyclerView in one of two modes, fixed at construction: mode 0
 * lists video items for MyVideoCreationActivity, and any other mode lists theme items for
 * MainCategory. Each entry is an ItemInfo, and its id chooses the cell kind: "ad" gives a native
 * ad, "color" gives a placeholder with a random colored block, and anything else gives a regular
 * cell. onCreateViewHolder builds each cell's view tree in code inside the frame from item_main.
 * onBindViewHolder then sets a click listener and starts a Glide bitmap load, with a
 * ThumbnailLoadCallback that receives the result. The caller must assign activity, items and
 * colors before the RecyclerView first asks for counts or views, and activity must be the class
 * the mode casts it to.
 */
package app.gallery;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.Bitmap;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import utils.UiUtils;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MainCategory;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.MyVideoCreationActivity;
import com.video.superpower.cameramagic.videofx.magic.video.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.editor.listeners2.ItemClickListener;

import paths.PathUtils;

import utils.FileUtils;

/**
 * One adapter covers both screens. Every override switches on mode, so the same instance never
 * mixes video holders with theme holders.
 */
public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast to MyVideoCreationActivity in mode 0 and to MainCategory in every other mode. If the
     * wrong activity is assigned, a ClassCastException is thrown the first time a holder is
     * created or bound.
     */
    public Activity activity;
    /**
     * Raw list whose elements are cast to ItemInfo at every use. A null list, or a null id on any
     * element, throws as soon as the count or view type is read.
     */
    public ArrayList items;
    /**
     * 0 selects the video layout and holders; any other value selects the theme layout and
     * holders.
     */
    public final int mode;
    /**
     * Indexed by new Random().nextInt(6), so it needs at least six entries, each accepted by
     * Color.parseColor, or placeholder creation fails.
     */
    public String[] colors;

    /**
     * Only mode is set here, so the public fields must be filled in before the adapter is
     * attached.
     */
    public ThemeAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Registers each asset view of the inflated ad layout with the NativeAdView by id, then fills
     * it from the ad. Assets the ad lacks are hidden instead of left with stale text. The headline
     * is cast and set with no null check, so the layout must contain ad_headline as a TextView.
     */
    public static void populateNativeAd(ThemeAdapter themeAdapter, NativeAd nativeAd, NativeAdView nativeAdView) {
        // Dereferencing the adapter makes a null argument throw NullPointerException here; nothing
        // else uses it.
        themeAdapter.getClass();
        // Every view is registered before any content is set, because the getters below read back
        // these same registrations.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // findViewById returns null when the layout has no ad_media view, so media content is set
        // only if one was found.
        if (nativeAdView.getMediaView() != null) {
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        // A missing body or call to action uses INVISIBLE, which keeps the view's space so the
        // rest of the ad layout does not shift.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon instead uses GONE, so an ad without an icon gives its space back to the
        // neighboring views.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // The store view is optional in the layout. When the layout has it, the store text wins,
        // then the advertiser name, and the view is hidden only when both are null.
        if (nativeAdView.getStoreView() != null) {
            if (nativeAd.getStore() != null) {
                nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            } else {
                // The advertiser name, when there is one, takes the store view's place.
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getAdvertiser());
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                }
            }
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public final int getItemCount() {
        // Both branches return the list size, so the count is the same in either mode, and ad and
        // color rows count as ordinary entries.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    // View types: 1 = native ad, 2 = color placeholder, 0 = regular item
    @Override
    public final int getItemViewType(int i) {
        // Both modes map ids the same way. For example, ids ["ad", "theme3", "color"] give view
        // types 1, 0, 2.
        switch (this.mode) {
            case 0:
                ArrayList arrayList = this.items;
                // The lone get makes an out-of-range position throw IndexOutOfBoundsException
                // before any id comparison.
                arrayList.get(i);
                // The comparison is exact and case-sensitive, so "Ad" or "COLOR" gets view type 0
                // and is loaded like a real item.
                if (((ItemInfo) arrayList.get(i)).id.equals("ad")) {
                    return 1;
                }
                if (((ItemInfo) arrayList.get(i)).id.equals("color")) {
                    return 2;
                }
                return 0;
            default:
                List list = this.items;
                list.get(i);
                if (((ItemInfo) list.get(i)).id.equals("ad")) {
                    return 1;
                }
                if (((ItemInfo) list.get(i)).id.equals("color")) {
                    return 2;
                }
                return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int i) {
        // Ad and color rows get their whole content when they are created, so binding does nothing
        // for them; only regular rows get a listener and an image load.
        switch (this.mode) {
            case 0:
                // The cast relies on onCreateViewHolder returning a VideoItemHolder for every view
                // type in mode 0, which it does on each path, including the exception path.
                VideoItemHolder videoItemHolder = (VideoItemHolder) baseHolder;
                ArrayList arrayList = this.items;
                if (!((ItemInfo) arrayList.get(i)).id.equals("color") && !((ItemInfo) arrayList.get(i)).id.equals("ad")) {
                    // The listener captures position i at bind time along with the code 3 (theme
                    // mode passes 2). A click therefore reports the position from the last bind,
                    // not one looked up when the click happens.
                    videoItemHolder.frame.setOnClickListener(new ItemClickListener(i, 3, this));
                    new RequestOptions().fitCenter();
                    MyVideoCreationActivity myVideoCreationActivity = (MyVideoCreationActivity) this.activity;
                    if (i >= 0 || i <= arrayList.size() - 1) {
                        RequestOptions requestOptions2 = new RequestOptions();
                        // The corner radius is 2% of the short screen side; for a 1080 px side
                        // that is (int)21.6 = 21 px.
                        requestOptions2.transform(new RoundedCorners((int) (MyVideoCreationActivity.screenShortSide * 0.02d)));
                        // The item id itself is the load source. Passing Integer.MIN_VALUE for
                        // both sizes is Glide's SIZE_ORIGINAL, so the bitmap decodes at full size.
                        // submit() does not put it into any ImageView; only the
                        // ThumbnailLoadCallback, given the holder and code 1, sees the result.
                        Glide.with(myVideoCreationActivity).asBitmap().load(((ItemInfo) arrayList.get(i)).id).apply(requestOptions2).listener(new ThumbnailLoadCallback(this, videoItemHolder, 1)).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        return;
                    }
                    RequestManager requestManager = Glide.with(myVideoCreationActivity);
                    ImageView imageView = videoItemHolder.image;
                    requestManager.getClass();
                    requestManager.clear(imageView);
                    return;
                }
                return;
            default:
                // In theme mode every holder is a MainItemHolder, whatever its view type.
                MainItemHolder mainItemHolder = (MainItemHolder) baseHolder;
                List list = this.items;
                if (!((ItemInfo) list.get(i)).id.equals("color") && !((ItemInfo) list.get(i)).id.equals("ad")) {
                    // Clicks are attached to the CardView that wraps the whole cell, not to the
                    // thumbnail, so the title area is clickable too.
                    mainItemHolder.mainImage.setOnClickListener(new ItemClickListener(i, 2, this));
                    new RequestOptions().fitCenter();
                    ((ItemInfo) list.get(i)).id.equals("theme46");
                    TextView titleText = mainItemHolder.titleText;
                    // A null or empty subtitle falls back to a fixed label. Otherwise the
                    // subtitle, not the title field, becomes the visible caption.
                    if (((ItemInfo) list.get(i)).subtitle == null || ((ItemInfo) list.get(i)).subtitle.equals("")) {
                        titleText.setText("#Funny Video");
                    } else {
                        String title = ((ItemInfo) list.get(i)).subtitle;
                        // Titles longer than 15 characters are shortened with ".."
                        titleText.setText("" + (title.length() > 15 ? UiUtils.truncate(title, 0, 15, new StringBuilder(), "..") : title));
                    }
                    if (((ItemInfo) list.get(i)).description != null && !((ItemInfo) list.get(i)).description.equals("")) {
                        String description = ((ItemInfo) list.get(i)).description;
                    }
                    String itemId = ((ItemInfo) list.get(i)).id;
                    MainCategory mainCategory = (MainCategory) this.activity;
                    SharedPreferences sharedPreferences = mainCategory.getApplicationContext().getSharedPreferences("MyPref", 0);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    sharedPreferences.getBoolean(itemId, false);
                    edit.commit();
                    // Only regular theme rows reach this point, and they are the only view type
                    // whose holder has a thumbnail, so it is not null here.
                    ImageView thumbnail = mainItemHolder.thumbnail;
                    if (i >= 0 || i <= list.size() - 1) {
                        // A recycled holder still shows the bitmap of the row it last held.
                        // Clearing it and showing the colored loading block first keeps the old
                        // thumbnail from appearing under the new caption while the download runs.
                        thumbnail.setImageBitmap(null);
                        mainItemHolder.loadingView.setVisibility(View.VISIBLE);
                        // The application context ties the request to the app's lifetime, not the
                        // activity's, so leaving the activity does not cancel it. The bitmap
                        // reaches the cell only through ThumbnailLoadCallback with code 0.
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(mainCategory.getApplicationContext()).asBitmap();
                        File baseDir = PathUtils.baseDir;
                        // No separator is added between getServerUrl() and id: id "theme7" with
                        // title "a.png" gives getServerUrl() + "theme7/a.png". The base path has to
                        // supply any trailing separator.
                        requestBuilder.load(PathUtils.getServerUrl() + new StringBuilder().append(((ItemInfo) list.get(i)).id).append("/").append(((ItemInfo) list.get(i)).title).toString()).apply(new RequestOptions()).listener(new ThumbnailLoadCallback(this, mainItemHolder, 0)).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        return;
                    }
                    RequestManager requestManager = Glide.with(mainCategory.getApplicationContext());
                    requestManager.getClass();
                    requestManager.clear(thumbnail);
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both modes inflate item_main and build everything else in code inside its R.id.frame.
        // All sizes come from one screen measure: screenShortSide in mode 0,
        // MainCategory.screenSize otherwise.
        switch (this.mode) {
            case 0:
                View videoItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main, viewGroup, false);
                VideoItemHolder videoItemHolder = new VideoItemHolder(videoItemView);
                FrameLayout frame = (FrameLayout) videoItemView.findViewById(R.id.frame);
                videoItemHolder.frame = frame;
                MyVideoCreationActivity myVideoCreationActivity = (MyVideoCreationActivity) this.activity;
                try {
                    // All ad cells show element 0 of MyVideoCreationActivity.sharedList, and the
                    // ad is filled only when the holder is created. A recycled ad holder therefore
                    // keeps its first ad for as long as it lives.
                    if (i == 1) {
                        NativeAdView nativeAdView = (NativeAdView) myVideoCreationActivity.getLayoutInflater().inflate(R.layout.ad_container, null);
                        // An empty or null sharedList, or an element that is not a NativeAd,
                        // throws here. The catch below then returns the holder with the frame
                        // unchanged.
                        populateNativeAd(this, (NativeAd) MyVideoCreationActivity.sharedList.get(0), nativeAdView);
                        frame.removeAllViews();
                        frame.addView(nativeAdView);
                        return videoItemHolder;
                    }
                    // The placeholder frame is 1.45 short sides tall, slightly taller than the 1.4
                    // of a regular cell. For a 1080 px side that is 1566 px, with a 1512 px inner
                    // frame centered inside it.
                    if (i == 2) {
                        frame.removeAllViews();
                        frame.setBackgroundColor(Color.parseColor("#ffffff"));
                        frame.getLayoutParams().width = MyVideoCreationActivity.screenShortSide;
                        frame.getLayoutParams().height = (int) (MyVideoCreationActivity.screenShortSide * 1.45d);
                        FrameLayout imageFrame = new FrameLayout(myVideoCreationActivity);
                        videoItemHolder.imageFrame = imageFrame;
                        FrameLayout.LayoutParams imageFrameParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide, (int) (MyVideoCreationActivity.screenShortSide * 1.4d));
                        imageFrameParams.gravity = Gravity.CENTER;
                        imageFrame.setLayoutParams(imageFrameParams);
                        frame.addView(imageFrame);
                        // nextInt(6) returns 0 to 5 inclusive, so only the first six colors are
                        // ever used.
                        int colorIndex = new Random().nextInt(6);
                        ImageView imageView = new ImageView(myVideoCreationActivity);
                        videoItemHolder.loadingView = imageView;
                        // The loading block is a square one short side across, pushed down by 15%.
                        // At 1080 px it is 1080 x 1080 with a 162 px top margin, the same spot a
                        // regular cell's image uses.
                        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide, MyVideoCreationActivity.screenShortSide);
                        loadingParams.topMargin = (int) (MyVideoCreationActivity.screenShortSide * 0.15d);
                        loadingParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        imageView.setBackgroundColor(Color.parseColor(this.colors[colorIndex]));
                        imageView.setLayoutParams(loadingParams);
                        imageFrame.addView(imageView);
                        // The header group is a full short side wide, with a height taken from
                        // UiUtils.size. It receives a single icon view 15% of the side square.
                        ViewGroup imageGroup = FileUtils.createImageGroup(myVideoCreationActivity, 0, MyVideoCreationActivity.screenShortSide, (int) UiUtils.size(MyVideoCreationActivity.screenShortSide, 0.15d, 600.0d, 600.0d));
                        frame.addView(imageGroup);
                        View iconView = FileUtils.createIconView(myVideoCreationActivity, 0, (int) (MyVideoCreationActivity.screenShortSide * 0.15d), (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                        imageGroup.addView(iconView);
                        // The row container is 30% of the side tall. Every view added to it is a
                        // third of the side wide and 15% tall: 360 x 162 px at 1080.
                        ViewGroup iconRow = FileUtils.createRowContainer(myVideoCreationActivity, 0, MyVideoCreationActivity.screenShortSide, (int) (MyVideoCreationActivity.screenShortSide * 0.3d));
                        frame.addView(iconRow);
                        View firstIcon = FileUtils.createIconView(myVideoCreationActivity, 0, MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                        iconRow.addView(firstIcon);
                        View secondIcon = FileUtils.createIconView(myVideoCreationActivity, MyVideoCreationActivity.screenShortSide / 3, MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                        iconRow.addView(secondIcon);
                        // Three empty frames of the same icon size are pinned to the bottom-right,
                        // top-left and top-right corners of the row. Their zero margins are set
                        // explicitly.
                        FrameLayout bottomRightSpacer = new FrameLayout(myVideoCreationActivity);
                        FrameLayout.LayoutParams bottomRightParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                        bottomRightParams.rightMargin = 0;
                        bottomRightParams.bottomMargin = 0;
                        bottomRightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        bottomRightSpacer.setLayoutParams(bottomRightParams);
                        iconRow.addView(bottomRightSpacer);
                        FrameLayout topLeftSpacer = new FrameLayout(myVideoCreationActivity);
                        FrameLayout.LayoutParams topLeftParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                        topLeftParams.leftMargin = 0;
                        topLeftParams.topMargin = 0;
                        topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
                        topLeftSpacer.setLayoutParams(topLeftParams);
                        iconRow.addView(topLeftSpacer);
                        FrameLayout topRightSpacer = new FrameLayout(myVideoCreationActivity);
                        FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                        topRightParams.leftMargin = 0;
                        topRightParams.topMargin = 0;
                        topRightParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        topRightSpacer.setLayoutParams(topRightParams);
                        iconRow.addView(topRightSpacer);
                        return videoItemHolder;
                    }
                } catch (Exception e) {
                    // Any exception while building an ad or color cell returns the holder as built
                    // so far. The cell may then be partly filled, and its loading view may be
                    // null.
                    return videoItemHolder;
                }
                // Regular video cell. It repeats the placeholder structure at height 1.4, leaves
                // the loading view without a background color, and adds the image and play icon
                // the bind step uses.
                frame.getLayoutParams().width = MyVideoCreationActivity.screenShortSide;
                frame.getLayoutParams().height = (int) (MyVideoCreationActivity.screenShortSide * 1.4d);
                FrameLayout imageFrame = new FrameLayout(myVideoCreationActivity);
                videoItemHolder.imageFrame = imageFrame;
                FrameLayout.LayoutParams imageFrameParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide, (int) (MyVideoCreationActivity.screenShortSide * 1.4d));
                imageFrameParams.gravity = Gravity.CENTER;
                imageFrame.setLayoutParams(imageFrameParams);
                frame.addView(imageFrame);
                ImageView loadingView = new ImageView(myVideoCreationActivity);
                videoItemHolder.loadingView = loadingView;
                FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide, MyVideoCreationActivity.screenShortSide);
                loadingParams.topMargin = (int) (MyVideoCreationActivity.screenShortSide * 0.15d);
                loadingParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                loadingView.setLayoutParams(loadingParams);
                imageFrame.addView(loadingView);
                // The same header group as in the placeholder, except that no icon view is added
                // inside it.
                frame.addView(FileUtils.createImageGroup(myVideoCreationActivity, 0, MyVideoCreationActivity.screenShortSide, (int) UiUtils.size(MyVideoCreationActivity.screenShortSide, 0.15d, 600.0d, 600.0d)));
                ViewGroup iconRow = FileUtils.createRowContainer(myVideoCreationActivity, 0, MyVideoCreationActivity.screenShortSide, (int) (MyVideoCreationActivity.screenShortSide * 0.3d));
                frame.addView(iconRow);
                View firstIcon = FileUtils.createIconView(myVideoCreationActivity, 0, MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                iconRow.addView(firstIcon);
                View secondIcon = FileUtils.createIconView(myVideoCreationActivity, MyVideoCreationActivity.screenShortSide / 3, MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                iconRow.addView(secondIcon);
                FrameLayout bottomRightSpacer = new FrameLayout(myVideoCreationActivity);
                FrameLayout.LayoutParams bottomRightParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                bottomRightParams.rightMargin = 0;
                bottomRightParams.bottomMargin = 0;
                bottomRightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                bottomRightSpacer.setLayoutParams(bottomRightParams);
                iconRow.addView(bottomRightSpacer);
                FrameLayout topLeftSpacer = new FrameLayout(myVideoCreationActivity);
                FrameLayout.LayoutParams topLeftParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                topLeftParams.leftMargin = 0;
                topLeftParams.topMargin = 0;
                topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
                topLeftSpacer.setLayoutParams(topLeftParams);
                iconRow.addView(topLeftSpacer);
                FrameLayout topRightSpacer = new FrameLayout(myVideoCreationActivity);
                FrameLayout.LayoutParams topRightParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide / 3, (int) (MyVideoCreationActivity.screenShortSide * 0.15d));
                topRightParams.leftMargin = 0;
                topRightParams.topMargin = 0;
                topRightParams.gravity = Gravity.TOP | Gravity.RIGHT;
                topRightSpacer.setLayoutParams(topRightParams);
                iconRow.addView(topRightSpacer);
                // Only this path sets holder.image. It has the same size and margin as the loading
                // view and is added after it, so a loaded bitmap draws over the loading view.
                ImageView videoImage = new ImageView(myVideoCreationActivity);
                videoItemHolder.image = videoImage;
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(MyVideoCreationActivity.screenShortSide, MyVideoCreationActivity.screenShortSide);
                imageParams.topMargin = (int) (MyVideoCreationActivity.screenShortSide * 0.15d);
                imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                videoImage.setLayoutParams(imageParams);
                imageFrame.addView(videoImage);
                // The play icon is added last, so it draws on top of the image. It is centered and
                // 10% of the short side square, 108 px at 1080.
                ImageView playIcon = new ImageView(myVideoCreationActivity);
                FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams((int) (MyVideoCreationActivity.screenShortSide * 0.1d), (int) (MyVideoCreationActivity.screenShortSide * 0.1d));
                playIconParams.gravity = Gravity.CENTER;
                playIcon.setBackgroundResource(R.drawable.play);
                playIcon.setLayoutParams(playIconParams);
                imageFrame.addView(playIcon);
                return videoItemHolder;
            default:
                // Theme mode: a CardView fills the inflated frame, with 5 px margins on each side,
                // and every cell kind builds its content inside that card.
                View mainItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main, viewGroup, false);
                MainItemHolder mainItemHolder = new MainItemHolder(mainItemView);
                FrameLayout titleFrame = (FrameLayout) mainItemView.findViewById(R.id.frame);
                mainItemHolder.titleFrame = titleFrame;
                MainCategory mainCategory = (MainCategory) this.activity;
                CardView cardLayout = new CardView(mainCategory);
                mainItemHolder.mainImage = cardLayout;
                FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1, -1);
                cardParams.setMargins(5, 5, 5, 5);
                cardParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                cardLayout.setLayoutParams(cardParams);
                titleFrame.addView(cardLayout);
                // The corner radius is 2% of screenSize, cast to int before being passed as a
                // float; at 1080 it is 21.
                cardLayout.setRadius((int) (MainCategory.screenSize * 0.02d));
                cardLayout.setElevation(10.0f);
                // In theme mode an ad row gets zero width and wrap-content height. No ad is filled
                // in this mode, so the cell takes no width in the grid.
                if (i == 1) {
                    titleFrame.getLayoutParams().width = 0;
                    titleFrame.getLayoutParams().height = -2;
                } else if (i == 2) {
                    try {
                        titleFrame.getLayoutParams().width = MainCategory.screenSize / 2;
                        titleFrame.getLayoutParams().height = (int) ((MainCategory.screenSize / 2) + (MainCategory.screenSize * 0.11d));
                        cardLayout.getLayoutParams().width = (int) (MainCategory.screenSize * 0.45d);
                        cardLayout.getLayoutParams().height = (int) ((MainCategory.screenSize * 0.45d) + (MainCategory.screenSize * 0.11d));
                        cardLayout.removeAllViews();
                        FrameLayout thumbnailFrame = new FrameLayout(mainCategory);
                        mainItemHolder.thumbnailFrame = thumbnailFrame;
                        FrameLayout.LayoutParams thumbnailFrameParams = new FrameLayout.LayoutParams((int) (MainCategory.screenSize * 0.45d), (int) ((MainCategory.screenSize * 0.45d) + (MainCategory.screenSize * 0.11d)));
                        thumbnailFrameParams.gravity = Gravity.CENTER;
                        thumbnailFrame.setLayoutParams(thumbnailFrameParams);
                        cardLayout.addView(thumbnailFrame);
                        // This uses the same six-color rule as the video placeholders. The block
                        // is 45% square and sits at the top of the card, above the caption row.
                        int colorIndex = new Random().nextInt(6);
                        ImageView colorBlock = new ImageView(mainCategory);
                        mainItemHolder.loadingView = colorBlock;
                        FrameLayout.LayoutParams colorBlockParams = new FrameLayout.LayoutParams((int) (MainCategory.screenSize * 0.45d), (int) (MainCategory.screenSize * 0.45d));
                        colorBlockParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        colorBlock.setBackgroundColor(Color.parseColor(this.colors[colorIndex]));
                        colorBlock.setLayoutParams(colorBlockParams);
                        thumbnailFrame.addView(colorBlock);
                        // The placeholder's caption row spans the card's full 45% width and is 11%
                        // tall. It is wider than the 25% row in regular cells.
                        ViewGroup titleRow = FileUtils.createRowContainer(mainCategory, 0, (int) (MainCategory.screenSize * 0.45d), (int) (MainCategory.screenSize * 0.11d));
                        cardLayout.addView(titleRow);
                        // Style 1 passed to setTypeface is bold. The fixed "Loading..." text
                        // stays, because binding skips color rows.
                        TextView textView = new TextView(mainCategory);
                        mainItemHolder.titleText = textView;
                        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, -1);
                        titleParams.gravity = Gravity.CENTER;
                        titleParams.leftMargin = (int) (MainCategory.screenSize * 0.05d);
                        textView.setLayoutParams(titleParams);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        textView.setTypeface(textView.getTypeface(), 1);
                        textView.setTextColor(Color.parseColor("#8d8d8d"));
                        titleRow.addView(textView);
                        textView.setText("Loading...");
                        // Any failure above is swallowed, and the holder is returned with whatever
                        // views were already attached.
                        textView.setGravity(Gravity.CENTER);
                    } catch (Exception e2) {
                    }
                } else {
                    // Regular theme cell. It has the same outer and card sizes as the placeholder,
                    // but it keeps the random loading block as the background that shows before
                    // its thumbnail arrives.
                    titleFrame.getLayoutParams().width = MainCategory.screenSize / 2;
                    titleFrame.getLayoutParams().height = (int) ((MainCategory.screenSize / 2) + (MainCategory.screenSize * 0.11d));
                    cardLayout.getLayoutParams().width = (int) (MainCategory.screenSize * 0.45d);
                    cardLayout.getLayoutParams().height = (int) ((MainCategory.screenSize * 0.45d) + (MainCategory.screenSize * 0.11d));
                    FrameLayout thumbnailFrame = new FrameLayout(mainCategory);
                    mainItemHolder.thumbnailFrame = thumbnailFrame;
                    FrameLayout.LayoutParams thumbnailFrameParams = new FrameLayout.LayoutParams((int) (MainCategory.screenSize * 0.45d), (int) ((MainCategory.screenSize * 0.45d) + (MainCategory.screenSize * 0.11d)));
                    thumbnailFrameParams.gravity = Gravity.CENTER;
                    thumbnailFrame.setLayoutParams(thumbnailFrameParams);
                    cardLayout.addView(thumbnailFrame);
                    // The random color is chosen once, when the holder is created, so a recycled
                    // cell keeps the same loading color for every row it later shows.
                    int colorIndex = new Random().nextInt(6);
                    ImageView colorBlock = new ImageView(mainCategory);
                    mainItemHolder.loadingView = colorBlock;
                    FrameLayout.LayoutParams colorBlockParams = new FrameLayout.LayoutParams((int) (MainCategory.screenSize * 0.45d), (int) (MainCategory.screenSize * 0.45d));
                    colorBlockParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    colorBlock.setBackgroundColor(Color.parseColor(this.colors[colorIndex]));
                    colorBlock.setLayoutParams(colorBlockParams);
                    thumbnailFrame.addView(colorBlock);
                    // The caption row is 25% wide and 8% tall, 270 x 86 px at 1080. The caption
                    // uses 13 sp text, one step smaller than the placeholder's 14 sp.
                    ViewGroup titleRow = FileUtils.createRowContainer(mainCategory, 0, (int) (MainCategory.screenSize * 0.25d), (int) (MainCategory.screenSize * 0.08d));
                    cardLayout.addView(titleRow);
                    TextView textView2 = new TextView(mainCategory);
                    mainItemHolder.titleText = textView2;
                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, -1);
                    titleParams.gravity = Gravity.CENTER;
                    titleParams.leftMargin = (int) (MainCategory.screenSize * 0.02d);
                    textView2.setLayoutParams(titleParams);
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    textView2.setTypeface(textView2.getTypeface(), 1);
                    textView2.setTextColor(Color.parseColor("#8d8d8d"));
                    titleRow.addView(textView2);
                    // The thumbnail is added after the color block, so it covers the block once a
                    // bitmap is set. Binding clears it again on each reuse.
                    ImageView thumbnail = new ImageView(mainCategory);
                    mainItemHolder.thumbnail = thumbnail;
                    // The thumbnail is screenSize square, larger than its 45% frame, and anchored
                    // at the top center. The frame clips it to its own bounds under the default
                    // clipChildren behavior.
                    FrameLayout.LayoutParams thumbnailParams = new FrameLayout.LayoutParams(MainCategory.screenSize, MainCategory.screenSize);
                    thumbnailParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    thumbnail.setLayoutParams(thumbnailParams);
                    thumbnailFrame.addView(thumbnail);
                }
                // Every theme view type returns a MainItemHolder, but only this regular path sets
                // thumbnail, which is the one field binding relies on.
                return mainItemHolder;
        }
    }
}
