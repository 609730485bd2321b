/*
 * Wraps a live follow-list view and forwards calls on it to a bridge class looked up by name. Both
 * methods do nothing unless ConfigHolder.liveConfig is set, and both swallow any error from the
 * lookup or the call.
 */
package app.livecard;

import app.feed.settings.ConfigHolder;
import app.feed.util.Reflector;

import android.view.View;

import androidx.lifecycle.LiveData;

/**
 * 直播关注列表
 */
public class LiveFollowHolder {

    public View view;

    public LiveFollowHolder(View view) {
        this.view = view;
    }

    public void refresh() {
        View view = this.view;
        if (ConfigHolder.liveConfig != null) {
            try {
                Reflector reflector = Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge");
                reflector.setMethod("refreshFollowListView", View.class);
                reflector.invoke(null, view);
            } catch (Throwable ignored) {
            }
        }
    }

    public LiveData<Boolean> isFollowListEmpty() {
        View view = this.view;
        LiveData<Boolean> empty = null;
        if (ConfigHolder.liveConfig != null) {
            try {
                Reflector reflector = Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge");
                reflector.setMethod("getFollowListEmpty", View.class);
                // Returns null when liveConfig is unset or the call fails, so callers must check
                // before observing.
                empty = (LiveData<Boolean>) reflector.invoke(null, view);
            } catch (Throwable ignored) {
            }
        }
        return empty;
    }
}
