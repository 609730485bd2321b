/*
 * Loads pages of grid feed items and splices ad placeholders into them before handing them to the
 * attached GridView. loadFeed allows one request at a time, guarded by loading. On success it
 * either shows items at once through insertAds, or, while the first ad slot cannot be filled yet,
 * parks the response and waits up to 500 ms on the main-thread handler. feedListener cuts that
 * wait short when a FeedEvent for the current adId arrives, and handleMessage then shows the
 * parked response. Ad slot counters persist across pages, and the grid params listeners hear about
 * request start, failure, success and unfilled ad slots.
 */
package app.feed.grid;

import app.feed.ad.AdFillManager;
import app.feed.ad.AdFillReporter;
import app.feed.ad.AdInfo;
import app.feed.bus.Event;
import app.feed.bus.EventBus;
import app.feed.bus.EventListener;
import app.feed.core.ErrorCode;
import app.feed.event.FeedEvent;
import app.feed.model.AdPlaceholder;
import app.feed.model.FeedItem;
import app.feed.mvp.Attachable;
import app.feed.mvp.BasePresenter;
import app.feed.mvp.PresenterView;
import app.feed.params.RequestParams;
import app.feed.request.RequestCallback;
import app.feed.request.RequestManager;
import app.feed.response.NewsResponse;
import app.feed.response.ResponseMeta;
import app.feed.settings.AppConfigHolder;
import app.feed.util.Logger;
import app.feed.util.SafeHandler;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.DPWidgetGridParams;

import compat.outline.Outline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 合集列表 presenter
 */
public class GridPresenter extends BasePresenter implements SafeHandler.HandlerCallback, Attachable {

    /**
     * True from loadFeed until a response is shown or fails; while it is set, further loadFeed
     * calls return at once, including during the 500 ms ad wait.
     */
    public boolean loading = false;
    public String category;
    public DPWidgetGridParams gridParams;
    // feed 广告模型，用于控制广告位拉取状态
    public AdInfo adModel;
    // 首位 feed 广告位控制
    public boolean firstAdPending = true;
    // 后续 feed 广告位控制
    public boolean followAdPending = true;
    // 距离上次插入广告位的视频数
    public int itemIndex = 0;
    // 从开始到现在的列表位置（含广告位）
    public int globalIndex = -1;

    /**
     * Bound to the main looper with this presenter as callback, so delayed messages reach
     * handleMessage on the UI thread.
     */
    public SafeHandler handler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Holds the response held back for the first ad; cleared once it is shown or on refresh.
     */
    public PendingResponse pendingResponse;

    // 需要请求广告的广告位 id
    public String adId;
    /**
     * Cleared only by a successful request, so a failed first load is retried with action open.
     */
    public boolean firstLoad = true;

    @Override
    public void release() {
        view = null;
        EventBus eventBus = EventBus.getInstance();
        EventListener listener = feedListener;
        Objects.requireNonNull(eventBus);
        try {
            eventBus.listeners.remove(listener);
        } catch (Throwable ignored) {
        }
        // Dropping every queued message means a parked response is never shown after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attachView(PresenterView view) {
        this.view = (GridView) view;
        // This registration is undone by release, by the listener itself on a matching ad event,
        // or by the immediate-show path in loadFeed.
        EventBus.getInstance().register(feedListener);
    }

