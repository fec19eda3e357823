package callbacks;

/**
 * Swatch-selected callback of the eraser's colour list (SwatchAdapter.listener). Case 2 holds the
 * RJD_RemoveBackgroundActivity whose root background the picked swatch colours; CropClickListener
 * reads activity and applies the colour.
 */
public final class SwatchListener {
    public final Object activity;
    public final int kind;

    public SwatchListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
