package app.feed.ad;

import adnetwork.AdNetwork;

import app.feed.bus.EventBus;
import app.feed.event.FeedEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ads at hand for each ad slot, asking the ad network for more when short.
 */
public class AdFillManager {
    private static final AdFillManager INSTANCE = new AdFillManager();

    private final Map<String, Integer> ads = new HashMap<>();

    public static AdFillManager getInstance() {
        return INSTANCE;
    }

    /** The key of an ad slot's ads: its ad id. */
    public String buildKey(AdInfo info) {
        return info == null ? null : info.adId;
    }

    /**
     * True when more than n ads for the slot are at hand. When short, one more is asked for; its
     * arrival is posted as a FeedEvent.
     */
    public boolean shouldInsertAd(AdInfo info, int n) {
        String adId = buildKey(info);
        if (adId == null) {
            return false;
        }
        if (ads.getOrDefault(adId, 0) > n) {
            return true;
        }
        AdNetwork.load(adId, loaded -> {
            ads.merge(adId, 1, Integer::sum);
            EventBus.getInstance().post(new FeedEvent(adId, info.category));
        });
        return false;
    }
}
