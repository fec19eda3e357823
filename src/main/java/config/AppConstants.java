package config;

/**
 * App-wide values shared between screens.
 */
public final class AppConstants {
    /**
     * Width of the trim window on the music trim screen, in milliseconds: the length of the
     * template's video (MagicState.durationMs), which the picked music is cut to. The trim
     * screen sets it when it opens.
     */
    public static int SEEK_GAP;

    /** True while a video is still being made (set and cleared by the save screens). */
    public static boolean creatingVideo;

    /** The template category tab last selected on MainCategory; it picks the category JSON. */
    public static int selectedCategory;

    public AppConstants() {
    }
}
