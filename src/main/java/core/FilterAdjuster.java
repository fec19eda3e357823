package core;

/**
 * Pairs the active filter with its adjuster; adjuster stays null for a filter that has no slider
 * parameter.
 */
public final class FilterAdjuster {
    public LevelAdjuster adjuster;
}
