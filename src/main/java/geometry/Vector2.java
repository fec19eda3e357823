package geometry;

/**
 * A 2-D vector of floats, used for touch points and their differences.
 */
public final class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The zero vector; the int argument is not used. */
    public Vector2(int unused) {
        this(0.0f, 0.0f);
    }

    /** a - b as a new vector. */
    public static Vector2 subtract(Vector2 a, Vector2 b) {
        return new Vector2(a.x - b.x, a.y - b.y);
    }

    /** v scaled to length 1; the zero vector stays zero. */
    public static Vector2 normalize(Vector2 v) {
        float length = v.length();
        if (length == 0.0f) {
            return new Vector2(0.0f, 0.0f);
        }
        return new Vector2(v.x / length, v.y / length);
    }

    public float length() {
        return (float) Math.sqrt(lengthSquared());
    }

    public float lengthSquared() {
        return x * x + y * y;
    }
}
