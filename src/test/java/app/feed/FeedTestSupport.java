package app.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.feed.model.AdPlaceholder;
import app.feed.request.RequestManager;
import app.ui.feed.FeedManager;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the feed server stand-in for each test and points the feed SDK at it, as the app does.
 */
public abstract class FeedTestSupport {
    protected FeedServer server;

    @Before
    public void startServer() throws Exception {
        server = FeedServer.start(0);
        RequestManager.getInstance().baseUrl = server.baseUrl();
        FeedManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done, for at most five seconds; the clock does not move. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list as v for an item and A for an ad slot. */
    public static String shape(List<Object> items) {
        StringBuilder out = new StringBuilder();
        for (Object item : items) {
            out.append(item instanceof AdPlaceholder ? 'A' : 'v');
        }
        return out.toString();
    }

    protected boolean received(String event) {
        return server.events.stream().anyMatch(json -> json.contains("\"event\":\"" + event + "\""));
    }
}
