/*
 * Stand-in for the content SDK's live card list: a RecyclerView that, on its first bind after
 * init, scrolls to the first card bound.
 */
package com.bytedance.sdk.dp.core.bulivecard;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class LiveCardRecyclerView extends RecyclerView {
    public boolean isInit = true;

    public LiveCardRecyclerView(Context context) {
        super(context);
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean shouldScrollTo(Object item) {
        return item != null;
    }

    public void scrollToCard(int position) {
        scrollToPosition(position);
    }
}
