package app.feed.grid;

import app.feed.mvp.PresenterView;

import java.util.List;

public interface GridView extends PresenterView {
    /** Shows a page of cards and ads; items is null when the load failed. */
    void showItems(boolean refresh, List<Object> items);
}
