package app.image;

/**
 * The crop-face filters: NONE is the pass-through shader; the others come from
 * FileUtils.createFilter.
 */
public enum FilterType {
    NONE,
    HUE,
    CONTRAST,
    BRIGHTNESS
}
