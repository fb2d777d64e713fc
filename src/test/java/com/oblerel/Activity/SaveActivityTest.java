/*
 * Robolectric tests of the share screen, each opened on a 40x30 PNG written under Image_Resize and
 * passed in the link_photo_es extra. The generic share must wrap an ACTION_SEND in a chooser whose
 * content URI comes from the app's FileProvider authority and reads back the file's bytes. A
 * targeted share whose app can't be resolved must show its toast. The games and home buttons must
 * each leave the screen.
 */
package com.oblerel.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.videocompress.videoimage.compressor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /** FileProvider keeps each authority's roots for the process; every test has new storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so reflection opens it and get(null) reads it without
        // an instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private SaveActivity open() throws Exception {
        File image = TestSupport.writeImage(
                new File(Environment.getExternalStorageDirectory(), "Image_Resize/holiday.png"), 40, 30);
        return Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("link_photo_es", image.getPath())).setup().get();
    }

    @Test
    public void shareOffersTheImageThroughTheFileProvider() throws Exception {
        SaveActivity share = open();
        // A drawable in the view shows the image was loaded from the given path.
        assertNotNull(((ImageView) share.findViewById(R.id.ivsharephoto)).getDrawable());
        share.findViewById(R.id.iv_share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.videocompress.videoimage.compressor.provider", stream.getAuthority());
        // Reading through the resolver shows that the URI maps back to the same file, compared by
        // byte count.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(new File(share.imagePath).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void targetedShareWithoutTheAppShowsItsToast() throws Exception {
        SaveActivity share = open();
        // With activity checking on, starting an intent that nothing resolves throws, and that
        // failure leads to the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndGamesLeaveTheScreen() throws Exception {
        SaveActivity share = open();
        share.findViewById(R.id.llgame).performClick();
        Intent games = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, games.getAction());
        // The link must match the games_url string that BaseSplashActivity.openGames opens.
        assertEquals(share.getString(R.string.games_url), games.getDataString());

        share.findViewById(R.id.ivHome).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to an existing StartActivity rather than stacking a new one, and the
        // share screen then finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }
}
