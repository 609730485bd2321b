/*
 * Keeps one shared list of listeners, and register ignores a listener already present. A listener
 * may register or unregister during a post, because the copy-on-write loop sees the list as it was
 * when post began.
 */
package app.feed.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted event to every registered listener, on the posting thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(Event event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
