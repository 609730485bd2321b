/*
 * Passes DPSdk draw-feed events on to whatever FeedManager.drawListener holds at the moment each
 * event arrives. Events are dropped while that field is null. Reading the static on each call lets
 * the target be installed or swapped after `loadDrawWidget` has created the widget. Each override
 * calls the same-named method with the same arguments and adds no logic of its own.
 */
package app.ui.feed;

import com.bytedance.sdk.dp.IDPDrawListener;

import java.util.List;
import java.util.Map;

public final class DrawListenerForwarder extends IDPDrawListener {
    @Override public void onDPClickAuthorName(Map<String, Object> map) {
        // The local copy keeps the null check and the call on one reference if the static is
        // reassigned concurrently.
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPClickAuthorName(map);
    }
    @Override public void onDPClickAvatar(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPClickAvatar(map);
    }
    @Override public void onDPClickComment(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPClickComment(map);
    }
    /**
     * The like state goes through as received.
     */
    @Override public void onDPClickLike(boolean status, Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPClickLike(status, map);
    }
    /**
     * Takes no event data, so only the call itself is passed on.
     */
    @Override public void onDPClose() {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPClose();
    }
    /**
     * Each of the two `onDPPageChange` overloads forwards to its own counterpart. A target must
     * override whichever one the SDK actually calls.
     */
    @Override public void onDPPageChange(int position, Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPPageChange(position, map);
    }
    /**
     * This form carries only the position, with no event map.
     */
    @Override public void onDPPageChange(int position) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPPageChange(position);
    }
    @Override public void onDPRefreshFinish() {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPRefreshFinish();
    }
    /**
     * As with page changes, the report result has a map-bearing form and a bare form, each
     * forwarded separately.
     */
    @Override public void onDPReportResult(boolean success, Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPReportResult(success, map);
    }
    @Override public void onDPReportResult(boolean success) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPReportResult(success);
    }
    /**
     * The failure code and message go through as received, along with the map.
     */
    @Override public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPRequestFail(code, msg, map);
    }
    @Override public void onDPRequestStart(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPRequestStart(map);
    }
    /**
     * This is the only callback that carries a list: one map per item returned by a successful
     * request.
     */
    @Override public void onDPRequestSuccess(List<Map<String, Object>> list) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPRequestSuccess(list);
    }
    /**
     * The video lifecycle callbacks from here on each forward their single map unchanged.
     */
    @Override public void onDPVideoCompletion(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPVideoCompletion(map);
    }
    @Override public void onDPVideoContinue(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPVideoContinue(map);
    }
    @Override public void onDPVideoOver(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPVideoOver(map);
    }
    @Override public void onDPVideoPause(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPVideoPause(map);
    }
    @Override public void onDPVideoPlay(Map<String, Object> map) {
        IDPDrawListener l = FeedManager.drawListener;
        if (l != null) l.onDPVideoPlay(map);
    }
}
