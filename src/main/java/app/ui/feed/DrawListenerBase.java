package app.ui.feed;

import com.bytedance.sdk.dp.IDPDrawListener;

/**
 * Draw listener type that FeedManager forwards draw events to.
 */
public abstract class DrawListenerBase extends IDPDrawListener {}
