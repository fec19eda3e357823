package app.magic.editor;

public final class FloatBounds {
  public final float scale;
  public final float x;
  public final float rotation;
  public final float alpha;
  public final float y;

  public FloatBounds(float l, float t, float r, float b, float rot) {
    this.x = l;
    this.y = t;
    this.rotation = r;
    this.scale = b;
    this.alpha = rot;
  }

  /** Alpha defaults to -1. */
  public FloatBounds(float l, float t, float r, float b) {
    this.x = l;
    this.y = t;
    this.rotation = r;
    this.scale = b;
    this.alpha = -1f;
  }
}
