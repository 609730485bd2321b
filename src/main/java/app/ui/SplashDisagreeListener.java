/*
 * Handles the splash dialog's cancel button as a two-step decline. The dialog's own title text
 * records the step. On the first press, while the title equals the user_notice string, it swaps
 * the title, description and button label to a warning and passes the new description to
 * `applyTipsText`. On any later press the title no longer matches, so the activity finishes.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.duoduovideo.studio.R;
import com.xtwx.readablenews.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SplashDisagreeListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashDisagreeListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextView textView = (TextView) this.activity.findCachedViewById(R.id.tv_tips_dialog_title);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_tips_dialog_title");
        // The check uses the localized string, so the first step is recognized only if the title
        // was set from that same resource.
        if (Intrinsics.areEqual(textView.getText().toString(), this.activity.getString(R.string.user_notice))) {
            TextView textView2 = (TextView) this.activity.findCachedViewById(R.id.tv_tips_dialog_title);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_tips_dialog_title");
            textView2.setText(this.activity.getString(R.string.tips));
            TextView textView3 = (TextView) this.activity.findCachedViewById(R.id.tv_tips_dialog_desc);
            Intrinsics.checkNotNullExpressionValue(textView3, "tv_tips_dialog_desc");
            textView3.setText(this.activity.getString(R.string.splash_tips_desc));
            TextView textView4 = (TextView) this.activity.findCachedViewById(R.id.tv_tips_cancel);
            Intrinsics.checkNotNullExpressionValue(textView4, "tv_tips_cancel");
            // The cancel button now reads exit_app, matching what its next press does.
            textView4.setText(this.activity.getString(R.string.exit_app));
            SplashActivity splashActivity = this.activity;
            // This reloads the same description just set above, for `applyTipsText`.
            String string = splashActivity.getString(R.string.splash_tips_desc);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.splash_tips_desc)");
            splashActivity.applyTipsText(string);
            return;
        }
        // Reached when the title is anything other than user_notice, including after the swap
        // above.
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
