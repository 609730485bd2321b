package app.widget.dislike.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The dislike panel at a card's close button: one choice, 不感兴趣.
 */
public class DislikeHelper {
    private static final DislikeHelper INSTANCE = new DislikeHelper();

    public static DislikeHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the panel below anchor; choosing 不感兴趣 dismisses it and runs callback. */
    public void show(Activity activity, View anchor, Runnable callback) {
        TextView choice = new TextView(activity);
        choice.setText("不感兴趣");
        choice.setTextColor(Color.BLACK);
        choice.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        choice.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(choice, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        choice.setOnClickListener(v -> {
            popup.dismiss();
            callback.run();
        });
        popup.showAsDropDown(anchor);
    }
}
