/*
 * Screen and size helpers. dp2px reads the density from the context stored in ErrorCode, so that
 * context must be set before any call.
 */
package app.feed.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.feed.core.ErrorCode;

public class Utils {
    /**
     * Zero until initScreenSize runs.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dp * ErrorCode.context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static void initScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** Sets the view's width and height to size pixels. */
    public static void setViewSize(View view, int size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent may have no layout params, so new ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        }
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }
}
