package app.feed.bus;

/**
 * Something that happened in the feed SDK, handed to every registered listener.
 */
public class Event {
}
