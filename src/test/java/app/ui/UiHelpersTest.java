/*
 * Robolectric checks of small UI helpers: the HTTP helpers in HttpUtilsKt, parcel round trips of
 * ExtendableSavedState, and the swipe settings that SwipeDismissConfigurator applies to a
 * behavior.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.state.ExtendableSavedState;
import app.ui.swipe.SwipeDismissConfigurator;

import com.google.android.material.behavior.SwipeDismissBehavior;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    @Test
    public void httpHelpers() {
        // The request line is the encoded path plus query, with no question mark when there is no
        // query.
        assertEquals("/a/b?x=1&y=%20", HttpUtilsKt.requestLine(HttpUrl.get("http://h.example/a/b?x=1&y=%20")));
        assertEquals("/a", HttpUtilsKt.requestLine(HttpUrl.get("http://h.example/a")));
        assertFalse(HttpUtilsKt.permitsRequestBody("HEAD"));
        assertTrue(HttpUtilsKt.permitsRequestBody("POST"));
        // floorMod keeps the sign of the divisor: -7 = 3 × (-3) + 2, so the result is 2.
        assertEquals(2, HttpUtilsKt.floorMod(-7, 3));
        assertTrue(HttpUtilsKt.startsWith("HTTPS://x", "https://", true, 0));
        assertFalse(HttpUtilsKt.startsWith("HTTPS://x", "https://", true, 2));
    }

    @Test
    public void savedStateKeepsKeyedBundlesAcrossAParcel() {
        Bundle first = new Bundle();
        first.putInt("n", 7);
        // Written by hand in the order CREATOR reads: a null super state, the entry count, the
        // keys, then the bundles.
        Parcel in = Parcel.obtain();
        in.writeParcelable(null, 0);
        in.writeInt(2);
        in.writeStringArray(new String[] {"a", "b"});
        in.writeTypedArray(new Bundle[] {first, new Bundle()}, 0);
        in.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(in);
        state.states.put("c", new Bundle());

        Parcel out = Parcel.obtain();
        // A round trip must keep both parcelled entries and the one added after reading, three in
        // all.
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState copy = ExtendableSavedState.CREATOR.createFromParcel(out);
        assertEquals(3, copy.states.size());
        assertEquals(7, copy.states.get("a").getInt("n"));
        assertTrue(copy.states.containsKey("c"));
        assertTrue(copy.toString().startsWith("ExtendableSavedState{"));
    }

    @Test
    public void swipeDismissFadesFromOneTenthToSixTenthsStartToEnd() throws Exception {
        SwipeDismissBehavior<CoordinatorLayout> behavior = new SwipeDismissBehavior<>();
        // The configurator sets up the behavior it is handed; the fields are then read by
        // reflection because they are not public.
        new SwipeDismissConfigurator(behavior);
        assertEquals(0.1F, (float) field(behavior, "alphaStartSwipeDistance"), 0F);
        assertEquals(0.6F, (float) field(behavior, "alphaEndSwipeDistance"), 0F);
        assertEquals(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, field(behavior, "swipeDirection"));
    }

    static Object field(Object target, String name) throws Exception {
        Field field = SwipeDismissBehavior.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
