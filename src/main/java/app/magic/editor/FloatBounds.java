/*
 * Holds x, y, rotation, scale and alpha as final values set once by either constructor; nothing
 * here checks or changes them.
 */
package app.magic.editor;

public final class FloatBounds {
  public final float scale;
  public final float x;
  public final float rotation;
  public final float alpha;
  public final float y;

  public FloatBounds(float x, float y, float rotation, float scale, float alpha) {
    this.x = x;
    this.y = y;
    this.rotation = rotation;
    this.scale = scale;
    this.alpha = alpha;
  }

  /** Alpha defaults to -1. */
  public FloatBounds(float x, float y, float rotation, float scale) {
    this.x = x;
    this.y = y;
    this.rotation = rotation;
    this.scale = scale;
    this.alpha = -1f;
  }
}
