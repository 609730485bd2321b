/*
 * Renders one feed video card in a two-column grid. createView sizes a card from the host
 * RecyclerView's width, isForViewType claims only FeedItem data, and bindView fills the cover,
 * title, author, like count and avatar from that item. bindView also wires three click handlers
 * that close over the bound item and position: the close button removes the card or opens a
 * dislike popup, while the avatar and the author name each forward to the action handler when
 * clicks are allowed, notify the grid params listener and send a tracking event. The four public
 * fields are set from outside and read by these methods.
 */
package app.feed.grid;

import app.feed.adapter.ItemProvider;
import app.feed.adapter.ViewHolder;
import app.feed.core.ErrorCode;
import app.feed.log.EventBuilder;
import app.feed.model.FeedItem;
import app.feed.settings.AppConfigHolder;
import app.feed.util.StringUtils;
import app.feed.util.Utils;
import app.widget.dislike.popup.DislikeHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 视频合集 grid 渲染 item provider
 */
public class GridItemDelegate extends ItemProvider {

    /**
     * Used both as the inflate parent and for its width, so it must be set before createView runs.
     */
    public RecyclerView recyclerView;

    public String enterFrom;
    /**
     * Cast to GridFragment.ItemActionHandler by the click handlers bound in bindView.
     */
    public GridAdapter.ItemActionListener actionListener;
    /**
     * May be null; the avatar and author handlers then skip the listener callback and track with
     * an empty scene.
     */
    public DPWidgetGridParams gridParams;

    @Override
    public Object createView() {
        // Inflated against the RecyclerView without attaching, so the layout params come from that
        // parent while adding the view is left to the list.
        View wrapper = LayoutInflater.from(ErrorCode.context).inflate(R.layout.ttdp_item_grid_video, recyclerView, false);
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        if (params != null) {
            int width = recyclerView.getWidth();
            // Width is 0 before the list is laid out, and the layout's own size is kept then.
            // Example: width 1080 with dp2px(1) = 3 gives 540 - 3 = 537 wide and (int) (537 *
            // 1.6149733) = 867 tall.
            if (width > 0) {
                params.width = cardWidth(width);
                params.height = (int) (cardWidth(width) * 1.6149733f);
            }
            wrapper.setLayoutParams(params);
        }
        return wrapper;
    }

    /**
     * Half the given width, halved as an integer, minus 1dp, so 1081 and 1080 both give 540 before
     * the subtraction.
     */
    public static int cardWidth(int w) {
        return w / 2 - Utils.dp2px(1);
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof FeedItem;
    }

