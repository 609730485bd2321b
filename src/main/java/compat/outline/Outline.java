package compat.outline;

/**
 * Small helpers that the feed code and the app share.
 */
public final class Outline {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
