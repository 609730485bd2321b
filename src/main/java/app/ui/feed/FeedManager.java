/*
 * Holds DPSdk setup and the draw-feed widget in static state. `init` stores the context and starts
 * one SDK initialization at a time. InitListenerImpl receives the result, builds the widget on
 * success and retries on failure. `getDrawFragment` returns the widget's fragment only once
 * initialization has succeeded.
 */
package app.ui.feed;

import android.app.Application;

import androidx.fragment.app.Fragment;

import app.feed.core.ErrorCode;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

import kotlin.jvm.internal.Intrinsics;

public final class FeedManager {
    public static boolean isInitialized;
    public static IDPWidget drawWidget;
    public static Application appContext;
    /**
     * True from the `DPSdk.init` call until InitListenerImpl reports a result. It blocks
     * overlapping init calls.
     */
    public static boolean initializing;
    public static int initRetryCount;
    public static FeedInitCallback initCallback;
    public static DrawListenerBase drawListener;
    public static AdListenerBase adListener;
    public static final FeedManager INSTANCE = new FeedManager();
    public static final DPSdkConfig config;

    static {
        // The init listener routes every completion, success or failure, to InitListenerImpl.
        config = new DPSdkConfig.Builder().debug(false).needInitAppLog(true).initListener(InitListenerImpl.instance).build();
    }

    public final Fragment getDrawFragment() {
        // Returns null before success, so callers must handle a missing fragment.
        return isInitialized ? drawWidget.getFragment() : null;
    }

    public final void init(Application context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is stored even when the guard below skips initialization, so a retry uses
        // the latest context passed in.
        appContext = context;
        ErrorCode.context = context;
        if (!initializing) {
            initializing = true;
            DPSdk.init(context, "SDK_Setting_APP_ID.json", config);
        }
    }

    public final void loadDrawWidget() {
        DPWidgetDrawParams params = DPWidgetDrawParams.obtain()
            .hideClose(true, null)
            .listener(new DrawListenerForwarder())
            .adListener(new AdListenerForwarder());
        // Both listeners are forwarders, so the actual targets come from `drawListener` and
        // `adListener` when each event fires.
        drawWidget = DPSdk.factory().createDraw(params);
    }
}
