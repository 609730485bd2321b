/*
 * Sets a swipe-dismiss behavior to fade between 10% and 60% of swipe distance, start-to-end only.
 */
package app.ui.swipe;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissConfigurator {
    public SwipeDismissConfigurator(SwipeDismissBehavior<?> behavior) {
        behavior.setStartAlphaSwipeDistance(0.1F);
        behavior.setEndAlphaSwipeDistance(0.6F);
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
