package com.google.android.gms.internal.ads;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Small helpers that the shrinker pulled out of many screens (layout sizes, shortened titles,
 * Glide loads); the call sites keep their short names.
 */
public final class Ym {
    private Ym() {
    }

    /** A size from a base length: x * a * b / c (e.g. screenWidth * 0.95 * 150 / 720). */
    public static double e(double x, double a, double b, double c) {
        return x * a * b / c;
    }

    /** The size of e(x, a, b, c) scaled by d. */
    public static double f(double x, double a, double b, double c, double d) {
        return e(x, a, b, c) * d;
    }

    /** s from start to end followed by suffix, appended to sb (e.g. a title cut to 15 chars + ".."). */
    public static String j(String s, int start, int end, StringBuilder sb, String suffix) {
        sb.append(s.substring(start, end));
        sb.append(suffix);
        return sb.toString();
    }

    /** Loads path into imageView. */
    public static void q(String path, RequestManager requestManager, ImageView imageView) {
        requestManager.load(path).into(imageView);
    }

    /** Loads path into imageView with the given options. */
    public static void r(String path, RequestManager requestManager, BaseRequestOptions<?> options, ImageView imageView) {
        requestManager.load(path).apply(options).into(imageView);
    }
}
