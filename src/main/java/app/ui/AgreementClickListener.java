/*
 * Opens one of two agreement pages in WebViewActivity when a help-page link is tapped. The page's
 * address goes in the "key_url" extra. The constructor fixes the `type`, and each click reads it
 * to pick the page. The `fragment` supplies the host activity at click time, not at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xtwx.readablenews.WebViewActivity;

/**
 * Click handler for the help page links.
 */
public final class AgreementClickListener implements View.OnClickListener {
    /**
     * Selects the page: 0 opens the service page and 1 opens the privacy page.
     */
    public final int type;
    public final HelpFragment fragment;

    public AgreementClickListener(int type, HelpFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            // The intent gets its target once the activity is known. If the activity is null,
            // nothing is started.
            Intent intent = new Intent();
            intent.putExtra("key_url", "http://resource.example/app/service.html");
            // A fragment that is not attached to an activity returns null here, so a tap at that
            // moment does nothing.
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.startActivity(intent.setClass(activity, WebViewActivity.class));
            }
        } else if (i == 1) {
            Intent intent = new Intent();
            intent.putExtra("key_url", "http://resource.example/app/privacy.html");
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.startActivity(intent.setClass(activity, WebViewActivity.class));
            }
        } else {
            // Any other type throws a NullPointerException on click.
            throw null;
        }
    }
}
