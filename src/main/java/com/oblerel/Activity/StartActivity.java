/*
 * Launcher screen that asks for storage and media-read permissions when it is created. Both
 * buttons open CustomGalleryActivity and differ only in the intent action. selectedImages is a
 * static hand-off: OkClickListener writes it and the resize screen reads it, so it lasts as long
 * as the process.
 */
package com.oblerel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.videocompress.videoimage.compressor.R;
import com.videocompress.videoimage.compressor.splash.BaseSplashActivity;

import java.util.ArrayList;

/**
 * Launcher screen: Resize opens the gallery to pick several images, Crop to pick one.
 */
public class StartActivity extends BaseSplashActivity implements View.OnClickListener {

    /** Paths picked in the gallery; ResizeActivity resizes each of them. */
    public static ArrayList<String> selectedImages;

    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_IMAGES"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnResize).setOnClickListener(this);
        findViewById(R.id.btnCrop).setOnClickListener(this);
        // Asked on every creation with request code 1; no permission-result callback is overridden
        // in this class or its base.
        requestPermissions(PERMISSIONS, 1);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        // Any view other than btnResize, btnCrop included, gets the single-pick action.
        intent.setAction(v.getId() == R.id.btnResize ? "luminous.ACTION_MULTIPLE_PICK" : "luminous.ACTION_PICK");
        startActivity(intent);
    }
}
