package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xtwx.readablenews.WebViewActivity;

/**
 * Click handler for the help page links. The fragment passed in must be a HelpFragment, since both
 * branches cast to it.
 */
public final class AgreementClickListener implements View.OnClickListener {
    public final int type;
    public final Object fragment;

    public AgreementClickListener(int i, Object obj) {
        this.type = i;
        this.fragment = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            // The intent gets its target once the activity is known. If the activity is null,
            // nothing is started.
            Intent intent = new Intent();
            intent.putExtra("key_url", "http://resource.example/app/service.html");
            Activity f = ((HelpFragment) this.fragment).getActivity();
            if (f != null) {
                f.startActivity(intent.setClass(f, WebViewActivity.class));
            }
        } else if (i == 1) {
            Intent intent2 = new Intent();
            intent2.putExtra("key_url", "http://resource.example/app/privacy.html");
            Activity f2 = ((HelpFragment) this.fragment).getActivity();
            if (f2 != null) {
                f2.startActivity(intent2.setClass(f2, WebViewActivity.class));
            }
        } else {
            throw null;
        }
    }
}
