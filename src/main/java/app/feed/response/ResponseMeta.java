/*
 * Fields every server answer shares: its result code and request id.
 */
package app.feed.response;

public class ResponseMeta {
    public int ret;
    public String requestId;
}
