package app.feed.grid;

import app.feed.adapter.ItemAdapter;
import app.feed.model.FeedItem;

/**
 * The grid's cards and ads.
 */
public class GridAdapter extends ItemAdapter {
    public interface ItemActionListener {
        void onItemAction(FeedItem item, int position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // The cards after it move up, so their click handlers are bound again with new positions.
        notifyItemRangeChanged(position, items.size() - position);
    }
}
