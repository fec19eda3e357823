package refs;

/**
 * A mutable reference to one object, shared between a listener and the code that creates it.
 */
public final class Holder {
    public Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
