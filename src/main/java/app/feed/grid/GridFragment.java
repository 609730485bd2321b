/*
 * Builds a two-column list whose GridAdapter shows cards through GridItemDelegate and ad slots
 * through AdCard. In onViewCreated it creates a GridPresenter, passes it the host's settings,
 * attaches it and calls loadFeed(true). The presenter answers through showItems, which replaces
 * the list when refresh is true and appends otherwise. Scrolling down to the end calls
 * loadFeed(false), and onDestroyView releases the presenter.
 */
package app.feed.grid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ad.AdInfo;
import app.feed.adapter.ItemProvider;
import app.feed.adapter.ViewHolder;
import app.feed.model.AdPlaceholder;
import app.feed.model.FeedItem;

import com.bytedance.sdk.dp.DPWidgetGridParams;

import java.util.List;

/**
 * The video grid widget: two columns of cards with ad slots, loading more at the end of the list.
 * Its host sets gridParams, category and adInfo before it is shown.
 */
public class GridFragment extends Fragment implements GridView {
    public DPWidgetGridParams gridParams;
    public String category;
    public AdInfo adInfo;
    public GridAdapter adapter;
    /**
     * Made in onViewCreated, so it is null while onCreateView runs; the scroll listener and
     * onDestroyView rely on that order.
     */
    public GridPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        // The delegate copies category and gridParams here, so the host must set them before the
        // view is created.
        GridItemDelegate delegate = new GridItemDelegate();
        delegate.recyclerView = recyclerView;
        delegate.enterFrom = category;
        delegate.gridParams = gridParams;
        delegate.actionListener = new ItemActionHandler(this);
        adapter = new GridAdapter();
        // The delegate is view type 0 and is asked first, so AdCard (type 1) gets only the items
        // the delegate does not take, such as AdPlaceholder.
        adapter.addProvider(delegate).addProvider(new AdCard(recyclerView));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 ignores upward scrolls, and canScrollVertically(1) is false once the last
                // row is fully in view.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    presenter.loadFeed(false);
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        presenter = new GridPresenter();
        presenter.gridParams = gridParams;
        presenter.category = category;
        presenter.setAdModel(adInfo);
        presenter.attachView(this);
        presenter.loadFeed(true);
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in onViewCreated, so each new view gets its own presenter.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void showItems(boolean refresh, List<Object> items) {
        // A failed load leaves the current list as it is.
        if (items == null) {
            return;
        }
        if (refresh) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** Opens a card's video. */
    public static class ItemActionHandler implements GridAdapter.ItemActionListener {
        public final GridFragment fragment;

        public ItemActionHandler(GridFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemAction(FeedItem item, int position) {
            // Tapping a card with no video or no video URL does nothing.
            if (item.video != null && item.video.url != null) {
                // The system picks an app that can view the URL; startActivity throws
                // ActivityNotFoundException if none can.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.video.url)));
            }
        }
    }

    /** A plain card in an ad slot. */
    static class AdCard extends ItemProvider {
        final RecyclerView recyclerView;

        AdCard(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public Object createView() {
            TextView card = new TextView(recyclerView.getContext());
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (GridItemDelegate.cardWidth(recyclerView.getWidth()) * 1.6149733f)));
            card.setGravity(Gravity.CENTER);
            card.setBackgroundColor(0xFFFFC107);
            card.setTextColor(Color.BLACK);
            card.setText("广告");
            return card;
        }

        @Override
        public boolean isForViewType(Object data, int position) {
            return data instanceof AdPlaceholder;
        }

        /**
         * Ad cards show fixed text, so binding has nothing to set.
         */
        @Override
        public void bindView(ViewHolder holder, Object data, int position) {
        }
    }
}
