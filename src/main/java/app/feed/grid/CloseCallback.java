package app.feed.grid;

/**
 * Chosen in the dislike panel: removes the card at its position.
 */
public class CloseCallback implements Runnable {
    public final GridFragment.ItemActionHandler handler;
    public final int position;

    public CloseCallback(GridFragment.ItemActionHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void run() {
        handler.fragment.adapter.removeItem(position);
    }
}
