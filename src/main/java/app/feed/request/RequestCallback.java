package app.feed.request;

/**
 * Result of a feed request, on the main thread. data is the response, or null when there is none.
 */
public interface RequestCallback {
    void onSuccess(Object data);

    void onError(int code, String message, Object data);
}
