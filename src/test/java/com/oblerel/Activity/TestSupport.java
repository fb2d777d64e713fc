package com.oblerel.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test images and waiting for work that the app does on its own threads. */
final class TestSupport {

    private TestSupport() {
    }

    /** A width x height image, red on its left half and blue on its right half. */
    static Bitmap image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return bitmap;
    }

    static File writeImage(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** "WIDTHxHEIGHT MIME" of an image file, read from its header. */
    static String describe(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth + "x" + options.outHeight + " " + options.outMimeType;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
