/*
 * Robolectric tests of the crop screen, each building it on a 400x300 image put in BitmapHolder
 * beforehand. The first test saves a 1:1 crop and checks the file written, the SaveActivity launch
 * and the media scan recorded by MediaStoreProvider. The others check the label colour and frame
 * size that each ratio option gives, and how rotating changes the cropped frame.
 */
package com.oblerel.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import com.videocompress.videoimage.compressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import common.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private CropImageActivity open() {
        // Set before building, so the image is in place when the activity is created.
        BitmapHolder.bitmap = TestSupport.image(400, 300);
        return Robolectric.buildActivity(CropImageActivity.class).setup().get();
    }

    @Test
    public void doneSavesTheSquareCropAndOpensTheShareScreen() throws Exception {
        // Registers the fake media store under the media authority, so the scan after saving lands
        // in MediaStoreProvider.scanned; its onCreate also clears scans left by earlier tests.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        CropImageActivity crop = open();
        crop.findViewById(R.id.lll_1_1).performClick();
        crop.findViewById(R.id.buttonDone).performClick();

        ShadowActivity shadow = shadowOf(crop);
        // The launch is polled for rather than checked at once, so the assertion does not race the
        // save.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        File saved = new File(started.intent.getStringExtra("link_photo_es"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Image_Crop"), saved.getParentFile());
        // A 1:1 frame on a 400x300 image is bound by the shorter side, giving 300x300.
        assertEquals("300x300 image/jpeg", TestSupport.describe(saved));
        // Waits until the scanner has disconnected, which MediaScanListener does once the scan
        // completes, before the recorded calls are read.
        TestSupport.waitUntil(() -> !crop.mediaScanner.isConnected());
        assertEquals(Arrays.asList("scan_file " + saved.getPath()), MediaStoreProvider.scanned);
    }

    @Test
    public void eachRatioHighlightsOnlyItselfAndSetsItsFrame() {
        CropImageActivity crop = open();
        int[] options = {R.id.lll_free, R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4, R.id.lll_4_3,
                R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
        TextView[] labels = {crop.freeLabel, crop.labelOriginal, crop.label1x1, crop.label3x4, crop.label4x3,
                crop.label4x6, crop.label6x4, crop.label9x16, crop.label16x9};
        // Expected sizes follow from the 400x300 source. Free and Original keep it whole, and each
        // ratio takes the largest frame that fits, rounded down: 3:4 gives 300*3/4=225 by 300, 6:4
        // gives 400 by 400*4/6=266, and 9:16 gives 300*9/16=168 by 300.
        String[] frames = {"400x300", "400x300", "300x300", "225x300", "400x300", "200x300", "400x266",
                "168x300", "400x225"};
        // Pink must mark the chosen option and gray each of the other eight labels, checked after
        // every click.
        int pink = crop.getColor(R.color.pink);
        for (int i = 0; i < options.length; i++) {
            crop.findViewById(options[i]).performClick();
            for (int j = 0; j < labels.length; j++) {
                assertEquals("option " + i + ", label " + j, i == j ? pink : crop.getColor(R.color.gray),
                        labels[j].getCurrentTextColor());
            }
            Bitmap cropped = crop.cropView.getCroppedBitmap();
            assertEquals(frames[i], cropped.getWidth() + "x" + cropped.getHeight());
        }
    }

    @Test
    public void rotationTurnsTheFramesSource() {
        CropImageActivity crop = open();
        crop.findViewById(R.id.lll_4_6).performClick();
        crop.findViewById(R.id.buttonRotateRight).performClick();
        // After the turn, the rotate button carries a colour filter and the 4:6 icon has none.
        assertNotNull(crop.rotateRightButton.getColorFilter());
        assertNull(crop.icon4x6.getColorFilter());

        // Turned right, the 400x300 image stands 300x400 with its red left half on top.
        Bitmap cropped = crop.cropView.getCroppedBitmap();
        // 4:6 on the turned 300x400 image is height-bound: 400*4/6 rounds down to 266, and 133 is
        // that frame's middle column, sampled 10 pixels from the top and from the bottom.
        assertEquals("266x400", cropped.getWidth() + "x" + cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(133, 10));
        assertEquals(Color.BLUE, cropped.getPixel(133, 390));

        crop.findViewById(R.id.buttonRotateLeft).performClick();
        // Turning back restores the 400x300 layout, so the 4:6 frame is height-bound at 300 again.
        assertEquals(300, crop.cropView.getCroppedBitmap().getHeight());
    }
}
