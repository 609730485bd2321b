/*
 * Sends one feed_load event per feed request, with its cost in milliseconds, its action type, and
 * a status that is 0 on success or the error code.
 */
package app.livecard;

import app.feed.log.EventBuilder;

/**
 * 直播广场数据上报
 */
public class LiveSquareReporter {

    public void reportLoad(long time, int actType, int status, String scene) {
        EventBuilder reporter = new EventBuilder("saas_live_square_sati", "feed_load", scene);
        reporter.putString("category_name", "saas_live_square_sati");
        reporter.putLong("cost_time", time);
        reporter.putLong("action_type", actType);
        reporter.putInt("page_type", 1);
        reporter.putInt("status", status);
        reporter.send();
    }
}
