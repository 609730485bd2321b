package news.presenter;

import app.feed.log.EventBuilder;

/**
 * 新闻列表数据上报
 */
public class NewsStatsReporter {
    /**
     * Sends one feed_load event. loadType is 0 for open, 1 for refresh and 2 for loadmore; status
     * is 0 on success or the error code on failure.
     */
    public void reportRequest(long costTime, int loadType, int fromPreload, int status, String scene) {
        EventBuilder event = new EventBuilder("news", "feed_load", scene);
        event.putLong("cost_time", costTime);
        event.putInt("action_type", loadType);
        event.putInt("from_preload", fromPreload);
        event.putInt("status", status);
        event.send();
    }
}
