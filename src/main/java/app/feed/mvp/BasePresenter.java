/*
 * Base of presenters: holds the view they render into.
 */
package app.feed.mvp;

public abstract class BasePresenter {
    public PresenterView view;
}
