/*
 * Sends one ad_fill_fail statistics event per call. It carries the slot's ad id, category and
 * scene, the three ad-spacing settings, and the list position that went unfilled.
 */
package app.feed.ad;

import app.feed.log.EventBuilder;

/**
 * Reports ad slots that could not be filled.
 */
public class AdFillReporter {
    private static final AdFillReporter INSTANCE = new AdFillReporter();

    public static AdFillReporter getInstance() {
        return INSTANCE;
    }

    public void reportFail(AdInfo info, int firstAdPos, int followAdSep, int followAdPos, int position) {
        // A null info still sends the event, with null category, scene and ad id.
        EventBuilder event = new EventBuilder(info == null ? null : info.category, "ad_fill_fail",
                info == null ? null : info.scene);
        event.putString("ad_id", info == null ? null : info.adId);
        event.putInt("ad_first_pos", firstAdPos);
        event.putInt("ad_follow_sep", followAdSep);
        event.putInt("ad_follow_pos", followAdPos);
        event.putInt("position", position);
        event.send();
    }
}
