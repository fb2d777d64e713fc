package helper;

import android.view.View;

import com.oblerel.Activity.CustomGalleryActivity;

import java.util.ArrayList;

import model.GalleryImage;

/**
 * Queries the media store off the main thread, then fills the grid on the main thread, or shows
 * the no-media text when nothing was found.
 */
public class LoadImagesThread extends Thread {

    public CustomGalleryActivity activity;

    public LoadImagesThread(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<GalleryImage> images = activity.queryGalleryImages();
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.adapter.addAll(images);
                activity.noMediaText.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
