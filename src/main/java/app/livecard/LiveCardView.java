package app.livecard;

import app.feed.mvp.PresenterView;

import java.util.List;

/**
 * The live square list that LiveCardPresenter renders into; handed in by the widget's host.
 */
public interface LiveCardView extends PresenterView {
    /** Shows a page of live cards; items is null when the load failed. */
    void onItems(boolean refresh, List<Object> items);
}
