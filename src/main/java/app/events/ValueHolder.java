/*
 * Stores one value; setValue writes it while holding the lock object.
 */
package app.events;

public final class ValueHolder {
    public Object value;
    public final Object lock = new Object();

    public final void setValue(Object value) {
        synchronized (this.lock) {
            this.value = value;
        }
    }
}
