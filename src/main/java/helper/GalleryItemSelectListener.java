/*
 * Handles a gallery tap through the activity's adapter. In multiple pick it flips that item's
 * selection; otherwise it decodes the file into BitmapHolder.bitmap and starts CropImageActivity
 * with request code 101.
 */
package helper;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.oblerel.Activity.CropImageActivity;
import com.oblerel.Activity.CustomGalleryActivity;

import common.BitmapHolder;

/**
 * A tap on a gallery item: multiple pick toggles it, single pick crops it.
 */
public class GalleryItemSelectListener {

    public CustomGalleryActivity activity;

    public GalleryItemSelectListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        if (activity.adapter.isMultiplePick) {
            activity.adapter.changeSelection(position);
        } else {
            // Decoded at full size on the calling thread; if decoding fails, the holder gets null
            // before the crop screen opens.
            BitmapHolder.bitmap = BitmapFactory.decodeFile(activity.adapter.getItem(position).path);
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class), 101);
        }
    }
}
