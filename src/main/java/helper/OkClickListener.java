/*
 * Collects the paths of the adapter's selected images, in grid order, into a new list. It stores
 * that list in the static StartActivity.selectedImages and opens ResizeActivity with request code
 * 101.
 */
package helper;

import android.content.Intent;
import android.view.View;

import com.oblerel.Activity.CustomGalleryActivity;
import com.oblerel.Activity.ResizeActivity;
import com.oblerel.Activity.StartActivity;

import java.util.ArrayList;

import model.GalleryImage;

/**
 * Done in multiple pick: the selected paths go to StartActivity.selectedImages and the resize
 * screen opens.
 */
public class OkClickListener implements View.OnClickListener {

    public CustomGalleryActivity activity;

    public OkClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<>();
        for (GalleryImage image : activity.adapter.getSelected()) {
            paths.add(image.path);
        }
        // A fresh list replaces the old one, so nothing from an earlier pick carries over; with
        // nothing selected, the list is empty rather than null.
        StartActivity.selectedImages = paths;
        activity.startActivityForResult(new Intent(activity, ResizeActivity.class), 101);
    }
}
