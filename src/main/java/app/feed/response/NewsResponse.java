/*
 * Turns the server's JSON page into a NewsResponse holding ret, req_id and one FeedItem per
 * element of data. Missing fields take defaults instead of failing. Numbers default to 0 and plain
 * strings to empty, while the video, image and author URL and name fields stay null.
 */
package app.feed.response;

import app.feed.core.ErrorCode;
import app.feed.model.FeedItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed page: the server's answer with its items.
 */
public class NewsResponse extends ResponseMeta {
    private final List<FeedItem> items = new ArrayList<>();

    public List<FeedItem> getItems() {
        return items;
    }

    public static NewsResponse parse(JSONObject json) {
        NewsResponse response = new NewsResponse();
        // A page without ret counts as a parse failure, so RequestManager reports it through
        // onError.
        response.ret = json.optInt("ret", ErrorCode.PARSE);
        response.requestId = json.optString("req_id");
        JSONArray data = json.optJSONArray("data");
        // A missing data array gives an empty item list.
        for (int i = 0; data != null && i < data.length(); i++) {
            response.items.add(parseItem(data.optJSONObject(i)));
        }
        return response;
    }

    private static FeedItem parseItem(JSONObject json) {
        FeedItem item = new FeedItem();
        item.groupId = json.optLong("group_id");
        item.itemId = json.optLong("item_id");
        item.groupSource = json.optInt("group_source");
        item.title = json.optString("title");
        item.category = json.optString("category");
        item.diggCount = json.optLong("digg_count");
        item.videoDuration = json.optDouble("video_duration", 0);
        item.videoSize = json.optLong("video_size");
        item.cellType = json.optInt("cell_type");
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            item.extraJson = extra;
        }
        JSONObject video = json.optJSONObject("video");
        if (video != null) {
            item.video = new FeedItem.Video();
            // The null fallback keeps an absent url null, which is what ItemActionHandler checks
            // before opening a video.
            item.video.url = video.optString("url", null);
        }
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            item.images = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                FeedItem.Image image = new FeedItem.Image();
                image.url = images.optJSONObject(i).optString("url", null);
                item.images.add(image);
            }
        }
        JSONObject author = json.optJSONObject("author");
        if (author != null) {
            item.author = new FeedItem.Author();
            item.author.name = author.optString("name", null);
            item.author.avatarUrl = author.optString("avatar_url", null);
        }
        return item;
    }
}
