/*
 * Callbacks for a view attaching to or detaching from a window.
 */
package app.ui.swipe;

import android.view.View;

public interface ViewAttachListener {
    void onViewAttachedToWindow(View view);

    void onViewDetachedFromWindow(View view);
}
