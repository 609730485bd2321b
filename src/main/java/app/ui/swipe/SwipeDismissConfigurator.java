package app.ui.swipe;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissConfigurator {
    /**
     * Settings are applied only once, when this object is constructed.
     */
    public SwipeDismissConfigurator(SwipeDismissBehavior<?> behavior) {
        behavior.e = SwipeDismissBehavior.C(0.0F, 0.1F, 1.0F);
        behavior.f = SwipeDismissBehavior.C(0.0F, 0.6F, 1.0F);
        behavior.c = 0;
    }
}
