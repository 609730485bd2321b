package app.feed.settings;

/**
 * The feed SDK's settings; the defaults ship in code.
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    public final Config config = new Config();

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public boolean canClick() {
        return config.clickable;
    }

    public static class Config {
        // The first ad comes after firstAdPos items, the second followAdPos items later, then one
        // every followAdSep items.
        public int firstAdPos = 3;
        public int followAdPos = 4;
        public int followAdSep = 5;
        public int descColor = 0xFFFFFFFF;
        public int authorColor = 0xCCFFFFFF;
        public boolean clickable = true;
        // 1: live cards show without waiting for an ad.
        public int liveMode = 0;
    }
}
