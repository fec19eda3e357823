// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: every ad load fails with "no fill".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

/** Shows a native ad's main image. */
public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        removeAllViews();
        if (mediaContent != null && mediaContent.getMainImage() != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(mediaContent.getMainImage());
            addView(imageView);
        }
    }
}
