package example;

import static app.feed.FeedTestSupport.await;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ad.AdInfo;
import app.feed.grid.GridFragment;
import app.feed.model.FeedItem;
import app.feed.request.RequestManager;
import app.ui.feed.FeedManager;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;

import feedserver.FeedServer;

import news.presenter.NewsPresenter;
import news.presenter.NewsStatsReporter;
import news.presenter.NewsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example: the feed widgets against the feed server stand-in, printing what they
 * show. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedExample {
    @Test
    public void run() throws Exception {
        FeedServer server = FeedServer.start(0);
        RequestManager.getInstance().baseUrl = server.baseUrl();
        FeedManager.INSTANCE.init(RuntimeEnvironment.getApplication());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridFragment grid = new GridFragment();
        grid.gridParams = new DPWidgetGridParams();
        grid.gridParams.mScene = "example";
        grid.category = "hotsoon_video";
        grid.adInfo = new AdInfo("example");
        grid.adInfo.adId = "grid-ad";
        grid.adInfo.category = grid.category;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        await(() -> grid.adapter.getItemCount() > 0);
        RecyclerView list = (RecyclerView) grid.requireView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        System.out.println("== grid cards");
        for (int i = 0; i < grid.adapter.getItemCount(); i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            System.out.println("  " + (card instanceof TextView ? "[AD]" : text(card, R.id.ttdp_grid_item_desc)
                    + " | " + text(card, R.id.ttdp_grid_item_author) + " | " + text(card, R.id.ttdp_grid_item_like)));
        }

        NewsPresenter news = new NewsPresenter();
        news.params = new DPWidgetNewsParams();
        news.params.mScene = "example";
        news.params.mNewsListAdCodeId = "news-ad";
        news.category = "news_hot";
        news.setAdInfo(null);
        news.reporter = new NewsStatsReporter();
        List<String> pages = new ArrayList<>();
        news.attachView((NewsView) (refresh, items) -> {
            System.out.println("== news page" + (refresh ? " (refresh)" : ""));
            for (Object item : items) {
                System.out.println("  " + (item instanceof FeedItem ? ((FeedItem) item).title : "[AD]"));
            }
            pages.add("shown");
        });
        news.requestNews(true, "news_hot", 1);
        await(() -> pages.size() == 1);
        news.requestNews(false, "news_hot", 1);
        await(() -> pages.size() == 2);
        server.stop();
    }

    static CharSequence text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText();
    }
}
