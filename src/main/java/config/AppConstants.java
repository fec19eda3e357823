package config;

/**
 * App-wide constants.
 */
public final class AppConstants {
    /** Width of the trim window on the music trim screen, in milliseconds. */
    public static final int SEEK_GAP = 15000;

    public AppConstants() {
    }
}
