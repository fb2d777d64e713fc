package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a colour resource on every API level.
 */
public final class ContextColors {

    private ContextColors() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
