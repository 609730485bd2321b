package app.feed.log;

import app.feed.request.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event: its category, name and scene, and the values put into it.
 */
public class EventBuilder {
    private final JSONObject json = new JSONObject();

    public EventBuilder(String category, String event, String scene) {
        put("category", category);
        put("event", event);
        put("scene", scene);
    }

    public EventBuilder putLong(String key, long value) {
        return put(key, value);
    }

    public EventBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public EventBuilder putString(String key, String value) {
        return put(key, value);
    }

    private EventBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // Keys are never null and values are plain.
        }
        return this;
    }

    /** Posts the event to the feed server's statistics path, off the main thread. */
    public void send() {
        RequestManager.getInstance().postEvent(json.toString());
    }
}
