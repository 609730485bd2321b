/*
 * Receives each event posted to the bus, on the posting thread.
 */
package app.feed.bus;

public interface EventListener {
    void onEvent(Event event);
}
