package config;

/**
 * App-wide constants.
 */
public final class AppConstants {
    /**
     * Width of the trim window on the music trim screen, in milliseconds: the length of the
     * template's video (MagicState.durationMs), which the picked music is cut to. The trim
     * screen sets it when it opens.
     */
    public static int SEEK_GAP;

    public AppConstants() {
    }
}
