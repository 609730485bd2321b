/*
 * Robolectric tests of the app screens: consent handling in SplashActivity, bottom navigation and
 * recreation in MainActivity, the news WebView client and back handling, FeedManager
 * initialization with retries, and the help page's links into WebViewActivity. FeedManager and
 * MainActivity keep state in static fields, so resetFeedState clears them before each test.
 * Otherwise an initialized feed or a remembered tab from one test would change the next. idle runs
 * what is due on the main looper without moving its clock.
 */
package com.xtwx.readablenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import app.ui.HelpFragment;
import app.ui.feed.DrawListenerBase;
import app.ui.feed.DrawListenerForwarder;
import app.ui.feed.FeedInitCallback;
import app.ui.feed.FeedManager;
import app.ui.information.InformationFragment;

import com.duoduovideo.studio.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void resetFeedState() {
        FeedManager.isInitialized = false;
        FeedManager.initializing = false;
        FeedManager.initRetryCount = 0;
        MainActivity.tabIndex = 0;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentIsSavedAndLaterStartsSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_tips_agree).performClick();
        assertTrue(splash.sharedPreferences.getBoolean(splash.agreementKey, false));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second splash in the same test sees the stored flag and takes the agree path inside
        // onCreate, without any tap.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineWarnsFirstThenCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first decline only turns the dialog into a warning: title, description and cancel
        // label change, and the activity stays open.
        splash.findViewById(R.id.tv_tips_cancel).performClick();
        assertEquals(splash.getString(R.string.tips), text(splash, R.id.tv_tips_dialog_title));
        assertEquals(splash.getString(R.string.splash_tips_desc), text(splash, R.id.tv_tips_dialog_desc));
        assertEquals(splash.getString(R.string.exit_app), text(splash, R.id.tv_tips_cancel));
        assertFalse(splash.isFinishing());
        // The second tap on the same view, now labelled to exit, closes the screen and leaves the
        // flag unset.
        splash.findViewById(R.id.tv_tips_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(splash.sharedPreferences.getBoolean(splash.agreementKey, false));
    }

    static String text(SplashActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomNavigationSwitchesKeptPagesAndVideoStartsFeed() {
        List<Integer> pages = new ArrayList<>();
        List<Map<String, Object>> started = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Installed after MainActivity is built but before the video tab opens, so it receives the
        // draw feed's callbacks.
        FeedManager.drawListener = new DrawListenerBase() {
            @Override
            public void onDPPageChange(int position) {
                pages.add(position);
            }

            @Override
            public void onDPRequestStart(Map<String, Object> map) {
                started.add(map);
            }
        };
        BottomNavigationView navigation = main.findViewById(R.id.bottom_nav);
        assertTrue(main.pages[0] instanceof InformationFragment);
        navigation.setSelectedItemId(R.id.menu_setting);
        idle();
        assertEquals(2, MainActivity.tabIndex);
        // Switching tabs hides the old page rather than removing it, which lets the news page come
        // back later as the same instance.
        assertTrue(main.pages[2] instanceof HelpFragment && main.pages[2].isVisible());
        assertTrue(main.pages[0].isHidden());

        navigation.setSelectedItemId(R.id.menu_video);
        idle();
        // Opening the video tab initializes the feed, uses its draw fragment as page 1, and
        // reports page 0 once.
        assertTrue(FeedManager.isInitialized);
        assertSame(FeedManager.INSTANCE.getDrawFragment(), main.pages[1]);
        assertTrue(main.pages[1].isVisible());
        assertEquals(List.of(0), pages);
        Map<String, Object> request = Map.of("category", "video");
        // The forwarder hands the same map object to FeedManager.drawListener.
        new DrawListenerForwarder().onDPRequestStart(request);
        assertSame(request, started.get(0));

        InformationFragment news = (InformationFragment) main.pages[0];
        navigation.setSelectedItemId(R.id.menu_news);
        idle();
        assertSame(news, main.pages[0]);
        assertTrue(news.isVisible() && main.pages[1].isHidden());
    }

    @Test
    public void recreatedMainScreenShowsOnlyTheMarkedPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.menu_setting);
        idle();
        // recreate rebuilds the activity from its saved state; the selected tab must survive and
        // only its page may be visible.
        MainActivity main = controller.recreate().get();
        idle();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_nav);
        assertEquals(R.id.menu_setting, navigation.getSelectedItemId());
        assertEquals(List.of(HelpFragment.class), shownPages(main));

        navigation.setSelectedItemId(R.id.menu_news);
        idle();
        assertEquals(List.of(InformationFragment.class), shownPages(main));
    }

    /** The classes of the visible pages; each page class stands at most once in the container. */
    static List<Class<?>> shownPages(MainActivity main) {
        List<Class<?>> added = new ArrayList<>();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // A second fragment of the same class would mean recreation added a page instead of
            // reusing the restored one.
            assertFalse(added.contains(page.getClass()));
            added.add(page.getClass());
            if (page.isVisible()) shown.add(page.getClass());
        }
        return shown;
    }

    @Test
    public void newsPageKeepsWebLinksAndHandsOthersOnAndBackGoesThroughHistory() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        InformationFragment news = (InformationFragment) main.pages[0];
        WebView webView = (WebView) news.findCachedViewById(R.id.web_view);
        InformationFragment.InformationWebViewClient client = new InformationFragment.InformationWebViewClient(main);

        // Web links stay in the WebView: the client loads them itself and returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://news.example/a")));
        assertEquals("https://news.example/a", shadowOf(webView).getLastLoadedUrl());
        // Other schemes, such as tel:, go out as an ACTION_VIEW intent with the URL as data.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("tel:10086")));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());

        // Back goes through the WebView's history while it can go back, and finishes the activity
        // only when it cannot.
        shadowOf(webView).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A fixed main-frame GET with a user gesture and no headers; only the URL varies between
     * calls.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void feedInitStopsAfterThreeFailuresAndStartsOverLater() {
        List<Integer> failures = new ArrayList<>();
        boolean[] success = new boolean[1];
        FeedManager.initCallback = new FeedInitCallback() {
            public void onInitSuccess() { success[0] = true; }
            public void onInitFailed(int retryCount) { failures.add(retryCount); }
        };
        // With system assets in place of the app's, every init attempt fails. The callback sees
        // counts 1, 2 and 3, and then the manager stops and is neither initializing nor
        // initialized.
        FeedManager.INSTANCE.init(new Application() {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        idle();
        assertEquals(List.of(1, 2, 3), failures);
        assertFalse(FeedManager.initializing);
        assertFalse(FeedManager.isInitialized);

        // A new init with the real application still succeeds after the three failures, and a draw
        // fragment becomes available.
        FeedManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        idle();
        assertTrue(success[0] && FeedManager.isInitialized);
        assertNotNull(FeedManager.INSTANCE.getDrawFragment());
    }

    @Test
    public void helpLinksOpenTheWebViewer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Shows the help page directly, without going through the bottom navigation.
        main.showPage(2);
        idle();
        main.pages[2].requireView().findViewById(R.id.txt_privacy_agreement).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent, built into a real WebViewActivity, must load exactly its key_url;
        // the WebView is the content's only child.
        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("key_url"), shadowOf(webView).getLastLoadedUrl());
    }
}
