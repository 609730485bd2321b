package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.duoduovideo.studio.R;
import com.xtwx.readablenews.MainActivity;
import com.xtwx.readablenews.SplashActivity;

/**
 * Accept button on the splash dialog: records consent, hides the dialog, then moves on to the main
 * screen.
 */
public final class SplashAgreeListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashAgreeListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SharedPreferences sharedPreferences = this.activity.sharedPreferences;
        if (sharedPreferences != null) {
            // Consent is saved before proceeding, so a restart does not ask again. apply() writes
            // in the background.
            sharedPreferences.edit().putBoolean(this.activity.agreementKey, true).apply();
            FrameLayout frameLayout = (FrameLayout) this.activity.findCachedViewById(R.id.fl_tips);
            c.f.b.b_2.d(frameLayout, "fl_tips");
            // 8 is View.GONE, so the dialog also stops taking up layout space.
            frameLayout.setVisibility(8);
            this.activity.proceed(new AgreeAction());
            return;
        }
        // A missing preference store ends in a throw and records no consent.
        c.f.b.b_2.i("sharedPreferences");
        throw null;
    }

    /**
     * Run by proceed() once the splash is allowed to continue.
     */
    public class AgreeAction extends c.f.b.c_2 implements c.f.a.a_2<c.d_2> {
        AgreeAction() {
            super(0);
        }

        @Override // c.f.a.a_2
        public c.d_2 a() {
            Intent intent = new Intent(SplashAgreeListener.this.activity, MainActivity.class);
            SplashAgreeListener.this.activity.startActivity(intent);
            // Finishing keeps Back from returning to the splash screen.
            SplashAgreeListener.this.activity.finish();
            return c.d_2.a;
        }
    }
}
