/*
 * Carries the query fields that RequestManager.request appends to the feed URL; null fields are
 * left out. The copy constructor lets a caller change one field without changing the original.
 */
package app.feed.params;

/**
 * Query of one feed page request.
 */
public class RequestParams {
    public String action;
    public String scene;
    public String category;
    public String group;
    public String feedType;
    public String extra;

    public static RequestParams create() {
        return new RequestParams();
    }

    public RequestParams() {
    }

    public RequestParams(RequestParams other) {
        action = other.action;
        scene = other.scene;
        category = other.category;
        group = other.group;
        feedType = other.feedType;
        extra = other.extra;
    }
}
