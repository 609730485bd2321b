/*
 * Stand-in for the ad network behind the feed SDK's AdFillManager: it delivers an ad for any ad
 * id, after a post to the main thread.
 */
package adnetwork;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdNetwork {
    public static void load(String adId, Consumer<String> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(adId));
    }
}
