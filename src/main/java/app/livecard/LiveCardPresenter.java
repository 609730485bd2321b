/*
 * Loads live-square feed pages, hands them to a LiveCardView, reports load timings and forwards
 * results to the listener in params. requestNews makes one callback per request and stores its
 * start time in requests under the callback's hash code; the callback reads and removes that entry
 * when it finishes. If a response arrives while no ad may be inserted yet, the items wait in
 * pendingAd. They are delivered when adListener sees a matching FeedEvent or after 500 ms, both
 * through message 1 on the main-looper handler. attachView registers adListener; release
 * unregisters it and drops queued messages.
 */
package app.livecard;

import compat.outline.Outline;
import app.feed.model.FeedItem;
import app.feed.ad.AdFillManager;
import app.feed.ad.AdInfo;
import app.feed.settings.AppConfigHolder;
import app.feed.request.RequestCallback;
import app.feed.request.RequestManager;
import app.feed.params.RequestParams;
import app.feed.response.NewsResponse;
import app.feed.response.ResponseMeta;
import app.feed.mvp.Attachable;
import app.feed.mvp.BasePresenter;
import app.feed.mvp.PresenterView;
import app.feed.util.Logger;
import app.feed.util.SafeHandler;
import app.feed.core.ErrorCode;
import app.feed.bus.Event;
import app.feed.bus.EventBus;
import app.feed.bus.EventListener;
import app.feed.event.FeedEvent;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 直播广场 presenter
 */
public class LiveCardPresenter extends BasePresenter implements Attachable, SafeHandler.HandlerCallback {

    private static final String TAG = "LiveCardPresenter";

    public DPWidgetLiveCardParams params;
    /**
     * Blocks overlapping requests; set in requestNews and cleared when a callback finishes or
     * message 1 runs.
     */
    public boolean loading = false;
    /**
     * Set back to true on every successful refresh.
     */
    public boolean canShowAd = true;
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Keyed by callback hash code; each entry lives from requestNews until its callback reports
     * the load.
     */
    public Map<Integer, RequestInfo> requests = new ConcurrentHashMap<>();
    public LiveSquareReporter reporter;
    public PendingAd pendingAd;
    /**
     * Cleared only on success, so after a failed first load the next request is again sent as
     * open.
     */
    public boolean firstLoad = true;
    public String category;

    public AdInfo adParams;


    @Override
    public void handleMessage(Message msg) {
        // Message 1 comes from the 500 ms timeout or from adListener; removing any queued copy
        // stops a second run.
        if (msg.what == 1) {
            handler.removeMessages(1);
            loading = false;
            if (view != null && pendingAd != null) {
                Logger.debug(TAG, "news msg: first ad come", null);
                ((LiveCardView) view).onItems(pendingAd.refresh,
                        toObjectList(pendingAd.response.getItems()));
                pendingAd = null;
            }
        }
    }

    @Override
    public void release() {
        this.view = null;
        EventBus eventBus = EventBus.getInstance();
        Objects.requireNonNull(eventBus);
        try {
            eventBus.listeners.remove(adListener);
        } catch (Throwable ignored) {
        }
        // Dropping queued messages keeps a delayed message 1 from firing after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attachView(PresenterView view) {
        this.view = (LiveCardView) view;
        EventBus.getInstance().register(adListener);
    }

    public final void requestNews(final boolean refresh) {
        if (loading) return;
        loading = true;
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
        }

        int actionType;
        String action;
        // firstLoad wins over refresh: the first call is open (0) even when refresh is true, later
        // calls are refresh (1) or loadmore (2).
        if (firstLoad) {
            actionType = 0;
            action = "open";
        } else if (refresh) {
            actionType = 1;
            action = "refresh";
        } else {
            actionType = 2;
            action = "loadmore";
        }

        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                NewsResponse response = (NewsResponse) data;
                firstLoad = false;
                Logger.debug(TAG, new StringBuilder("news response: ").append(response.getItems().size()).toString(),
                        null);
                loading = false;
                if (refresh) {
                    canShowAd = true;
                    pendingAd = null;
                }
                if (reporter != null) {
                    // hashCode() here is the callback's own, the same key used before sending, so
                    // this finds the entry with its start time.
                    RequestInfo info = obtainRequestInfo(hashCode());
                    requests.remove(hashCode());
                    reporter.reportLoad(SystemClock.elapsedRealtime() - info.startTime,
                            info.requestType, 0, params.mScene);
                }
                boolean show = AppConfigHolder.getInstance().config.liveMode == 1;
                // Items are held back only when liveMode is not 1, ads are still allowed and
                // shouldInsertAd returns false.
                if (!show && canShowAd &&
                        !AdFillManager.getInstance().shouldInsertAd(adParams, 0)) {
                    pendingAd = new PendingAd(refresh, response);
                    EventBus.getInstance().register(adListener);
                    handler.sendEmptyMessageDelayed(1, 500L);
                } else {
                    EventBus eventBus = EventBus.getInstance();
                    Objects.requireNonNull(eventBus);
                    try {
                        eventBus.listeners.remove(adListener);
                    } catch (Throwable ignored) {
                    }
                    loading = false;
                    if (view != null) {
                        ((LiveCardView) view).onItems(refresh, toObjectList(response.getItems()));
                    }
                }

