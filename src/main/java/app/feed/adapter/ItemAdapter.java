/*
 * Holds the list items and an ordered list of providers, where a view type is simply a provider's
 * index. getItemViewType picks the first provider that accepts an item, onCreateViewHolder asks
 * that provider for a view, and onBindViewHolder stores the item on the holder before the provider
 * binds it. Providers must be added before items are shown, and their order decides which one
 * wins.
 */
package app.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items are created and bound by the first of its providers that takes them.
 */
public class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final List<Object> items = new ArrayList<>();
    public final List<ItemProvider> providers = new ArrayList<>();

    public ItemAdapter addProvider(ItemProvider provider) {
        providers.add(provider);
        return this;
    }

    public void setItems(List<Object> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> data) {
        int start = items.size();
        items.addAll(data);
        // Only the appended range is announced, so rows already shown keep their views.
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        for (int type = 0; type < providers.size(); type++) {
            if (providers.get(type).isForViewType(items.get(position), position)) {
                return type;
            }
        }
        // An item that no provider accepts stops the list here instead of showing a wrong view.
        throw new IllegalStateException("no provider for item " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((View) providers.get(viewType).createView());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item = items.get(position);
        providers.get(holder.getItemViewType()).bindView(holder, holder.item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
