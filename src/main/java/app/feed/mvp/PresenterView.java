package app.feed.mvp;

/**
 * The view a presenter renders into; handed in by the widget's host.
 */
public interface PresenterView {
}
