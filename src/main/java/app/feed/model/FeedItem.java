/*
 * A plain holder that NewsResponse.parse fills from one JSON item. video, images and author stay
 * null when the server omits them. extraJson starts as an empty object and is only replaced by a
 * present extra, so it is never null.
 */
package app.feed.model;

import org.json.JSONObject;

import java.util.List;

/**
 * One item of a feed page, as the feed server sends it.
 */
public class FeedItem {
    public long groupId;
    public long itemId;
    public int groupSource;
    public String title;
    public String category;
    public long diggCount;
    public double videoDuration;
    public long videoSize;
    public Video video;
    public List<Image> images;
    public Author author;
    public int cellType;
    public JSONObject extraJson = new JSONObject();

    public static class Video {
        public String url;
    }

    public static class Image {
        public String url;
    }

    public static class Author {
        public String name;
        public String avatarUrl;
    }
}
