package common;

import android.graphics.Bitmap;

/**
 * Hands a bitmap from the gallery to the crop screen, and the cropped result on from there.
 */
public final class BitmapHolder {
    public static Bitmap bitmap;
}
