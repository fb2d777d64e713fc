/*
 * Robolectric tests of the resize screen. Each test writes a 1600x1200 PNG and a 600x900 JPEG
 * under Pictures and hands their paths to the activity through StartActivity.selectedImages. The
 * list used for that records which thread reads each entry. The tests cover a size preset combined
 * with a format choice, the file extension for each format, an empty width and a missing
 * selection, and they read results from the Image_Resize folder.
 */
package com.oblerel.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.videocompress.videoimage.compressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ResizeActivityTest {

    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
    private final File output = new File(Environment.getExternalStorageDirectory(), "Image_Resize");

    /** The threads that read the selection while resizing. */
    private final List<Thread> readers = new CopyOnWriteArrayList<>();

    private ResizeActivity open() throws Exception {
        // The anonymous subclass overrides get, so every read through get logs its thread; entries
        // read any other way go unrecorded.
        StartActivity.selectedImages = new ArrayList<String>(Arrays.asList(
                TestSupport.writeImage(new File(pictures, "wide.png"), 1600, 1200).getPath(),
                TestSupport.writeImage(new File(pictures, "tall.jpeg"), 600, 900).getPath())) {
            @Override
            public String get(int index) {
                readers.add(Thread.currentThread());
                return super.get(index);
            }
        };
        return Robolectric.buildActivity(ResizeActivity.class).setup().get();
    }

    /** Clicks Resize and lets the 5 s delay pass. */
    private void clickResize(ResizeActivity resize) {
        resize.findViewById(R.id.resize_img).performClick();
        // Advances the main looper's clock by five seconds, so the delayed work runs without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Clicks Resize and checks that Save opens on Image_Resize once the images are written. */
    private void resizeAndExpectSave(ResizeActivity resize) throws InterruptedException {
        clickResize(resize);
        ShadowActivity shadow = shadowOf(resize);
        // Writing happens off the main thread, so the launch is polled for.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult save = shadow.getNextStartedActivityForResult();
        assertEquals(Save.class.getName(), save.intent.getComponent().getClassName());
        // The default here is true, so the check fails unless the extra is present and false.
        assertFalse(save.intent.getBooleanExtra("comp", true));
        assertEquals(101, save.requestCode);
    }

    @Test
    public void presetAndFormatResizeEverySelectedImage() throws Exception {
        ResizeActivity resize = open();
        // idle delivers the spinners' pending selection callbacks before the fields are read.
        resize.spinner.setSelection(2);
        resize.formatSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("640", resize.Width.getText().toString());
        assertEquals("480", resize.Height.getText().toString());

        resizeAndExpectSave(resize);
        // Expected sizes put each image's longer side at 480, the smaller of the two fields:
        // 1600x1200 gives 480x360 and 600x900 gives 320x480.
        assertEquals("480x360 image/png", TestSupport.describe(new File(output, "wide.png")));
        assertEquals("320x480 image/png", TestSupport.describe(new File(output, "tall.png")));
        assertFalse(readers.isEmpty());
        // At least one read must be recorded, and none of them may come from the main thread.
        assertFalse("resized on the main thread", readers.contains(Looper.getMainLooper().getThread()));
    }

    @Test
    public void eachFormatGetsItsExtension() throws Exception {
        ResizeActivity resize = open();
        resize.Width.setText("100");
        resize.Height.setText("200");
        // Setting formatIndex and calling resizeImages directly skips the click and the delay; 0
        // gives JPEG and 2 gives WebP.
        resize.formatIndex = 0;
        resize.resizeImages();
        // With fields 100 and 200 the longer side becomes 100, so 1600x1200 gives 100 by
        // round(1200*100/1600)=75.
        assertEquals("100x75 image/jpeg", TestSupport.describe(new File(output, "wide.jpg")));
        resize.formatIndex = 2;
        resize.resizeImages();
        // 600x900 gives round(600*100/900)=67 by 100.
        assertEquals("67x100 image/webp", TestSupport.describe(new File(output, "tall.webp")));
    }

    @Test
    public void emptyWidthShowsAnErrorAndStaysOnTheScreen() throws Exception {
        ResizeActivity resize = open();
        resize.Height.setText("480");
        clickResize(resize);
        // The error path still closes the progress dialog; the short sleep and the idle let any
        // late main-thread message run before the check.
        TestSupport.waitUntil(() -> !resize.dialog.isShowing());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a width and a height", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(resize).getNextStartedActivityForResult());
        // A missing output folder shows that no image was written.
        assertFalse(output.exists());
    }

    @Test
    public void noSelectionShowsAToast() throws Exception {
        ResizeActivity resize = open();
        // Cleared after the activity is built, so it is the check inside resizeImages that
        // produces the toast.
        StartActivity.selectedImages = null;
        resize.resizeImages();
        assertEquals("Please Select An Image", ShadowToast.getTextOfLatestToast());
    }
}
