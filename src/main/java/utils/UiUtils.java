package utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Small helpers shared by many screens: layout sizes, shortened titles and Glide loads.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /**
     * A size from a base length: length * fraction * numerator / denominator (e.g. screenWidth *
     * 0.95 * 150 / 720).
     */
    public static double size(double length, double fraction, double numerator, double denominator) {
        return length * fraction * numerator / denominator;
    }

    /** The size of size(length, fraction, numerator, denominator) scaled by factor. */
    public static double scaledSize(double length, double fraction, double numerator, double denominator, double factor) {
        return size(length, fraction, numerator, denominator) * factor;
    }

    /** s from start to end followed by suffix, appended to sb (e.g. a title cut to 15 chars + ".."). */
    public static String truncate(String s, int start, int end, StringBuilder sb, String suffix) {
        sb.append(s.substring(start, end));
        sb.append(suffix);
        return sb.toString();
    }

    /** Loads path into imageView. */
    public static void loadImage(String path, RequestManager requestManager, ImageView imageView) {
        requestManager.load(path).into(imageView);
    }

    /** Loads path into imageView with the given options. */
    public static void loadImage(String path, RequestManager requestManager, BaseRequestOptions<?> options, ImageView imageView) {
        requestManager.load(path).apply(options).into(imageView);
    }
}
