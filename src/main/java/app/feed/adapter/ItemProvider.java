package app.feed.adapter;

/**
 * Creates and binds the views of one kind of list item.
 */
public abstract class ItemProvider {
    /** Returns the item's new view. */
    public abstract Object createView();

    public abstract boolean isForViewType(Object data, int position);

    public abstract void bindView(ViewHolder holder, Object data, int position);
}
