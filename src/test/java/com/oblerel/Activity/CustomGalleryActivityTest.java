/*
 * Robolectric tests of the gallery screen against MediaStoreProvider, which is registered fresh as
 * the media authority before each test. Each test inserts rows into the fake images table and
 * opens the activity with a pick action. It then waits until the background load has filled the
 * grid or shown the no-media text, and lays the recycler out so item views exist to click. The
 * tests check grid order, how toggled items feed the resize hand-off, that single pick sends a
 * decoded bitmap to crop, and that an intent without an action closes the screen.
 */
package com.oblerel.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.videocompress.videoimage.compressor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import common.BitmapHolder;
import model.GalleryImage;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    private final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Writes straight into the provider's table, which has only the _id and _data columns.
     */
    private void addImage(long id, String path) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", path);
        MediaStoreProvider.images.insert("images", null, row);
    }

    private CustomGalleryActivity open(String action) throws Exception {
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent(action)).setup().get();
        // Waits for either outcome, so the empty-store test does not time out.
        TestSupport.waitUntil(() -> gallery.adapter.getItemCount() > 0
                || gallery.noMediaText.getVisibility() == View.VISIBLE);
        // Without a measure and a layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        gallery.galleryRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.galleryRecycler.layout(0, 0, 480, 800);
        return gallery;
    }

    private View item(CustomGalleryActivity gallery, int position) {
        return gallery.galleryRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void picksImagesForResizeAndOneForCrop() throws Exception {
        String first = TestSupport.writeImage(new File(dcim, "first.png"), 40, 30).getPath();
        String second = TestSupport.writeImage(new File(dcim, "second.png"), 30, 60).getPath();
        String third = TestSupport.writeImage(new File(dcim, "third.png"), 50, 50).getPath();
        addImage(1, first);
        addImage(2, second);
        // Row 3 points at a file that is never written, and the expected grid leaves it out.
        addImage(3, new File(dcim, "deleted.png").getPath());
        addImage(4, third);

        CustomGalleryActivity gallery = open("luminous.ACTION_MULTIPLE_PICK");
        ArrayList<String> shown = new ArrayList<>();
        for (GalleryImage image : gallery.adapter.data) {
            shown.add(image.path);
        }
        // Newest id first with the missing file skipped: ids 4, 2 and 1 give third, second and
        // first.
        assertEquals(Arrays.asList(third, second, first), shown);
        assertEquals(View.GONE, gallery.noMediaText.getVisibility());

        // These clicks select third and first, then select and deselect second, so positions 0 and
        // 2 end up selected.
        item(gallery, 0).performClick();
        item(gallery, 2).performClick();
        item(gallery, 1).performClick();
        item(gallery, 1).performClick();
        // Runs the redraws that notifyItemChanged queued before the marks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, item(gallery, 0).findViewById(R.id.imgQueueMultiSelected).getVisibility());
        assertEquals(View.GONE, item(gallery, 1).findViewById(R.id.imgQueueMultiSelected).getVisibility());
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        ShadowActivity.IntentForResult resize = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(ResizeActivity.class.getName(), resize.intent.getComponent().getClassName());
        assertEquals(101, resize.requestCode);
        // Grid order, not click order, decides the hand-off, so third comes before first.
        assertEquals(Arrays.asList(third, first), StartActivity.selectedImages);

        gallery = open("luminous.ACTION_PICK");
        // Single pick hides the bottom container.
        assertEquals(View.GONE, gallery.findViewById(R.id.llBottomContainer).getVisibility());
        item(gallery, 1).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(101, crop.requestCode);
        // Position 1 is second.png, written at 30x60, so the holder's size shows that this file
        // was the one decoded.
        assertEquals("30x60", BitmapHolder.bitmap.getWidth() + "x" + BitmapHolder.bitmap.getHeight());
    }

    @Test
    public void noImagesShowsTheNoMediaText() throws Exception {
        assertEquals(View.VISIBLE, open("luminous.ACTION_PICK").noMediaText.getVisibility());
    }

    @Test
    public void closesWithoutAnAction() {
        // Built without an intent action, the activity is already finishing after setup.
        assertTrue(Robolectric.buildActivity(CustomGalleryActivity.class).setup().get().isFinishing());
    }
}