    public EventListener feedListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event instanceof FeedEvent) {
                FeedEvent feedEvent = (FeedEvent) event;
                String currentAdId = adId;
                // Only an event for the adId set through setAdModel counts; without an adId, every
                // event is ignored.
                if (currentAdId != null) {
                    Objects.requireNonNull(feedEvent);
                    if (currentAdId.equals(feedEvent.adId)) {
                        // The delayed fallback message is cancelled and replaced by one sent now,
                        // so the parked response is shown once, without waiting out the 500 ms.
                        handler.removeMessages(0x001);
                        EventBus eventBus = EventBus.getInstance();
                        Objects.requireNonNull(eventBus);
                        try {
                            // this is the listener object itself, the same one held in
                            // feedListener.
                            eventBus.listeners.remove(this);
                        } catch (Throwable ignored) {
                        }
                        handler.sendEmptyMessage(0x001);
                    }
                }
            }
        }
    };

    /**
     * 插入广告后的列表 item
     *
     * @param items 视频 feed item 列表
     */
    public final List<Object> insertAds(List<FeedItem> items) {
        // A null page yields null, which showItems receives just as on the error path.
        if (items == null) {
            return null;
        }
        List<Object> data = new ArrayList<>();
        int firstAdPos = AppConfigHolder.getInstance().config.firstAdPos;
        int followAdSep = AppConfigHolder.getInstance().config.followAdSep;
        int followAdPos = AppConfigHolder.getInstance().config.followAdPos;
        int adCount = 0;
        // Example with firstAdPos 3, followAdPos 5, followAdSep 4 and every slot filled: items 1
        // and 2 pass, the first placeholder goes before item 3, the next goes before item 7, and
        // after that one goes in after every three videos, first before item 10.
        for (FeedItem item : items) {
            itemIndex += 1;
            globalIndex += 1;
            // itemIndex and the pending flags carry over from earlier pages, so a slot can fall in
            // a later page.
            if (firstAdPending && itemIndex >= firstAdPos) {
                firstAdPending = false;
                // adCount counts only the placeholders added in this call. If the ad is refused,
                // the first slot is still used up, itemIndex is not reset, and the failure is
                // reported once.
                if (AdFillManager.getInstance().shouldInsertAd(adModel, adCount)) {
                    data.add(new AdPlaceholder());
                    itemIndex = 0;
                    adCount++;
                    // globalIndex also counts placeholders, which gives the list position passed
                    // to fill-fail reports.
                    globalIndex++;
                } else {
                    // report not filled
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!firstAdPending && followAdPending && itemIndex >= followAdPos - 1) {
                followAdPending = false;
                if (AdFillManager.getInstance().shouldInsertAd(adModel, adCount)) {
                    data.add(new AdPlaceholder());
                    itemIndex = 0;
                    adCount++;
                    globalIndex++;
                } else {
                    // report not filled
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!firstAdPending && !followAdPending && itemIndex >= followAdSep - 1) {
                if (AdFillManager.getInstance().shouldInsertAd(adModel, adCount)) {
                    data.add(new AdPlaceholder());
                    itemIndex = 0;
                    adCount++;
                    globalIndex++;
                } else {
                    // report not filled
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            }
            data.add(item);
        }
        return data;
    }

    public final void reportAdFillFail(int firstAdPos, int followAdSep, int followAdPos) {
        // The reporter is always called; the public ad listener is called only when the params,
        // their ad listener and adModel all exist.
        AdFillReporter.getInstance().reportFail(adModel, firstAdPos, followAdSep, followAdPos, globalIndex);
        if (gridParams != null && gridParams.mAdListener != null && adModel != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("ad_id", adModel.adId);
            info.put("ad_first_pos", firstAdPos);
            info.put("ad_follow_sep", followAdSep);
            info.put("ad_follow_pos", followAdPos);
            gridParams.mAdListener.onDPAdFillFail(info);
        }
    }

    /**
     * 设置广告信息
     */
    public void setAdModel(AdInfo model) {
        this.adModel = model;
        // A null model clears adModel but keeps the previous adId.
        if (model != null) {
            this.adId = model.adId;
        }
    }

    /**
     * 请求数据
     *
     * @param refresh 刷新还是加载更多
     */
    public final void loadFeed(final boolean refresh) {
        if (loading) return;
        loading = true;

        if (gridParams != null && gridParams.mListener != null) {
            gridParams.mListener.onDPRequestStart(null);
        }

        String refreshType = "loadmore";
        // While firstLoad is true, open wins over refresh; after that, the flag picks refresh or
        // loadmore.
        if (firstLoad) {
            refreshType = "open";
        } else if (refresh) {
            refreshType = "refresh";
        }

        RequestManager requestManager = RequestManager.getInstance();
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onError(int code, String message, Object data) {
                // The error data is cast to NewsResponse; when it is null, the failure callback
                // gets no info map.
                ResponseMeta response = (NewsResponse) data;
                Outline.appendAndLog(message, Outline.builderOf("grid error: ", code, ", "), "GridPresenter", null);
                loading = false;
                if (view != null) {
                    ((GridView) view).showItems(refresh, null);
                }
                if (gridParams != null && gridParams.mListener != null) {
                    if (response == null) {
                        gridParams.mListener.onDPRequestFail(code, message, null);
                    } else {
                        Map<String, Object> info = new HashMap<>();
                        info.put("req_id", response.requestId);
                        gridParams.mListener.onDPRequestFail(code, message, info);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                NewsResponse response = (NewsResponse) data;
                // Cleared on any success, even an empty page.
                firstLoad = false;
                Logger.debug("GridPresenter", new StringBuilder("grid response: ").append(response.getItems().size()).toString(), null);
                // A refresh restarts ad placement from the first slot, but globalIndex keeps
                // counting.
                if (refresh) {
                    firstAdPending = true;
                    followAdPending = true;
                    itemIndex = 0;
                    pendingResponse = null;
                }
                // 首位广告尚不能插入时，延迟 500ms 再渲染数据
                if (firstAdPending && !AdFillManager.getInstance().shouldInsertAd(adModel, 0)) {
                    // loading stays true here, and the listener is registered again so a matching
                    // ad event can end the wait early.
                    pendingResponse = new PendingResponse(refresh, response);
                    EventBus.getInstance().register(feedListener);
                    // 0x001 here and the 0x01 checked in handleMessage are the same value, 1.
                    handler.sendEmptyMessageDelayed(0x001, 500L);
                } else {
                    // 解除监听，直接交给 view 渲染数据
                    EventBus eventBus = EventBus.getInstance();
                    EventListener listener = feedListener;
                    Objects.requireNonNull(eventBus);
                    try {
                        eventBus.listeners.remove(listener);
                    } catch (Throwable ignored) {
                    }
                    loading = false;
                    if (view != null) {
                        ((GridView) view).showItems(refresh, insertAds(response.getItems()));
                    }
                }

                if (gridParams != null && gridParams.mListener != null) {
                    List<FeedItem> items = response.getItems();
                    // An empty page is reported as failure code -3, even though the view has
                    // already been given it.
                    if (items.isEmpty()) {
                        gridParams.mListener.onDPRequestFail(-3, ErrorCode.getMessage(-3), null);
                    } else {
                        List<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> info = new HashMap<>();
                        // Each item's map is built in place; Outline.addAndRenew receives the list
                        // and the current map, and what it returns is the map used for the next
                        // item.
                        for (FeedItem item : items) {
                            info.put("req_id", response.requestId);
                            info.put("group_id", item.groupId);
                            // video_size holds whatever Outline.putTitleAndDuration returns after
                            // it is given the map, the title key and value, the item and the
                            // video_duration key.
                            info.put("video_size", Outline.putTitleAndDuration(info, "title", item.title, item, "video_duration"));
                            info.put("category", item.category);
                            if (item.author != null) {
                                info.put("author_name", item.author.name);
                            }
                            info = Outline.addAndRenew(list, info);
                        }
                        gridParams.mListener.onDPRequestSuccess(list);
                    }
                }
            }
        };
        RequestParams params = RequestParams.create();
        params.action = refreshType;
        // gridParams is read here without a null check, so it must be set before loadFeed is
        // called.
        params.scene = gridParams.mScene;
        params.category = category;
        Objects.requireNonNull(requestManager);
        requestManager.request(callback, new RequestParams(params));
    }

    @Override
    public void handleMessage(Message msg) {
        // Reached by the 500 ms fallback or by the ad event; either way loading is released, but
        // the parked response is kept when no view is attached.
        if (msg.what == 0x01) {
            handler.removeMessages(0x01);
            loading = false;
            if (view != null && pendingResponse != null) {
                Logger.debug("GridPresenter", "FeedApi.onApiSuccess: first ad come", null);
                ((GridView) view).showItems(pendingResponse.refresh, insertAds(pendingResponse.response.getItems()));
                pendingResponse = null;
            }
        }
    }

    /**
     * Keeps the request's refresh flag with its response, so the delayed show passes showItems the
     * same flag an immediate show would.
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
