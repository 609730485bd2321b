/*
 * A single callback that takes a view and four integer layout positions.
 */
package app.ui.swipe;

import android.view.View;

public interface ViewLayoutListener {
    void onViewLayout(View view, int l, int t, int r, int b);
}
