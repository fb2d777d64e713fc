/*
 * Shows the device's images in a three-column grid for picking one or, with the multiple-pick
 * action, several. onCreate stops at once when the intent has no action; otherwise it fills two ad
 * slots, loads an interstitial and configures the shared ImageLoader with a disk cache and a
 * memory cache. The grid gets a GalleryAdapter whose selections go to a GalleryItemSelectListener
 * and whose done button goes to an OkClickListener, both given this activity. A LoadImagesThread
 * is started last; queryGalleryImages reads image paths from MediaStore with the newest id first.
 */
package com.oblerel.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.videocompress.videoimage.compressor.R;
import com.videocompress.videoimage.compressor.splash.BaseSplashActivity;

import compat.ContextColors;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import gallery.GalleryAdapter;

import helper.GalleryItemSelectListener;
import helper.LoadImagesThread;
import helper.OkClickListener;

import model.GalleryImage;

public class CustomGalleryActivity extends BaseSplashActivity{

    public RecyclerView galleryRecycler;
    /**
     * Made in onCreate on the main thread, so anything posted to it runs on the UI thread.
     */
    public Handler uiHandler;
    /**
     * The launching intent's action: null ends the activity in onCreate, and
     * "luminous.ACTION_MULTIPLE_PICK", compared ignoring case, turns on multiple pick.
     */
    public String action;

    public TextView noMediaText;
    public ImageView backButton;
    public String[]  columnNames;

    public GalleryAdapter adapter;
    public Boolean multiPickEnabled;
    public TextView doneButton;

