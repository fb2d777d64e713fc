package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here. It serves no ad: every ad slot is
 * hidden and an interstitial is never shown.
 */
public final class AdNetwork {

    private AdNetwork() {
    }

    /** No interstitial is ever loaded. */
    public static void loadInterstitial(Activity activity) {
    }

    /** Returns false: there is never an interstitial to show. */
    public static boolean showInterstitial(Activity activity) {
        return false;
    }

    /** Hides the slot and its container, since no ad fills them. */
    public static void hideSlot(FrameLayout slot, LinearLayout container) {
        if (slot != null) {
            slot.setVisibility(View.GONE);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
