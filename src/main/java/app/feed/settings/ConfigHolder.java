package app.feed.settings;

/**
 * Settings that the SDK's host hands in.
 */
public class ConfigHolder {
    /** The host's live settings; non-null turns the live bridge on. */
    public static Object liveConfig;
}
