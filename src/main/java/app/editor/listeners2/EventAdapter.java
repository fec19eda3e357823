package app.editor.listeners2;

import app.events.Event;
import app.events.EventHandler;

/**
 * Every handler body is empty. onEvent reads index and does nothing with it, so all events are
 * ignored.
 */
public final class EventAdapter extends EventHandler {
    public final int index;

    public EventAdapter(int index) {
        super();
        this.index = index;
    }

    private final void onEventStart(Event event) {
    }

    private final void onEventUpdate(Event event) {
    }

    private final void onEventStop(Event event) {
    }

    @Override
    public final void onEvent(Event event) {
        int index = this.index;
    }
}
