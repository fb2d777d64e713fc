/*
 * Robolectric tests of the Save screen. Each test builds the screen through open with a "comp"
 * extra that picks which folder it lists. Files are written under external storage before the
 * screen is built, so its grid sees them at setup. The tests then read the grid adapter, tap a
 * cell and check the started intent, and check the back button's result.
 */
package com.oblerel.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.videocompress.videoimage.compressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    /**
     * False selects the Image_Resize folder and true the Image_Compress folder, as the first test
     * shows; setup runs the activity through to resumed.
     */
    private Save open(boolean comp) {
        return Robolectric.buildActivity(Save.class, new Intent().putExtra("comp", comp)).setup().get();
    }

    @Test
    public void listsTheFolderAndOpensTheTappedImage() throws Exception {
        File resized = new File(Environment.getExternalStorageDirectory(), "Image_Resize");
        File image = TestSupport.writeImage(new File(resized, "holiday.png"), 40, 30);
        // This file sits in the other folder, so the count of one below proves the false screen
        // lists only Image_Resize.
        TestSupport.writeImage(new File(Environment.getExternalStorageDirectory(), "Image_Compress/small.png"), 20, 20);

        Save save = open(false);
        GridView grid = save.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("holiday.png", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        // Clicks position 0, the holiday.png cell; the intent it starts must carry that file's
        // full path under link_photo_es.
        grid.performItemClick(cell, 0, 0);
        Intent share = shadowOf(save).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(image.getPath(), share.getStringExtra("link_photo_es"));

        // A second screen over the same files; with comp true its first cell is the compress
        // folder's image.
        save = open(true);
        grid = save.findViewById(R.id.grid);
        assertEquals("small.png", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void noFolderShowsTheDummyText() {
        // Nothing is written first, so the screen has no folder to list.
        assertEquals(View.VISIBLE, open(false).findViewById(R.id.dummy).getVisibility());
    }

    @Test
    public void backReportsOk() {
        ActivityController<Save> controller = Robolectric.buildActivity(Save.class,
                new Intent().putExtra("comp", false)).setup();
        // Clicking the back image must both finish the screen and leave RESULT_OK as its result
        // code.
        controller.get().findViewById(R.id.imgBack).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }
}
