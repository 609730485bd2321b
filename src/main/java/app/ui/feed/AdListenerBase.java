package app.ui.feed;

import com.bytedance.sdk.dp.IDPAdListener;

/**
 * Ad listener type that FeedManager forwards ad events to.
 */
public abstract class AdListenerBase extends IDPAdListener {}
