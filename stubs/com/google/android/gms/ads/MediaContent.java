// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: every ad load fails with "no fill".
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** The media (main image) of a native ad. */
public interface MediaContent {
    Drawable getMainImage();
}
