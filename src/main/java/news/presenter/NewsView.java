package news.presenter;

import app.feed.mvp.PresenterView;

import java.util.List;

/**
 * The news list that NewsPresenter renders into; handed in by the widget's host.
 */
public interface NewsView extends PresenterView {
    /** Shows a page of news and ads; items is null when the load failed. */
    void showNews(boolean refresh, List<Object> items);
}
