package helper;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.oblerel.Activity.CropImageActivity;

/**
 * Scans a saved file through the crop screen's mediaScanner once it is connected, then
 * disconnects.
 */
public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    public CropImageActivity activity;
    public String path;

    public MediaScanListener(CropImageActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {
        activity.mediaScanner.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.mediaScanner.disconnect();
    }
}
