/*
 * Binds a presenter to the view it renders into, and releases it.
 */
package app.feed.mvp;

public interface Attachable {
    void attachView(PresenterView view);

    void release();
}
