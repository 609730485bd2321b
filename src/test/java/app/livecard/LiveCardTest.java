/*
 * Robolectric tests of the live square widget: LiveCardPresenter against the local FeedServer,
 * LiveCardItem bound through an ItemAdapter in a real activity, and LiveFollowHolder. Presenters
 * record each delivered page in shown. Rendering of live rooms depends on the static
 * ConfigHolder.liveConfig. Tests set it to any non-null object, and clearLiveConfig resets it
 * after each test so it does not carry over.
 */
package app.livecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.feed.FeedTestSupport;
import app.feed.ad.AdInfo;
import app.feed.adapter.ItemAdapter;
import app.feed.adapter.ViewHolder;
import app.feed.model.FeedItem;
import app.feed.settings.ConfigHolder;
import app.feed.util.Utils;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bulivecard.LiveCardRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveCardTest extends FeedTestSupport {
    final List<List<Object>> shown = new ArrayList<>();

    @After
    public void clearLiveConfig() {
        ConfigHolder.liveConfig = null;
    }

    /**
     * A null adId leaves adParams unset, which makes the presenter wait 500 ms for an ad before
     * releasing the page.
     */
    LiveCardPresenter presenter(String adId) {
        LiveCardPresenter presenter = new LiveCardPresenter();
        presenter.params = new DPWidgetLiveCardParams();
        presenter.params.mScene = "live_scene";
        presenter.reporter = new LiveSquareReporter();
        presenter.category = "live_square";
        if (adId != null) {
            presenter.adParams = new AdInfo("live_scene");
            presenter.adParams.adId = adId;
            presenter.adParams.category = "live_square";
        }
        presenter.attachView((LiveCardView) (refresh, items) -> shown.add(items));
        return presenter;
    }

    @Test
    public void liveSquarePageIsReleasedByItsAdAndReported() throws Exception {
        LiveCardPresenter live = presenter("live-ad");
        live.requestNews(true);
        await(() -> !shown.isEmpty());
        assertEquals(4, shown.get(0).size());
        assertEquals(1870, ((FeedItem) shown.get(0).get(0)).cellType);
        await(() -> received("feed_load"));
        // The first event sent is feed_load for this page, reported under the
        // saas_live_square_sati category, and no request is left pending once the page is out.
        assertTrue(server.events.get(0).contains("\"category_name\":\"saas_live_square_sati\""));
        assertTrue(live.requests.isEmpty());
    }

    @Test
    public void withoutAnAdThePageWaits500Ms() throws Exception {
        LiveCardPresenter live = presenter(null);
        live.requestNews(true);
        // await does not advance the clock, so only idleFor below can release the held page.
        await(() -> live.pendingAd != null);
        assertTrue(shown.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, shown.get(0).size());
        assertNull(live.pendingAd);
    }

    @Test
    public void liveCardItemShowsTheRoomReusesItsViewAndScrollsOnFirstBind() throws Exception {
        ConfigHolder.liveConfig = new Object();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> scrolls = new ArrayList<>();
        // Records scroll requests instead of scrolling, so the test can count them.
        LiveCardRecyclerView list = new LiveCardRecyclerView(activity) {
            @Override
            public void scrollToCard(int position) {
                scrolls.add(position);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Layout gives the list its size before any view holder is created; the item height is
        // asserted as 1000 px less 6 dp.
        list.layout(0, 0, 1000, 2000);
        LiveCardItem item = new LiveCardItem();
        item.recyclerView = list;
        ItemAdapter adapter = new ItemAdapter().addProvider(item);
        adapter.items.add(liveItem("room-1"));
        adapter.items.add(liveItem("room-2"));
        ViewHolder holder = adapter.createViewHolder(list, 0);
        assertEquals(1000 - Utils.dp2px(6.0F), holder.itemView.getLayoutParams().height);
        // Binding position 1 adds one TextView to the frame and posts a scroll to that card; the
        // scroll runs only after the looper idles, and after it isInit is false.
        adapter.bindViewHolder(holder, 1);
        FrameLayout frame = holder.getView(R.id.ttdp_live_card_item_frame);
        TextView room = (TextView) frame.getChildAt(0);
        assertEquals("直播间 room-2 · anchor", room.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), scrolls);
        assertFalse(list.isInit);

        // A second bind reuses the same TextView, only changing its text, and posts no further
        // scroll.
        adapter.bindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(room, frame.getChildAt(0));
        assertEquals(1, frame.getChildCount());
        assertEquals("直播间 room-1 · anchor", room.getText().toString());
        assertEquals(List.of(1), scrolls);

        // With liveConfig cleared, a new holder's frame gets no child at all.
        ConfigHolder.liveConfig = null;
        ViewHolder withoutLive = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(withoutLive, 0);
        assertEquals(0, ((FrameLayout) withoutLive.getView(R.id.ttdp_live_card_item_frame)).getChildCount());
    }

    /**
     * Same cell type as the live page entries; room_id and anchor appear in the bound room text.
     */
    static FeedItem liveItem(String roomId) throws Exception {
        FeedItem item = new FeedItem();
        item.cellType = 1870;
        item.extraJson = new JSONObject().put("room_id", roomId).put("anchor", "anchor").put("request_id", "req-1");
        return item;
    }

    @Test
    public void followListGoesThroughTheBridgeOnlyWithLiveSettings() {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        LiveFollowHolder follow = new LiveFollowHolder(view);
        // Without live settings, refresh leaves the text empty and isFollowListEmpty returns null;
        // with them, the text shows the no-followed-anchors message and the value is true.
        follow.refresh();
        assertEquals("", view.getText().toString());
        assertNull(follow.isFollowListEmpty());

        ConfigHolder.liveConfig = new Object();
        follow.refresh();
        assertEquals("暂无关注的主播", view.getText().toString());
        assertTrue(follow.isFollowListEmpty().getValue());
    }
}