    /**
     * Asks MediaStore for every external image ordered by _ID ascending, keeps each DATA path
     * whose file length is above zero, then reverses the list so the highest _ID comes first. For
     * example ids 3, 5 and 9 with an empty file at 5 give the paths for 9 then 3. If the query
     * throws, whatever was gathered so far is returned, which may be an empty list.
     */
    public ArrayList<GalleryImage> queryGalleryImages() {
        ArrayList<GalleryImage> galleryImages = new ArrayList<GalleryImage>();
        String[] columns;
        Cursor imageCursor;
        try {
            int columnIndex;
            columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
            // here.
            imageCursor = managedQuery(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    MediaStore.Images.Media._ID
            );
            if (imageCursor != null && imageCursor.getCount() > 0) {
                while (imageCursor.moveToNext()) {
                    GalleryImage galleryImage = new GalleryImage();
                    // A row whose path is null makes new File throw inside this try, so only that
                    // row is skipped and the loop goes on.
                    try {
                        columnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        galleryImage.path = imageCursor.getString(columnIndex);
                        // File.length returns 0 for a file that is missing as well as for an empty
                        // one, so both are left out.
                        if (new File(galleryImage.path).length() > 0) {
                            galleryImages.add(galleryImage);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        Collections.reverse(galleryImages);
        return galleryImages;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as in the crop screen: success from the screen opened with request code
        // 101 finishes this one with RESULT_OK as well.
        if (resultCode == RESULT_OK && requestCode == 101) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it sits between
        // super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.gallery);
        Window window = this.getWindow();
        int statusBarColor = ContextColors.getColor(this, R.color.colorAccent);
        window.setStatusBarColor(statusBarColor);
        action = getIntent().getAction();
        // Returning here skips all view setup, so no field below is set when the action is
        // missing.
        if (action == null) {
            finish();
            return;
        }

        galleryRecycler = findViewById(R.id.recyclerView);
        noMediaText = findViewById(R.id.imgNoMedia);
        doneButton = findViewById(R.id.btnGalleryOk);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout nativeContainer = findViewById(R.id.adLayout);
        FrameLayout frameLayout = findViewById(R.id.adMobView);
        showAd(frameLayout, nativeContainer);

        LinearLayout nativeContainer1 = findViewById(R.id.adLayout1);
        FrameLayout frameLayout1 = findViewById(R.id.adMobView1);
        showSecondAd(frameLayout1, nativeContainer1);

        loadInterstitialAd();

        // EXACTLY scales decoded images down to the target view size, and RGB_565 below uses two
        // bytes per pixel instead of four, which keeps the memory used by the grid down.
        ImageScaleType imageScaleType = ImageScaleType.EXACTLY;
        try {

            // Use the external cache folder when it is usable, otherwise the app cache
            File cacheDir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                boolean permission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                if (permission) {
                    cacheDir = new File(Environment.getExternalStorageDirectory(), ".multipleImage/Cache");
                }
            }

            // A folder that already exists is used as it is; only a missing folder that mkdirs
            // cannot create, or no external folder at all, falls back to the app's own cache.
            if (cacheDir == null || (!cacheDir.exists() && !cacheDir.mkdirs())) {
                cacheDir = getCacheDir();
            }

            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
            DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
            displayOptionsBuilder.cacheOnDisk(true);
            displayOptionsBuilder.cacheInMemory(true);
            displayOptionsBuilder.imageScaleType(imageScaleType);
            displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);

            configBuilder.defaultDisplayImageOptions(displayOptionsBuilder.build());
            UnlimitedDiskCache fileDiskCache = new UnlimitedDiskCache(cacheDir);

            configBuilder.diskCache(fileDiskCache);
            // WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
            // reclaim them under memory pressure.
            WeakMemoryCache bitmapMemoryCache = new WeakMemoryCache();
            configBuilder.memoryCache(bitmapMemoryCache);
            ImageLoaderConfiguration imageLoaderConfig = configBuilder.build();
            // ImageLoader.getInstance returns one shared loader, so this setup is the one that
            // other screens using it see as well.
            ImageLoader.getInstance().init(imageLoaderConfig);
            L.writeLogs(false);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback builds the setup again without the cacheDir-based disk cache and without
            // the memory cache option. A failure here is only logged.
            try {
                ImageLoaderConfiguration.Builder imageLoaderConfigBuilder2 = new ImageLoaderConfiguration.Builder(this);
                DisplayImageOptions.Builder displayOptionsBuilder2 = new DisplayImageOptions.Builder();
                displayOptionsBuilder2.cacheOnDisk(true);
                displayOptionsBuilder2.imageScaleType(imageScaleType);
                displayOptionsBuilder2.bitmapConfig(Bitmap.Config.RGB_565);
                imageLoaderConfigBuilder2.defaultDisplayImageOptions(displayOptionsBuilder2.build());
                WeakMemoryCache bitmapMemoryCache2 = new WeakMemoryCache();
                imageLoaderConfigBuilder2.memoryCache(bitmapMemoryCache2);
                ImageLoaderConfiguration imageLoaderConfig2 = imageLoaderConfigBuilder2.build();
                ImageLoader.getInstance().init(imageLoaderConfig2);
                L.writeLogs(false);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The handler, grid and adapter are set up after the loader so the adapter can show images
        // with it.
        uiHandler = new Handler();
        noMediaText.setVisibility(View.GONE);
        // Three columns per row; the application context is used so the layout manager does not
        // hold this activity.
        galleryRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new GalleryAdapter(getApplicationContext());
        galleryRecycler.setAdapter(adapter);
        // Only this action shows the bottom bar and turns on multiple pick in the adapter; any
        // other non-null action hides the bar and leaves the adapter's default.
        if (action.equalsIgnoreCase("luminous.ACTION_MULTIPLE_PICK")) {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            adapter.isMultiplePick = true;
        } else {
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
        }

        adapter.itemSelectListener = new GalleryItemSelectListener(this);


        doneButton.setOnClickListener(new OkClickListener(this));

        // The thread starts only after the handler, adapter and both listeners are in place; an
        // exception while creating or starting it is swallowed.
        try {
            Thread loadThread = new LoadImagesThread(this);
            loadThread.start();
        } catch (Exception e) {
        }
    }

}
