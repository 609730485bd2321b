/*
 * Stand-in for the live-streaming plug-in that the live card code calls by reflection: a live
 * card view is a plain text view that shows the room its extra JSON names; the follow list is
 * always empty.
 */
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

public final class DPLiveBridge {
    public static View getLiveCardView(Context context, int type, int style) {
        TextView card = new TextView(context);
        card.setGravity(Gravity.CENTER);
        card.setTextColor(Color.WHITE);
        return card;
    }

    public static void bindRoom(View view, String extra, String enterFrom, String requestId, String logPb,
            boolean preview, boolean mute, boolean autoPlay) throws JSONException {
        JSONObject room = new JSONObject(extra);
        ((TextView) view).setText("直播间 " + room.optString("room_id") + " · " + room.optString("anchor"));
    }

    public static void refreshFollowListView(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText("暂无关注的主播");
        }
    }

    public static LiveData<Boolean> getFollowListEmpty(View view) {
        return new MutableLiveData<>(true);
    }
}
