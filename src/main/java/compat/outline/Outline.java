package compat.outline;

import app.feed.model.FeedItem;
import app.feed.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small helpers that the feed code and the app share.
 */
public final class Outline {
    public static StringBuilder builderOf(String prefix, int code, String separator) {
        return new StringBuilder(prefix).append(code).append(separator);
    }

    /** Appends message and logs the whole text as an error. */
    public static void appendAndLog(String message, StringBuilder builder, String tag, Throwable error) {
        Logger.error(tag, builder.append(message).toString(), error);
    }

    /** Puts the title and the item's video duration into map; returns the item's video size. */
    public static Object putTitleAndDuration(Map<String, Object> map, String titleKey, String title,
            FeedItem item, String durationKey) {
        map.put(titleKey, title);
        map.put(durationKey, item.videoDuration);
        return item.videoSize;
    }

    /** Adds map to list and returns a new empty map for the next entry. */
    public static Map<String, Object> addAndRenew(List<Map<String, Object>> list, Map<String, Object> map) {
        list.add(map);
        return new HashMap<>();
    }
}
