package app.events;

import adsclient.Payload;

public final class ValueHolder {
    public Payload value;
    public final Object lock = new Object();

    /**
     * Assigns under lock; a reader is ordered with this write only if it takes the same lock.
     */
    public final void setValue(Payload value) {
        synchronized (this.lock) {
            this.value = value;
        }
    }
}
