/*
 * Runs NewsPresenter against the feed server that FeedTestSupport provides. The presenter helper
 * wires a listener that records each callback in calls, and a view that records each page in
 * shown. The tests cover three things: page contents and the order of callbacks, how ad info is
 * built, and how a failure is reported while an overlapping request is dropped.
 */
package news.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.feed.FeedTestSupport;
import app.feed.ad.AdInfo;
import app.feed.core.ErrorCode;
import app.feed.util.Utils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsPresenterTest extends FeedTestSupport {
    final List<String> calls = new ArrayList<>();
    /**
     * Holds one entry per view callback. After a failed load that entry is null.
     */
    final List<List<Object>> shown = new ArrayList<>();

    /**
     * A padding of 16 makes the expected ad width the screen width less 32, which is 16 on each
     * side.
     */
    NewsPresenter presenter(String adId) {
        NewsPresenter presenter = new NewsPresenter();
        presenter.params = new DPWidgetNewsParams();
        presenter.params.mScene = "news_scene";
        presenter.params.mNewsListAdCodeId = adId;
        presenter.params.mPadding = 16;
        presenter.params.mListener = new IDPNewsListener() {
            public void onDPRequestStart(Map<String, Object> map) { calls.add("start"); }
            public void onDPRequestSuccess(List<Map<String, Object>> list) { calls.add("success " + list.size()); }
            public void onDPRequestFail(int code, String msg, Map<String, Object> map) { calls.add("fail " + code + " " + map); }
        };
        presenter.category = "news_hot";
        presenter.setAdInfo(null);
        presenter.reporter = new NewsStatsReporter();
        presenter.attachView((NewsView) (refresh, items) -> shown.add(items));
        return presenter;
    }

    @Test
    public void requestNewsShowsPagesWithAdsAndReportsEachLoad() throws Exception {
        NewsPresenter news = presenter("news-ad");
        news.requestNews(false, "news_hot", 1);
        await(() -> !shown.isEmpty());
        // The shape has seven entries while the listener reports six items, so exactly one extra
        // entry is placed, at index 2.
        assertEquals("vvAvvvv", shape(shown.get(0)));
        // The latest stats event must carry action_type 0 for this first load.
        await(() -> received("feed_load") && server.events.get(server.events.size() - 1).contains("\"action_type\":0"));

        news.requestNews(false, "news_hot", 2);
        await(() -> shown.size() == 2);
        // The second page reports two items but its shape has three entries, one of them at the
        // front.
        assertEquals("Avv", shape(shown.get(1)));
        assertEquals(List.of("start", "success 6", "start", "success 2"), calls);
        await(() -> server.events.stream().anyMatch(e -> e.contains("\"action_type\":2")));
    }

    @Test
    public void adInfoIsBuiltFromParamsUnlessGiven() {
        NewsPresenter news = presenter("built-ad");
        // screenWidth is read below, so the screen size is initialized first.
        Utils.initScreenSize(ErrorCode.context);
        assertEquals(Utils.screenWidth - 32, news.adInfo.width);
        assertEquals("built-ad", news.adId);
        assertEquals("news_hot", news.adInfo.category);
        // The ad key is taken from the params object's hashCode.
        assertEquals(news.params.hashCode(), news.adInfo.key);

        AdInfo given = new AdInfo("other");
        given.adId = "given-ad";
        news.setAdInfo(given);
        assertEquals("given-ad", news.adId);
    }

    @Test
    public void failedRequestIsReportedAndASecondRequestWhileLoadingIsDropped() throws Exception {
        NewsPresenter news = presenter("failing-ad");
        // FeedServer has no list named no_such_group, so it replies ret 1 "unknown category". The
        // second call comes while the first is still loading and is dropped, which leaves one
        // shown entry and two callbacks.
        news.requestNews(true, "no_such_group", 1);
        news.requestNews(true, "news_hot", 1);
        await(() -> !news.loading);
        assertEquals(1, shown.size());
        assertNull(shown.get(0));
        assertEquals(2, calls.size());
        // The failure code 1 is the server's ret. The map carries the server's req_id, which takes
        // the form "req-" plus a counter.
        assertTrue(calls.get(1), calls.get(1).matches("fail 1 \\{req_id=req-\\d+\\}"));
        await(() -> received("feed_load"));
        assertTrue(server.events.get(0).contains("\"status\":1"));
        assertTrue(news.requests.isEmpty());
    }
}
