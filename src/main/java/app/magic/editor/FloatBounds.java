package app.magic.editor;

public final class FloatBounds {
  public final float bottom;
  public final float left;
  public final float right;
  public final float rotation;
  public final float top;

  public FloatBounds(float l, float t, float r, float b, float rot) {
    this.left = l;
    this.top = t;
    this.right = r;
    this.bottom = b;
    this.rotation = rot;
  }

  /** Rotation defaults to -1. */
  public FloatBounds(float l, float t, float r, float b) {
    this.left = l;
    this.top = t;
    this.right = r;
    this.bottom = b;
    this.rotation = -1f;
  }
}
