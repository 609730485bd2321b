package app.feed.ad;

/**
 * An ad slot: its ad id, and the category that it shows in.
 */
public class AdInfo {
    public String adId;
    public String category;
}
