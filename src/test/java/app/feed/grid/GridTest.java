/*
 * Robolectric tests of the grid feed against the local FeedServer that FeedTestSupport starts
 * before each test. Tests either build a GridPresenter directly, with a view lambda that stores
 * each delivered page in shown, or host a GridFragment in an activity and read its adapter. The
 * listeners from params() write each SDK callback into calls as a short string, so a test checks
 * the exact callback sequence, and shape() turns a page into v for an item and A for an ad slot.
 */
package app.feed.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedTestSupport;
import app.feed.ad.AdFillManager;
import app.feed.ad.AdInfo;
import app.feed.adapter.ViewHolder;
import app.feed.model.FeedItem;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GridTest extends FeedTestSupport {
    /**
     * Filled in callback order by both listeners; one list is shared by every presenter a test
     * creates.
     */
    final List<String> calls = new ArrayList<>();
    final List<List<Object>> shown = new ArrayList<>();

    DPWidgetGridParams params() {
        DPWidgetGridParams params = new DPWidgetGridParams();
        params.mScene = "grid_scene";
        params.mListener = new IDPGridListener() {
            public void onDPRequestStart(Map<String, Object> map) { calls.add("start"); }
            public void onDPRequestSuccess(List<Map<String, Object>> list) { calls.add("success " + list.size()); }
            public void onDPRequestFail(int code, String msg, Map<String, Object> map) { calls.add("fail " + code + " " + map); }
            public void onDPClickAvatar(Map<String, Object> map) { calls.add("avatar " + map.get("group_id")); }
        };
        params.mAdListener = new IDPAdListener() {
            public void onDPAdFillFail(Map<String, Object> map) { calls.add("fill fail " + map.get("ad_first_pos")); }
        };
        return params;
    }

    /**
     * Scene and category match what params() and the presenters use; only the ad id changes from
     * test to test.
     */
    static AdInfo ad(String adId) {
        AdInfo info = new AdInfo("grid_scene");
        info.adId = adId;
        info.category = "hotsoon_video";
        return info;
    }

    GridPresenter presenter(String category, AdInfo ad) {
        GridPresenter presenter = new GridPresenter();
        presenter.gridParams = params();
        presenter.category = category;
        presenter.setAdModel(ad);
        presenter.attachView((GridView) (refresh, items) -> shown.add(items));
        return presenter;
    }

    /**
     * Blank items: the slot tests look only at how many there are and where ads land.
     */
    static List<FeedItem> items(int count) {
        List<FeedItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new FeedItem());
        }
        return list;
    }

    GridFragment hostGrid(String adId) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridFragment grid = new GridFragment();
        grid.gridParams = params();
        grid.category = "hotsoon_video";
        grid.adInfo = ad(adId);
        // commitNow runs the fragment's creation synchronously; the wait below then lets the first
        // page arrive over the looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        await(() -> grid.adapter.getItemCount() > 0);
        return grid;
    }

    @Test
    public void gridFragmentShowsTheFirstPageWithItsAdSlot() throws Exception {
        GridFragment grid = hostGrid("grid-first-page");
        // Six server items with an ad slot at index 2; the fill-fail callback carries ad_first_pos
        // 3.
        assertEquals("vvAvvvv", shape(grid.adapter.items));
        assertEquals(List.of("start", "success 6", "fill fail 3"), calls);
        RecyclerView list = (RecyclerView) grid.requireView();
        // The RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls the lookups below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ViewHolder card = (ViewHolder) list.findViewHolderForAdapterPosition(0);
        FeedItem first = (FeedItem) grid.adapter.items.get(0);
        assertEquals(first.title, ((TextView) card.getView(R.id.ttdp_grid_item_desc)).getText().toString());
        assertEquals("广告", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }

    @Test
    public void adSlotsFollowFirstPosThenFollowPosThenFollowSepAcrossPages() throws Exception {
        AdInfo stocked = ad("slot-rule");
        for (int i = 0; i < 3; i++) {
            AdFillManager.getInstance().shouldInsertAd(stocked, 5);
        }
        // Runs whatever the three shouldInsertAd calls posted to the main looper before the
        // presenter is built.
        shadowOf(Looper.getMainLooper()).idle();
        GridPresenter presenter = presenter("hotsoon_video", stocked);
        // The first page of six gets slots at indices 2 and 6, eight entries; the second call
        // continues the count from there, so its one slot lands at index 3 instead of 2.
        assertEquals("vvAvvvAv", shape(presenter.insertAds(items(6))));
        assertEquals("vvvAvvv", shape(presenter.insertAds(items(6))));
        assertEquals(14, presenter.globalIndex);

        GridPresenter empty = presenter("hotsoon_video", ad("slot-without-ads"));
        assertEquals("vvvvvv", shape(empty.insertAds(items(6))));
        assertEquals(4, calls.size());
        // The failed fill is also sent to the server as an ad_fill_fail event.
        await(() -> received("ad_fill_fail"));
    }

    @Test
    public void heldFirstPageIsReleasedByItsAdOrAfter500Ms() throws Exception {
        GridPresenter withAd = presenter("hotsoon_video", ad("held-by-event"));
        withAd.loadFeed(true);
        // await never moves the clock, so this page must be released by the arriving ad, not by
        // the 500 ms timeout.
        await(() -> !shown.isEmpty());
        assertEquals("vvAvvvv", shape(shown.get(0)));
        assertFalse(withAd.loading);

        shown.clear();
        GridPresenter withoutAd = presenter("hotsoon_video", null);
        withoutAd.loadFeed(true);
        // With no ad model the response is held, and the view gets nothing until idleFor advances
        // the looper clock by 500 ms.
        await(() -> withoutAd.pendingResponse != null);
        assertTrue(shown.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("vvvvvv", shape(shown.get(0)));
        assertNull(withoutAd.pendingResponse);
    }

    @Test
    public void failedAndEmptyPagesAreReported() throws Exception {
        GridPresenter unknown = presenter("no_such_category", null);
        unknown.loadFeed(true);
        await(() -> !shown.isEmpty());
        assertNull(shown.get(0));
        // Entry 0 is "start"; the failure carries code 1 and a map holding only the request id.
        assertTrue(calls.get(1), calls.get(1).matches("fail 1 \\{req_id=req-\\d+\\}"));
        assertFalse(unknown.loading);

        calls.clear();
        GridPresenter grid = presenter("hotsoon_video", ad("empty-page"));
        for (int page = 1; page <= 3; page++) {
            // Page 1 is a refresh and later pages load more; waiting for loading to clear keeps
            // the three requests from overlapping.
            grid.loadFeed(page == 1);
            await(() -> !grid.loading);
        }
        // After the three loads on this ad id, the last callback is a failure with code -3 and no
        // map.
        assertEquals("fail -3 null", calls.get(calls.size() - 1));
    }

    @Test
    public void cardCloseRemovesItAndAvatarClickOpensItReportsAndCounts() throws Exception {
        GridFragment grid = hostGrid("card-clicks");
        RecyclerView list = (RecyclerView) grid.requireView();
        list.layout(0, 0, 1080, 1920);
        FeedItem first = (FeedItem) grid.adapter.items.get(0);
        FeedItem second = (FeedItem) grid.adapter.items.get(1);

        ((ViewHolder) list.findViewHolderForAdapterPosition(0)).getView(R.id.ttdp_grid_item_avatar).performClick();
        Intent opened = shadowOf(grid.requireActivity()).getNextStartedActivity();
        // Tapping the avatar starts an activity whose data is the first item's video URL, passes
        // its group id to the listener, and sends an rt_click_avatar event.
        assertEquals(first.video.url, opened.getDataString());
        assertTrue(calls.contains("avatar " + first.groupId));
        await(() -> received("rt_click_avatar"));

        ((ViewHolder) list.findViewHolderForAdapterPosition(0)).getView(R.id.ttdp_grid_item_close).performClick();
        // The close button opens a popup; tapping its content removes the card, so the second item
        // moves to index 0 and seven entries drop to six.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals(second, grid.adapter.items.get(0));
        assertEquals(6, grid.adapter.getItemCount());
    }
}
