/*
 * Supplies the list cell for live-card feed items. createView inflates a cell sized to the
 * recycler, isForViewType picks the items that use it, and bindView places a live room view in the
 * cell's frame and binds it to the item. The room view is made and bound only through a bridge
 * class looked up by name, and only when ConfigHolder.liveConfig is set. Any failure there is
 * swallowed, so the frame may stay empty. bindView sets currentItem and holder before calling
 * bindRoom, which reads both.
 */
package app.livecard;

import app.feed.model.FeedItem;
import app.feed.settings.ConfigHolder;
import app.feed.adapter.ItemProvider;
import app.feed.adapter.ViewHolder;
import app.feed.util.Reflector;
import app.feed.util.Utils;
import app.feed.core.ErrorCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bulivecard.LiveCardRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCardItem extends ItemProvider {

    public FeedItem currentItem;
    public LiveCardRecyclerView recyclerView;
    public LiveCardViewHolder holder;

    @Override
    public Object createView() {
        // Passing the recycler as parent with attachToRoot false gives the view layout params of
        // the recycler's type without attaching it.
        View view = LayoutInflater.from(ErrorCode.context).inflate(R.layout.ttdp_item_live_card,
                recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            int w = recyclerView.getWidth();
            // Before layout the recycler width is 0 and the inflated size is kept; otherwise, with
            // w = 1080 and dp2px(6) = 18, the cell is 1080 wide and 1062 tall.
            if (w > 0) {
                lp.width = w;
                lp.height = w - Utils.dp2px(6.0F);
            }
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void bindView(ViewHolder viewHolder, Object item, int position) {
        FrameLayout frameLayout = (FrameLayout) viewHolder.getView(R.id.ttdp_live_card_item_frame);
        currentItem = (FeedItem) item;
        viewHolder.setTag(R.id.ttdp_live_card_item_frame, item);

        // An empty frame means a fresh cell, so a room view is created; a recycled cell already
        // holds its room view, which is reused.
        if (frameLayout.getChildCount() == 0) {
            Context context = recyclerView.getContext();
            View liveCardView = null;
            if (ConfigHolder.liveConfig != null) {
                try {
                    Reflector reflector = Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge");
                    reflector.setMethod("getLiveCardView",
                            Context.class, int.class, int.class);
                    liveCardView = (View) reflector.invoke(null, context, 1, 3);
                } catch (Throwable ignored) {
                }
            }
            // liveCardView stays null when liveConfig is null or the call fails; the frame then
            // stays empty.
            holder = new LiveCardViewHolder(liveCardView);
        } else {
            View childAt = frameLayout.getChildAt(0);
            holder = new LiveCardViewHolder(childAt);
            // The reused child is detached here because adding a view that still has a parent
            // throws.
            frameLayout.removeAllViews();
        }
        bindRoom();
        if (holder.view != null) frameLayout.addView(holder.view);

        // Only the first bind after init schedules the scroll; post defers it past the current
        // layout pass, and clearing the flag stops later binds from repeating it.
        if (recyclerView.isInit) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.shouldScrollTo(viewHolder.item)) {
                        recyclerView.scrollToCard(position);
                    }
                }
            });
            recyclerView.setInit(false);
        }
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof FeedItem && ((FeedItem) item).cellType == 1870;
    }

    public final void bindRoom() {
        // requestId stays empty when extraJson lacks request_id, because getString throws
        // JSONException and that is caught.
        String requestId = "";
        try {
            JSONObject jsonObject = currentItem.extraJson;
            requestId = jsonObject.getString("request_id");
        } catch (JSONException ignored) {
        }
        String extra = currentItem.extraJson.toString();
        View roomView = holder.view;
        if (ConfigHolder.liveConfig != null) {
            try {
                Reflector reflector = Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge");
                reflector.setMethod("bindRoom", View.class, String.class, String.class, String.class,
                        String.class, boolean.class, boolean.class, boolean.class);
                reflector.invoke(null, roomView, extra,
                        "live_channel", requestId, requestId, false, false, false);
            } catch (Throwable ignored) {
            }
        }
    }
}
