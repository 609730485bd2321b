package app.feed.grid;

/**
 * Click statistics of the grid's cards.
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }
}