                if (params != null && params.mListener != null) {
                    List<FeedItem> items = response.getItems();
                    // An empty page goes to the listener as failure -3 even though the request
                    // itself succeeded.
                    if (items.isEmpty()) {
                        params.mListener.onDPRequestFail(-3,
                                ErrorCode.getMessage(-3), null);
                    } else {
                        List<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> map = new HashMap<>();
                        // Each item fills map, then map is replaced by the value addAndRenew
                        // returns before the next item.
                        for (FeedItem item : items) {
                            map.put("req_id", response.requestId);
                            map.put("group_id", item.groupId);
                            map.put("video_size", Outline.putTitleAndDuration(map, "title", item.title, item, "video_duration"));
                            map.put("category", item.category);
                            if (item.author != null) {
                                map.put("author_name", item.author.name);
                            }
                            map = Outline.addAndRenew(list, map);
                        }
                        params.mListener.onDPRequestSuccess(list);
                    }
                }
            }

            @Override
            public void onError(int code, String msg, Object data) {
                // data may be null on error, and then the listener gets no req_id map.
                ResponseMeta response = (NewsResponse) data;
                Outline.appendAndLog(msg, Outline.builderOf("news error: ", code, ", "), TAG, null);
                loading = false;
                if (reporter != null) {
                    RequestInfo info = obtainRequestInfo(hashCode());
                    requests.remove(hashCode());
                    reporter.reportLoad(SystemClock.elapsedRealtime() - info.startTime,
                            info.requestType, code, params.mScene);
                }
                if (view != null) {
                    ((LiveCardView) view).onItems(refresh, null);
                }
                if (params != null && params.mListener != null) {
                    if (response == null) {
                        params.mListener.onDPRequestFail(code, msg, null);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("req_id", response.requestId);
                        params.mListener.onDPRequestFail(code, msg, map);
                    }
                }
            }
        };
        // The entry is created before the request is sent, so the callback finds it whenever it
        // runs.
        RequestInfo info = obtainRequestInfo(callback.hashCode());
        info.startTime = SystemClock.elapsedRealtime();
        info.requestType = actionType;
        String key = AdFillManager.getInstance().buildKey(adParams);
        RequestParams req = RequestParams.create();
        req.scene = "saas_live_square_sati";
        req.action = action;
        req.extra = key;

        Objects.requireNonNull(RequestManager.getInstance());
        RequestManager.getInstance().request(callback, req);
    }

    /**
     * Get-or-create: a missing key gets a new entry with startTime 0 and requestType 0.
     */
    public final RequestInfo obtainRequestInfo(int hashCode) {
        RequestInfo info = requests.get(hashCode);
        if (info == null) {
            info = new RequestInfo();
            requests.put(hashCode, info);
        }
        return info;
    }

    /**
     * Null in gives null out, which is how onError's null item list reaches the view; otherwise
     * items are copied into the List<Object> that onItems takes.
     */
    public final List<Object> toObjectList(List<FeedItem> list) {
        if (list == null) return null;
        List<Object> target = new ArrayList<>();
        for (Object o : list) {
            target.add(o);
        }
        return target;
    }

    public EventListener adListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // Only a FeedEvent whose category equals this presenter's category releases held
            // items; with category null, nothing matches.
            if (event instanceof FeedEvent && category != null) {
                if (category.equals(((FeedEvent) event).category)) {
                    handler.removeMessages(1);
                    EventBus eventBus = EventBus.getInstance();
                    Objects.requireNonNull(eventBus);
                    try {
                        eventBus.listeners.remove(this);
                    } catch (Throwable ignored) {
                    }
                    // Sending message 1 now, instead of waiting for the timeout, delivers
                    // pendingAd through handleMessage.
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * Keeps a response and its refresh flag until the ad wait ends.
     */
    public static class PendingAd {
        public boolean refresh;
        public NewsResponse response;

        public PendingAd(boolean refresh, NewsResponse response) {
            this.refresh = refresh;
            this.response = response;
        }
    }

    /**
     * startTime is in elapsedRealtime milliseconds; requestType is the action type 0, 1 or 2 sent
     * in the load report.
     */
    public static class RequestInfo {
        public long startTime;
        public int requestType;
    }
}
