package app.feed.event;

import app.feed.bus.Event;

/**
 * Posted when an ad for the ad slot adId (in category) has arrived.
 */
public class FeedEvent extends Event {
    public final String adId;
    public final String category;

    public FeedEvent(String adId, String category) {
        this.adId = adId;
        this.category = category;
    }
}
