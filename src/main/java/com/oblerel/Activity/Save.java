/*
 * Shows a grid of the images found in one output folder, chosen by the boolean extra comp:
 * Image_Compress when true, Image_Resize otherwise. onCreate decodes every file and fills three
 * lists of bitmaps, names and paths, kept in step, which feed SavedImageAdapter. Tapping a cell
 * opens SaveActivity with that file's path, and leaving with back returns RESULT_OK to the caller.
 * A missing folder shows the dummy view instead and sets up no grid.
 */
package com.oblerel.Activity;

import adapters.SavedImageAdapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.videocompress.videoimage.compressor.R;
import com.videocompress.videoimage.compressor.splash.BaseSplashActivity;

import compat.ContextColors;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Lists saved images from Image_Compress or Image_Resize. The path list is static, so its contents
 * outlive any one instance of this screen; the grid, its adapter and the bitmaps do not.
 */
public class Save extends BaseSplashActivity{
    public GridView gridView;
    /**
     * names, paths and bitmaps hold one entry per listed file at the same index, because the
     * adapter and the click handler address them all by one grid position.
     */
    public ArrayList<String> names = new ArrayList<>();
    public static ArrayList<String> paths;
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public SavedImageAdapter adapter;
    public TextView dummy;
    public File folder;
    public ImageView back;
    public Boolean compressed;

    @Override
    public void onBackPressed() {
        // RESULT_OK tells a caller such as ResizeActivity to finish as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save);
        Window window = Save.this.getWindow();
        window.setStatusBarColor(ContextColors.getColor(Save.this, R.color.colorAccent));
        LinearLayout adLayout = findViewById(R.id.adLayout);
        FrameLayout adMobView = findViewById(R.id.adMobView);
        showAd(adMobView, adLayout);


         adLayout = findViewById(R.id.adLayout1);
         adMobView = findViewById(R.id.adMobView1);
        showSecondAd(adMobView, adLayout);

        dummy = findViewById(R.id.dummy);
        back = findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A fresh list on each onCreate replaces whatever an earlier instance left in the static
        // field.
        paths = new ArrayList<>();


        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Read as a primitive boolean, so a missing comp key reads as false and selects
        // Image_Resize.
        compressed = extras.getBoolean("comp");


        if (compressed) {
            folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_Compress");

        } else {
            folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_Resize");
        }


        if (folder.exists()) {
            // The lists are emptied before refilling so repeated visits do not duplicate
            // entries.
            bitmaps.clear();
            names.clear();
            paths.clear();
            // Hidden as soon as the folder exists, even if it turns out to hold no files.
            dummy.setVisibility(View.GONE);
            File[] files = null;
            if (folder.isDirectory()) {
                files = folder.listFiles();
                // From API 28, fileNames comes from list(). Below that, a new array as long as files
                // is filled by the loop. An empty result shows the toast instead of listing
                // anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    fileNames = folder.list();
                } else {
                    fileNames = new String[files.length];
                }

                if (fileNames != null) {
                    if (fileNames.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            try {
                                // Replaces the entry with the full path, so after the loop
                                // fileNames holds absolute paths at both API levels.
                                fileNames[i] = files[i].getAbsolutePath();

                                URL url = null;
                                try {
                                    url = files[i].toURL();
                                } catch (MalformedURLException e) {

                                }
                                Bitmap bm = null;
                                // A null url or a file that cannot be decoded ends in the catch
                                // with bm still null; that null is added anyway so the three lists
                                // stay aligned.
                                try (InputStream in = url.openStream()) {
                                    bm = BitmapFactory.decodeStream(in);
                                } catch (Exception e) {

                                }
                                bitmaps.add(bm);
                                names.add(files[i].getName());
                                try {
                                    paths.add(files[i].getAbsolutePath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please edit image", Toast.LENGTH_SHORT).show();
                    }
                }

            }
            adapter = new SavedImageAdapter(this, bitmaps, names, paths);
            gridView = findViewById(R.id.grid);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position maps straight into paths because the adapter was built from the
                    // same lists in the same order.
                    String filepath = paths.get(position);
                    Intent intent = new Intent(Save.this, SaveActivity.class);
                    intent.putExtra("link_photo_es", filepath);
                    startActivity(intent);
                }
            });
        } else {
            dummy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static like paths, so it keeps the last listing after this screen is gone.
     */
    public static String[] fileNames;

    @Override
    public void onRestart() {
        super.onRestart();
        // adapter is null when the folder was missing. This only redraws the current lists and
        // does not rescan the folder, so new files appear only after the screen is created again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