    @Override
    public void bindView(ViewHolder holder, Object data, int position) {
        if (holder == null || !(data instanceof FeedItem)) {
            return;
        }
        final FeedItem item = (FeedItem) data;
        String url = null;
        String avatarUrl = null;
        String userName = null;
        if (item.video != null) {
            url = item.video.url;
        }
        // The cover falls back to the first image only when there is no video URL; with neither,
        // url stays null and is passed on as is.
        if (url == null && item.images != null && !item.images.isEmpty()) {
            url = item.images.get(0).url;
        }
        if (item.author != null) {
            userName = item.author.name;
            avatarUrl = item.author.avatarUrl;
        }
        // Stores the bound item on the holder under the layout id so it can be read back later.
        holder.setTag(R.id.ttdp_grid_item_layout, item);
        holder.getView(R.id.ttdp_grid_item_cover).setVisibility(View.VISIBLE);
        // cover
        Utils.initScreenSize(ErrorCode.context);
        // The cover is requested at half the screen size in each dimension, not at the measured
        // card size.
        int width = Utils.screenWidth / 2;
        Utils.initScreenSize(ErrorCode.context);
        int height = Utils.screenHeight / 2;
        holder.loadImage(R.id.ttdp_grid_item_cover, url, width, height);
        // desc
        holder.setText(R.id.ttdp_grid_item_desc, item.title);
        holder.setTextColor(R.id.ttdp_grid_item_desc, AppConfigHolder.getInstance().config.descColor);
        // user name
        holder.setText(R.id.ttdp_grid_item_author, StringUtils.truncate(userName, 12));
        holder.setTextColor(R.id.ttdp_grid_item_author, AppConfigHolder.getInstance().config.authorColor);
        // times of digg
        holder.setText(R.id.ttdp_grid_item_like, StringUtils.formatCount(item.diggCount, 2) + "赞");
        // avatar
        final int avatarSize = Utils.dp2px(10);
        // The avatar image is loaded at 10dp square, the same size the avatar view is given below,
        // while the close view is set to 20dp.
        holder.loadImage(R.id.ttdp_grid_item_avatar, avatarUrl, avatarSize, avatarSize);
        int closeSize = Utils.dp2px(20);
        Utils.setViewSize(holder.getView(R.id.ttdp_grid_item_close), closeSize);
        Utils.setViewSize(holder.getView(R.id.ttdp_grid_item_avatar), avatarSize);
        // The position is captured at bind time, so the handlers act on the index this card had
        // when it was last bound.
        final int finalPosition = position;
        holder.setOnClickListener(R.id.ttdp_grid_item_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridAdapter.ItemActionListener listener = actionListener;
                View closeView = holder.getView(R.id.ttdp_grid_item_close);
                GridFragment.ItemActionHandler handler = (GridFragment.ItemActionHandler) listener;
                // A null listener fails here with a NullPointerException before either branch
                // runs.
                Objects.requireNonNull(handler);
                // 没有关闭按钮时直接移除，否则弹出不感兴趣面板
                if (closeView == null) {
                    handler.fragment.adapter.removeItem(finalPosition);
                } else {
                    // The popup is shown on the fragment's host activity, anchored to the close
                    // view, and CloseCallback gets the handler and the captured position.
                    DislikeHelper.getInstance().show(handler.fragment.getHostActivity(), closeView, new CloseCallback(handler, finalPosition));
                }
            }
        });
        holder.setOnClickListener(R.id.ttdp_grid_item_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the forward to the item action depends on the global click switch; the
                // listener callback and the tracking event below run either way.
                if (AppConfigHolder.getInstance().canClick()) {
                    ((GridFragment.ItemActionHandler) actionListener).onItemAction(item, finalPosition);
                }
                if (gridParams != null && gridParams.mListener != null) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("group_id", item.groupId);
                    info.put("category_name", "hotsoon_video");
                    gridParams.mListener.onDPClickAvatar(info);
                }
                // 点击头像事件统计
                ClickTracker tracker = ClickTracker.getInstance();
                // The scene falls back to an empty string when no grid params are set.
                String scene = gridParams == null ? "" : gridParams.mScene;
                Objects.requireNonNull(tracker);
                if (item != null) {
                    // The event name rt_click_avatar sets this apart from the author-name click,
                    // which sends the same fields under rt_click_avatar_id.
                    EventBuilder event = new EventBuilder(enterFrom, "rt_click_avatar", scene);
                    event.putLong("group_id", item.groupId);
                    event.putLong("item_id", item.itemId);
                    event.putInt("group_source", item.groupSource);
                    event.putString("enter_from", "click_category");
                    event.putString("category_name", "hotsoon_video");
                    event.putString("position", "detail");
                    event.putString("list_entrance", "");
                    event.send();
                }
            }
        });
        holder.setOnClickListener(R.id.ttdp_grid_item_author, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the avatar handler, but it reports through onDPClickAuthorName and
                // rt_click_avatar_id.
                if (AppConfigHolder.getInstance().canClick()) {
                    ((GridFragment.ItemActionHandler) actionListener).onItemAction(item, finalPosition);
                }
                if (gridParams != null && gridParams.mListener != null) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("group_id", item.groupId);
                    info.put("category_name", "hotsoon_video");
                    gridParams.mListener.onDPClickAuthorName(info);
                }
                // 点击作者名事件统计
                ClickTracker tracker = ClickTracker.getInstance();
                String scene = gridParams == null ? "" : gridParams.mScene;
                Objects.requireNonNull(tracker);
                if (item != null) {
                    EventBuilder event = new EventBuilder(enterFrom, "rt_click_avatar_id", scene);
                    event.putLong("group_id", item.groupId);
                    event.putLong("item_id", item.itemId);
                    event.putInt("group_source", item.groupSource);
                    event.putString("enter_from", "click_category");
                    event.putString("category_name", "hotsoon_video");
                    event.putString("position", "detail");
                    event.putString("list_entrance", "");
                    event.send();
                }
            }
        });
    }
}
