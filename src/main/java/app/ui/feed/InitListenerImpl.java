/*
 * Handles DPSdk initialization results for FeedManager. On success it builds the draw widget,
 * resets the retry count and notifies the callback. On failure it notifies the callback and reruns
 * `init`, for at most three attempts in all.
 */
package app.ui.feed;

import android.app.Application;

import com.bytedance.sdk.dp.DPSdkConfig;

public final class InitListenerImpl implements DPSdkConfig.InitListener {
    public static final InitListenerImpl instance = new InitListenerImpl();

    @Override
    public final void onInitComplete(boolean value) {
        if (value) {
            // The widget is built before `isInitialized` is set, so `getDrawFragment` never sees
            // the flag without a widget.
            FeedManager.INSTANCE.loadDrawWidget();
            FeedManager.initRetryCount = 0;
            FeedManager.isInitialized = true;
            FeedManager.initializing = false;
            FeedInitCallback cb = FeedManager.initCallback;
            if (cb != null) cb.onInitSuccess();
            return;
        }
        FeedInitCallback cb = FeedManager.initCallback;
        if (cb != null) cb.onInitFailed(FeedManager.initRetryCount + 1);
        FeedManager.initRetryCount++;
        // Counts after failures 1 and 2 retry. The third failure stops and resets the count to 0.
        if (FeedManager.initRetryCount < 3) {
            // Retry using the stored context
            Application ctx = FeedManager.appContext;
            // This must be cleared before `init`, or the guard there would skip the retry.
            FeedManager.initializing = false;
            FeedManager.INSTANCE.init(ctx);
        } else {
            FeedManager.initializing = false;
            FeedManager.initRetryCount = 0;
        }
    }
}
