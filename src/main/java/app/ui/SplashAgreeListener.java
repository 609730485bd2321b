/*
 * Handles the splash screen's agree button. It saves the agreement flag, hides the tips overlay
 * and passes SplashActivity's `proceed` an action. When that action runs, it opens MainActivity
 * and closes the splash screen.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.duoduovideo.studio.R;
import com.xtwx.readablenews.MainActivity;
import com.xtwx.readablenews.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SplashAgreeListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashAgreeListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity must have set its preferences before any click. Otherwise the code below
        // throws.
        SharedPreferences sharedPreferences = this.activity.sharedPreferences;
        if (sharedPreferences != null) {
            // `apply` writes in the background, so the flag may reach disk after MainActivity has
            // started.
            sharedPreferences.edit().putBoolean(this.activity.agreementKey, true).apply();
            FrameLayout frameLayout = (FrameLayout) this.activity.findCachedViewById(R.id.fl_tips);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "fl_tips");
            // GONE also frees the space the dialog took in the layout.
            frameLayout.setVisibility(View.GONE);
            // When AgreeAction runs is left to `proceed`.
            this.activity.proceed(new AgreeAction());
            return;
        }
        // This call throws UninitializedPropertyAccessException itself, so the following `throw`
        // is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw null;
    }

    /**
     * A zero-argument Kotlin function object. `super(0)` declares its arity, and `invoke` returns
     * Unit as Kotlin expects.
     */
    public class AgreeAction extends Lambda<Unit> implements Function0<Unit> {
        AgreeAction() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public Unit invoke() {
            Intent intent = new Intent(SplashAgreeListener.this.activity, MainActivity.class);
            SplashAgreeListener.this.activity.startActivity(intent);
            // Finishing after the start removes the splash screen from the back stack, so Back
            // from MainActivity does not return to it.
            SplashAgreeListener.this.activity.finish();
            return Unit.INSTANCE;
        }
    }
}
