/*
 * Starts the local feed server on a free port and points the shared RequestManager at it, then
 * drives three widgets in turn and prints what each one shows. The grid fragment is attached to a
 * Robolectric activity and laid out once its adapter has items. The news presenter then loads two
 * pages through a view lambda that prints each one. The live card presenter fills an ItemAdapter
 * bound to a live card list. The run ends with the follow list text and stops the server.
 */
package example;

import static app.feed.FeedTestSupport.await;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ad.AdInfo;
import app.feed.adapter.ItemAdapter;
import app.feed.grid.GridFragment;
import app.feed.model.FeedItem;
import app.feed.request.RequestManager;
import app.feed.settings.ConfigHolder;
import app.livecard.LiveCardItem;
import app.livecard.LiveCardPresenter;
import app.livecard.LiveCardView;
import app.livecard.LiveFollowHolder;
import app.livecard.LiveSquareReporter;
import app.ui.feed.FeedManager;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bulivecard.LiveCardRecyclerView;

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
        // Port 0 lets the system pick a free port, and baseUrl() reports the one actually bound.
        FeedServer server = FeedServer.start(0);
        // Set first, on the shared singleton, so that every request made later in this run reads
        // the local server's URL.
        RequestManager.getInstance().baseUrl = server.baseUrl();
        FeedManager.INSTANCE.init(RuntimeEnvironment.getApplication());

        // setup() takes the activity through create, start and resume, so a fragment added with
        // commitNow gets its view at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GridFragment grid = new GridFragment();
        grid.gridParams = new DPWidgetGridParams();
        grid.gridParams.mScene = "example";
        grid.category = "hotsoon_video";
        grid.adInfo = new AdInfo("example");
        grid.adInfo.adId = "grid-ad";
        grid.adInfo.category = grid.category;
        // commitNow runs the transaction before returning, so the view that requireView reads
        // below already exists.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        // Loading is asynchronous, so this waits until the adapter holds at least one item.
        await(() -> grid.adapter.getItemCount() > 0);
        RecyclerView list = (RecyclerView) grid.requireView();
        // A RecyclerView binds no view holders before layout, so without this measure and layout
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        System.out.println("== grid cards");
        for (int i = 0; i < grid.adapter.getItemCount(); i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            // A card whose root is a TextView is printed as an ad. Any other card prints its
            // description, author and like count.
            System.out.println("  " + (card instanceof TextView ? "[AD]" : text(card, R.id.ttdp_grid_item_desc)
                    + " | " + text(card, R.id.ttdp_grid_item_author) + " | " + text(card, R.id.ttdp_grid_item_like)));
        }

        NewsPresenter news = new NewsPresenter();
        news.params = new DPWidgetNewsParams();
        news.params.mScene = "example";
        news.params.mNewsListAdCodeId = "news-ad";
        news.category = "news_hot";
        // Null leaves the presenter to build its ad info from params, as NewsPresenterTest checks.
        news.setAdInfo(null);
        news.reporter = new NewsStatsReporter();
        List<String> pages = new ArrayList<>();
        // Items that are not FeedItem instances print as ads. Each call adds to pages, so the
        // awaits below can count the pages shown.
        news.attachView((NewsView) (refresh, items) -> {
            System.out.println("== news page" + (refresh ? " (refresh)" : ""));
            for (Object item : items) {
                System.out.println("  " + (item instanceof FeedItem ? ((FeedItem) item).title : "[AD]"));
            }
            pages.add("shown");
        });
        news.requestNews(true, "news_hot", 1);
        // Each request waits for its page before the next is made, since NewsPresenterTest shows
        // that a request made while one is loading is dropped.
        await(() -> pages.size() == 1);
        news.requestNews(false, "news_hot", 1);
        await(() -> pages.size() == 2);

        ConfigHolder.liveConfig = "live settings";
        LiveCardRecyclerView cards = new LiveCardRecyclerView(activity);
        cards.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(cards);
        LiveCardItem liveCard = new LiveCardItem();
        liveCard.recyclerView = cards;
        ItemAdapter adapter = new ItemAdapter().addProvider(liveCard);
        cards.setAdapter(adapter);
        LiveCardPresenter live = new LiveCardPresenter();
        live.params = new DPWidgetLiveCardParams();
        live.params.mScene = "example";
        live.reporter = new LiveSquareReporter();
        live.category = "live_square";
        live.adParams = new AdInfo("example");
        live.adParams.adId = "live-ad";
        live.adParams.category = live.category;
        // The view hands each loaded list straight to the adapter, which the live card list
        // displays.
        live.attachView((LiveCardView) (refresh, items) -> adapter.setItems(items));
        live.requestNews(true);
        await(() -> adapter.getItemCount() > 0);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 20000);
        System.out.println("== live square");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The cast below relies on the frame's first child being a TextView, which is the kind
            // of view DPLiveBridge.getLiveCardView returns.
            FrameLayout frame = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ttdp_live_card_item_frame);
            System.out.println("  " + ((TextView) frame.getChildAt(0)).getText());
        }
        TextView followList = new TextView(activity);
        new LiveFollowHolder(followList).refresh();
        System.out.println("== follow list: " + followList.getText());
        server.stop();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the card has no such id.
     */
    static CharSequence text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText();
    }
}
