/*
 * Receives the outcome of FeedManager initialization. `onInitFailed` gets the 1-based number of
 * the failed attempt, which is 1, 2 or 3.
 */
package app.ui.feed;

public interface FeedInitCallback {
    void onInitSuccess();
    void onInitFailed(int retryCount);
}
