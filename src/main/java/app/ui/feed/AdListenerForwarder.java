/*
 * Passes DPSdk ad events on to whatever FeedManager.adListener holds when each event fires. Each
 * event is dropped while that listener is null. Because the static is read on every call, the
 * listener can be set or replaced after the draw widget has been built, without rebuilding it.
 * Arguments pass through unchanged.
 */
package app.ui.feed;

import com.bytedance.sdk.dp.IDPAdListener;

import java.util.Map;

public final class AdListenerForwarder extends IDPAdListener {
    @Override public void onDPAdClicked(Map<String, Object> map) {
        // The static is copied into a local first, so the null check and the call use the same
        // reference even if the field changes in between.
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdClicked(map);
    }
    @Override public void onDPAdFillFail(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdFillFail(map);
    }
    @Override public void onDPAdPlayComplete(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdPlayComplete(map);
    }
    @Override public void onDPAdPlayContinue(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdPlayContinue(map);
    }
    @Override public void onDPAdPlayPause(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdPlayPause(map);
    }
    @Override public void onDPAdPlayStart(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdPlayStart(map);
    }
    @Override public void onDPAdRequest(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdRequest(map);
    }
    /**
     * The only ad callback with extra arguments: the failure code and message go through as
     * received.
     */
    @Override public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdRequestFail(code, msg, map);
    }
    @Override public void onDPAdRequestSuccess(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdRequestSuccess(map);
    }
    @Override public void onDPAdShow(Map<String, Object> map) {
        IDPAdListener l = FeedManager.adListener;
        if (l != null) l.onDPAdShow(map);
    }
}
