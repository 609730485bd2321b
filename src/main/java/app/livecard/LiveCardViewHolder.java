/*
 * Holds one live room view for a card cell; it may be null.
 */
package app.livecard;

import android.view.View;

public class LiveCardViewHolder {

    public View view;

    public LiveCardViewHolder(View view) {
        this.view = view;
    }
}
