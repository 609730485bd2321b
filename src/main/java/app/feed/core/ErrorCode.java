package app.feed.core;

import android.content.Context;

/**
 * Error codes of the feed SDK, and its application context (set by FeedManager.init).
 */
public class ErrorCode {
    public static final int NETWORK = -1;
    public static final int PARSE = -2;
    public static final int EMPTY = -3;

    public static Context context;

    public static String getMessage(int code) {
        switch (code) {
            case NETWORK:
                return "网络错误";
            case PARSE:
                return "数据解析失败";
            case EMPTY:
                return "暂无数据";
            default:
                return "服务器错误: " + code;
        }
    }
}
