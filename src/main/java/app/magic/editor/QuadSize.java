package app.magic.editor;

/**
 * Width and height of a TexturedQuad, in output-frame pixels.
 */
public final class QuadSize {
    public final float width;
    public final float height;

    public QuadSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
