package attrs;

// Attribute id arrays used for styled attribute lookups.
public abstract class StyleableIds {
    /**
     * Callers read these by index, so element order must stay fixed.
     */
    public static final int[] attrsFirst = {2130903736, 2130904184};
    public static final int[] attrsSecond = {16842931, 2130903748, 2130903749, 2130903750, 2130903799, 2130903809, 2130903810};
}
