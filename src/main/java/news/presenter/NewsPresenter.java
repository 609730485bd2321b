/*
 * Loads pages of news items through the request manager, hands them to the attached news view, and
 * mixes ad placeholders in at positions taken from the app config. requestNews stores timing in
 * the per-request state map before sending. Its callback reports that timing, notifies the
 * listener in params, and either shows the items at once or, when the first ad slot is due but no
 * ad is ready, parks the response. It then waits up to 500 ms on the main-thread handler, and the
 * event-bus listener cuts that wait short when a matching feed event arrives. buildItems keeps its
 * counters between pages so ad spacing carries over from one load to the next, and a refresh
 * resets them.
 */
package news.presenter;

import app.feed.ad.AdFillManager;
import app.feed.ad.AdFillReporter;
import app.feed.ad.AdInfo;
import app.feed.core.ErrorCode;
import app.feed.bus.Event;
import app.feed.bus.EventBus;
import app.feed.bus.EventListener;
import app.feed.event.FeedEvent;
import app.feed.model.AdPlaceholder;
import app.feed.model.FeedItem;
import app.feed.mvp.Attachable;
import app.feed.mvp.BasePresenter;
import app.feed.mvp.PresenterView;
import app.feed.request.RequestCallback;
import app.feed.request.RequestManager;
import app.feed.params.RequestParams;
import app.feed.response.NewsResponse;
import app.feed.settings.AppConfigHolder;
import app.feed.util.Logger;
import app.feed.util.SafeHandler;
import app.feed.util.Utils;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsPresenter extends BasePresenter implements SafeHandler.HandlerCallback, Attachable {
    private static final String TAG = "NewsPresenter";

    /**
     * Handler message that releases a parked response, sent either after the 500 ms delay or at
     * once by the event listener.
     */
    private static final int MSG_FEED_AD = 1;

    public String category;
    public AdInfo adInfo;
    public String adId;
    public DPWidgetNewsParams params;

    /**
     * Set by requestNews and cleared by the callbacks or the handler message; while true, further
     * requestNews calls return without doing anything.
     */
    public boolean loading = false;
    /**
     * Each of these stays true until buildItems has reached its first or its second ad slot,
     * whether or not an ad was placed there.
     */
    public boolean needFirstAd = true;
    public boolean needMidAd = true;
    /**
     * Items counted since the last inserted placeholder or since the last refresh, compared with
     * the configured thresholds.
     */
    public int itemCount = 0;
    /**
     * Running index over every item and placeholder built so far; it starts at -1 so the first
     * item gets 0, a refresh does not reset it, and it is passed to the fill-fail report.
     */
    public int position = -1;

    public PendingResponse pendingResponse;
    public NewsStatsReporter reporter;
    public SafeHandler handler;
    public boolean firstLoad = true;
    public boolean fromPreload = false;

    /**
     * Keyed by the hash code of the RequestCallback created for each request, so each callback can
     * find its own start time and load type.
     */
    public Map<Integer, RequestState> requests = new ConcurrentHashMap<>();

    public NewsPresenter() {
        // Bound to the main looper so handleMessage, and through it showNews, runs on the main
        // thread.
        handler = new SafeHandler(Looper.getMainLooper(), this);
    }

    /**
     * Given null while params is set, builds an AdInfo from params; for example a screen width of
     * 1080 with padding 16 gives a width of 1048. adId is copied so the event listener can match
     * incoming feed events.
     */
    public void setAdInfo(AdInfo adInfo) {
        if (adInfo == null && params != null) {
            adInfo = new AdInfo(params.mScene);
            adInfo.adId = params.mNewsListAdCodeId;
            adInfo.key = params.hashCode();
            adInfo.category = category;
            // The screen size must be initialised before screenWidth is read on the next line.
            Utils.initScreenSize(ErrorCode.context);
            adInfo.width = Utils.screenWidth - params.mPadding * 2;
            adInfo.offset = 0;
            this.adInfo = adInfo;
        } else {
            this.adInfo = adInfo;
        }
        if (this.adInfo != null) {
            this.adId = this.adInfo.adId;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FEED_AD) {
            // Clears any still-queued delayed message so the same wait cannot fire a second time.
            handler.removeMessages(MSG_FEED_AD);
            loading = false;
            if (view != null && pendingResponse != null) {
                Logger.debug(TAG, "news msg: first ad come", null);
                ((NewsView) view).showNews(
                        pendingResponse.refresh,
                        buildItems(pendingResponse.response.getItems()));
                // Dropping the parked response means a later message with the same id shows
                // nothing.
                pendingResponse = null;
            }
        }
    }

    @Override
    public void attachView(PresenterView view) {
        this.view = (NewsView) view;
        // Registering here lets the presenter hear ad events before any request has been made.
        EventBus.getInstance().register(eventListener);
    }

    @Override
    public void release() {
        view = null;
        EventBus.getInstance().unregister(eventListener);
        // Removes a pending first-ad wait so it cannot fire after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public final void requestNews(final boolean refresh, String pageNav, int from) {
        if (loading) {
            return;
        }
        loading = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
        }
        // The first load is always "open" with load type 0; later loads are "refresh"/1 or
        // "loadmore"/2 depending on refresh.
        String action = "open";
        int loadType = 0;
        if (!firstLoad) {
            if (refresh) {
                action = "refresh";
                loadType = 1;
            } else {
                action = "loadmore";
                loadType = 2;
            }
        }
        RequestCallback rc = new RequestCallback() {
            @Override
            public void onError(int code, String msg, Object data) {
                NewsResponse response = (NewsResponse) data;
                String logMsg = "news error: " + code + ", " + msg;
                Logger.error(TAG, logMsg, null);
                loading = false;
                if (reporter != null) {
                    // Inside the anonymous class, hashCode() is the callback's own, matching the
                    // rc.hashCode() key used below; the entry is removed once read so the map does
                    // not keep finished requests.
                    RequestState state = getRequestState(hashCode());
                    requests.remove(hashCode());
                    reporter.reportRequest(
                            SystemClock.elapsedRealtime() - state.startTime,
                            state.loadType,
                            fromPreload ? 1 : 0,
                            code,
                            params.mScene
                    );
                }
                if (view != null) {
                    ((NewsView) view).showNews(refresh, null);
                }

                if (params != null && params.mListener != null) {
                    // A request id is passed on only when the error payload is a NewsResponse.
                    if (response == null) {
                        params.mListener.onDPRequestFail(code, msg, null);
                    } else {
                        Map<String, Object> req = new HashMap<>();
                        req.put("req_id", response.requestId);
                        params.mListener.onDPRequestFail(code, msg, req);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                NewsResponse response = (NewsResponse) data;
                firstLoad = false;
                Logger.debug(TAG, "news response: " + response.getItems().size(), null);
                loading = false;
                // A refresh restarts ad spacing from the top of the list and discards any response
                // still waiting for an ad.
                if (refresh) {
                    needFirstAd = true;
                    needMidAd = true;
                    itemCount = 0;
                    pendingResponse = null;
                }
                if (reporter != null) {
                    RequestState state = getRequestState(hashCode());
                    requests.remove(hashCode());
                    reporter.reportRequest(
                            SystemClock.elapsedRealtime() - state.startTime,
                            state.loadType,
                            fromPreload ? 1 : 0,
                            0,
                            params.mScene
                    );
                }
                // When an ad can already fill slot 0, there is no reason to wait and the items are
                // shown straight away.
                if (needFirstAd
                        && !AdFillManager.getInstance().shouldInsertAd(adInfo, 0)) {
                    // hold the items back briefly so the first ad can arrive
                    pendingResponse = new PendingResponse(refresh, response);
                    // The listener releases the wait early on a matching ad event; otherwise the
                    // delayed message shows the items after 500 ms.
                    EventBus.getInstance().register(eventListener);
                    handler.sendEmptyMessageDelayed(MSG_FEED_AD, 500);
                } else {
                    // This also undoes the registration made in attachView, so no ad events are
                    // heard until another wait or attach registers again.
                    EventBus.getInstance().unregister(eventListener);
                    loading = false;
                    if (view != null) {
                        ((NewsView) view).showNews(refresh, buildItems(response.getItems()));
                    }
                }

                if (params != null && params.mListener != null) {
                    List<FeedItem> items = response.getItems();
                    // An empty page is reported to the listener as failure code -3.
                    if (items.isEmpty()) {
                        params.mListener.onDPRequestFail(-3, ErrorCode.getMessage(-3), null);
                    } else {
                        List<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> m = new HashMap<>();
                        for (FeedItem item : items) {
                            m.put("req_id", response.requestId);
                            m.put("group_id", item.groupId);
                            m.put("title", item.title);
                            m.put("video_duration", item.videoDuration);
                            m.put("video_size", item.videoSize);
                            m.put("category", item.category);
                            if (item.author != null) m.put("author_name", item.author.name);
                            list.add(m);
                            // A new map for each item keeps entries separate; author_name is
                            // present only when the item has an author.
                            m = new HashMap<>();
                        }
                        params.mListener.onDPRequestSuccess(list);
                    }
                }
            }
        };
        String group = pageNav;
        // The state is stored before the request is sent so the callback can read the start time
        // and load type.
        RequestState state = getRequestState(rc.hashCode());
        state.startTime = SystemClock.elapsedRealtime();
        state.loadType = loadType;
        RequestParams requestParams = RequestParams.create();
        requestParams.group = group;
        requestParams.action = action;
        if (from == 1) {
            requestParams.scene = params.mScene;
            RequestManager.getInstance().request(rc, requestParams);
        } else if (from == 2) {
            requestParams.feedType = "single_feed";
            requestParams.scene = params.mScene;
            RequestManager.getInstance().request(rc, requestParams);
        }
    }

    /**
     * Reports an unfilled slot together with the current config spacing and running position, and
     * also tells the ad listener when one is set.
     */
    public final void reportAdFillFail(int adFirstPos, int adFollowSep, int adFollowPos) {
        AdFillReporter.getInstance().reportFail(adInfo, adFirstPos, adFollowSep, adFollowPos,
                position);
        if (params != null && params.mAdListener != null && adInfo != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("ad_id", adInfo.adId);
            extra.put("ad_first_pos", adFirstPos);
            extra.put("ad_follow_sep", adFollowSep);
            extra.put("ad_follow_pos", adFollowPos);
            params.mAdListener.onDPAdFillFail(extra);
        }

    }

    /**
     * Inserts a placeholder before the item that reaches a threshold. With firstAdPos 3,
     * followAdPos 5, followAdSep 4 and fresh counters, the ads go before items 3, 7 and 10. offset
     * counts placeholders added in this call. A failed first or mid slot still clears its flag,
     * while a failed following slot keeps itemCount and is tried again on the next item.
     */
    public final List<Object> buildItems(List<FeedItem> items) {
        if (items == null) {
            // Null input gives null output, which showNews also receives on errors.
            return null;
        }
        int adFirstPos = AppConfigHolder.getInstance().config.firstAdPos;
        int adFollowSep = AppConfigHolder.getInstance().config.followAdSep;
        int adFollowPos = AppConfigHolder.getInstance().config.followAdPos;
        List<Object> ll = new ArrayList<>();
        int offset = 0;
        for (FeedItem item : items) {
            itemCount += 1;
            position += 1;
            if (needFirstAd && itemCount >= adFirstPos) {
                needFirstAd = false;
                if (AdFillManager.getInstance().shouldInsertAd(adInfo, offset)) {
                    itemCount = 0;
                    AdPlaceholder holder = new AdPlaceholder();
                    ll.add(holder);
                    offset += 1;
                    position += 1;
                } else {
                    reportAdFillFail(adFirstPos, adFollowSep, adFollowPos);
                }
            } else if (!needFirstAd && needMidAd && itemCount >= adFollowPos - 1) {
                needMidAd = false;
                if (AdFillManager.getInstance().shouldInsertAd(adInfo, offset)) {
                    itemCount = 0;
                    AdPlaceholder holder = new AdPlaceholder();
                    ll.add(holder);
                    offset += 1;
                    position += 1;
                } else {
                    reportAdFillFail(adFirstPos, adFollowSep, adFollowPos);
                }
            } else if (!needFirstAd && !needMidAd && itemCount >= adFollowSep - 1) {
                if (AdFillManager.getInstance().shouldInsertAd(adInfo, offset)) {
                    itemCount = 0;
                    AdPlaceholder holder = new AdPlaceholder();
                    ll.add(holder);
                    offset += 1;
                    position += 1;
                } else {
                    reportAdFillFail(adFirstPos, adFollowSep, adFollowPos);
                }
            }
            ll.add(item);
        }
        return ll;
    }

    /**
     * Returns the existing state for the key, or creates and stores an empty one.
     */
    public final RequestState getRequestState(int key) {
        RequestState state = requests.get(key);
        if (state == null) {
            state = new RequestState();
            requests.put(key, state);
        }
        return state;
    }

    /**
     * On a feed event for this presenter's adId, it cancels the delayed message, unregisters
     * itself and posts the message at once, so the parked items are shown on the main thread.
     */
    public EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event instanceof FeedEvent) {
                FeedEvent ae = (FeedEvent) event;
                if (adId != null && adId.equals(ae.adId)) {
                    handler.removeMessages(MSG_FEED_AD);
                    EventBus.getInstance().unregister(this);
                    handler.sendEmptyMessage(MSG_FEED_AD);
                }
            }
        }
    };

    /**
     * Start time and load type of one request, used to report how long it took.
     */
    public static class RequestState {
        public long startTime;
        public int loadType;
    }

    /**
     * A successful response held back while waiting for the first ad, with the refresh flag
     * showNews needs.
     */
    public static class PendingResponse {
        public boolean refresh;
        public NewsResponse response;

        public PendingResponse(boolean refresh, NewsResponse response) {
            this.refresh = refresh;
            this.response = response;
        }
    }
}
