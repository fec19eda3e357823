package core;

/**
 * Base of the slider adjusters: holds the GPUImage filter and sets its parameter from a slider
 * level.
 */
public abstract class LevelAdjuster {
    /**
     * The filter this adjuster drives.
     */
    public Object filter;

    public abstract void setLevel(int level);
}
