/*
 * Robolectric test that each start screen button opens CustomGalleryActivity with its own action
 * string: the Resize button asks for a multiple pick, the Crop button for a single pick.
 */
package com.oblerel.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.videocompress.videoimage.compressor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachButtonOpensTheGalleryWithItsAction() {
        // The package's launch intent, so the screen is started with the intent a launcher would
        // send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.videocompress.videoimage.compressor");
        StartActivity start = (StartActivity) Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        TextView resize = start.findViewById(R.id.btnResize);
        assertEquals("Resize", resize.getText().toString());
        resize.performClick();
        Intent picked = shadowOf(start).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals("luminous.ACTION_MULTIPLE_PICK", picked.getAction());

        // Crop's intent is read after Resize's, since getNextStartedActivity hands back started
        // intents in order.
        start.findViewById(R.id.btnCrop).performClick();
        assertEquals("luminous.ACTION_PICK", shadowOf(start).getNextStartedActivity().getAction());
    }
}
