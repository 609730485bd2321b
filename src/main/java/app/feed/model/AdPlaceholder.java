package app.feed.model;

/**
 * Marks an ad slot in a feed list.
 */
public class AdPlaceholder {
}
