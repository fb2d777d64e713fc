/*
 * Lets the user crop the bitmap held in BitmapHolder.bitmap, then saves the result as a JPEG and
 * opens the next screen. onCreate shows that bitmap in a CropImageView in free mode and routes
 * every ratio row, both rotate buttons, close and done to the one onClick handler. Each ratio or
 * rotate tap first clears all highlights through resetFilters, then tints only the chosen control
 * and changes the crop view. Done puts the cropped bitmap back into BitmapHolder and passes it to
 * SaveCroppedImageTask, which writes the file off the main thread and then, with the share flag
 * false as onClick passes it, starts SaveActivity with request code 101.
 */
package com.oblerel.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.videocompress.videoimage.compressor.R;
import com.videocompress.videoimage.compressor.splash.BaseSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import common.BitmapHolder;

import compat.ContextColors;

import helper.MediaScanListener;

public class CropImageActivity extends BaseSplashActivity implements View.OnClickListener {

    /**
     * Each of the nine ratio choices has a container here, an icon in the next group and a label
     * in the one after; onCreate fills all three groups from the layout, and onClick picks the
     * icon and label that match the tapped container's id.
     */
    public LinearLayout layoutFree;
    public LinearLayout layoutOriginal;
    public LinearLayout layout1x1;
    public LinearLayout layout3x4;
    public LinearLayout layout4x3;
    public LinearLayout layout4x6;
    public LinearLayout layout6x4;
    public LinearLayout layout9x16;
    public LinearLayout layout16x9;

    /**
     * These are held for tinting; their click listeners are attached by id at the end of onCreate.
     */
    public ImageView rotateLeftButton;
    public ImageView rotateRightButton;

    public ImageView freeIcon;
    public ImageView originalIcon;
    public ImageView icon1x1;
    public ImageView icon3x4;
    public ImageView icon4x3;
    public ImageView icon4x6;
    public ImageView icon6x4;
    public ImageView icon9x16;
    public ImageView icon16x9;

    public TextView freeLabel;
    public TextView labelOriginal;
    public TextView label1x1;
    public TextView label3x4;
    public TextView label4x3;
    public TextView label4x6;
    public TextView label6x4;
    public TextView label9x16;
    public TextView label16x9;
    /**
     * Shows whatever BitmapHolder.bitmap holds when onCreate runs, and is the source of the
     * cropped bitmap when done is tapped.
     */
    public CropImageView cropView;

    /**
     * Removes the tint from every ratio icon and both rotate buttons and sets every ratio label to
     * gray, so the control onClick tints next is the only one that stands out. It reads every view
     * field, so it can run only after onCreate has looked them all up.
     */
    public final void resetFilters() {
        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        icon1x1.setColorFilter(null);
        icon3x4.setColorFilter(null);
        icon4x3.setColorFilter(null);
        icon4x6.setColorFilter(null);
        icon6x4.setColorFilter(null);
        icon9x16.setColorFilter(null);
        icon16x9.setColorFilter(null);

        rotateLeftButton.setColorFilter(null);
        rotateRightButton.setColorFilter(null);

        freeLabel.setTextColor(getResources().getColor(R.color.gray));
        labelOriginal.setTextColor(getResources().getColor(R.color.gray));
        label1x1.setTextColor(getResources().getColor(R.color.gray));
        label3x4.setTextColor(getResources().getColor(R.color.gray));
        label4x3.setTextColor(getResources().getColor(R.color.gray));
        label4x6.setTextColor(getResources().getColor(R.color.gray));
        label6x4.setTextColor(getResources().getColor(R.color.gray));
        label9x16.setTextColor(getResources().getColor(R.color.gray));
        label16x9.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Made by the save task after each successful write and connected at once, with a
     * MediaScanListener that gets this activity and the saved path.
     */
    public MediaScannerConnection mediaScanner;
    /**
     * Written by doInBackground and read by onPostExecute: the saved file's path, or empty when
     * saving failed. It starts empty so the check in onPostExecute never meets null.
     */
    public String savedFilePath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code SaveCroppedImageTask uses for SaveActivity; when that screen
        // returns RESULT_OK, this one finishes and passes RESULT_OK on to its own caller.
        if (resultCode == RESULT_OK && requestCode == 101) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Every branch that changes the crop first calls resetFilters, so no more than one control
        // is tinted at a time. Rotate buttons are tinted with the accent color, ratio choices with
        // pink.
        switch (v.getId()) {

            case R.id.buttonRotateLeft:
                resetFilters();
                rotateLeftButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                // The two rotate branches do not change the crop mode, but resetFilters still
                // clears the highlight of the ratio that was chosen before.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;

            case R.id.buttonRotateRight:
                resetFilters();
                rotateRightButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;


            case R.id.lll_free:
                resetFilters();
                freeIcon.setColorFilter(getResources().getColor(R.color.pink));
                freeLabel.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.lll_1_1:
                resetFilters();
                icon1x1.setColorFilter(getResources().getColor(R.color.pink));
                label1x1.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.lll_3_4:
                resetFilters();
                icon3x4.setColorFilter(getResources().getColor(R.color.pink));
                label3x4.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.lll_4_3:
                resetFilters();
                icon4x3.setColorFilter(getResources().getColor(R.color.pink));
                label4x3.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.lll_4_6:
                resetFilters();
                icon4x6.setColorFilter(getResources().getColor(R.color.pink));
                label4x6.setTextColor(getResources().getColor(R.color.pink));
                // 4:6 and 6:4 have no named CropMode here, so they go through setCustomRatio with
                // the width part first: 4, 6 asks for a frame 4 units wide for every 6 high.
                cropView.setCustomRatio(4, 6);
                break;
            case R.id.lll_6_4:
                resetFilters();
                icon6x4.setColorFilter(getResources().getColor(R.color.pink));
                label6x4.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCustomRatio(6, 4);
                break;
            case R.id.lll_9_16:
                resetFilters();
                icon9x16.setColorFilter(getResources().getColor(R.color.pink));
                label9x16.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.lll_16_9:
                resetFilters();
                icon16x9.setColorFilter(getResources().getColor(R.color.pink));
                label16x9.setTextColor(getResources().getColor(R.color.pink));
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.lll_Original:
                resetFilters();
                originalIcon.setColorFilter(getResources().getColor(R.color.pink));
                labelOriginal.setTextColor(getResources().getColor(R.color.pink));
                // Original uses FIT_IMAGE instead of a fixed ratio.
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;

            case R.id.buttonclose:
                // Close leaves through onBackPressed without setting a result and without saving.
                onBackPressed();
                break;
            case R.id.buttonDone:
                // The cropped bitmap replaces the one in BitmapHolder, so anything that reads the
                // holder afterwards sees the cropped version; false asks the task to open
                // SaveActivity instead of a share chooser.
                BitmapHolder.bitmap = cropView.getCroppedBitmap();
                (new SaveCroppedImageTask(BitmapHolder.bitmap, false)).execute();
                break;
        }
    }

    /**
     * All views are looked up before resetFilters is called, since it reads every one of them;
     * FREE is then chosen both in the crop view and in the highlight so the two agree at start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Window window = this.getWindow();
        int statusBarColor = ContextColors.getColor(this, R.color.colorAccent);
        window.setStatusBarColor(statusBarColor);

        // The interstitial loaded here is the one shown by showInterstitialAd after a save opens
        // SaveActivity.
        loadInterstitialAd();

        cropView = findViewById(R.id.cropImageView);
        cropView.setImageBitmap(BitmapHolder.bitmap);
        cropView.setCropMode(CropImageView.CropMode.FREE);

        layoutFree = findViewById(R.id.lll_free);
        layoutFree.setOnClickListener(this);

        layoutOriginal = findViewById(R.id.lll_Original);
        layoutOriginal.setOnClickListener(this);
        layout1x1 = findViewById(R.id.lll_1_1);
        layout1x1.setOnClickListener(this);

        layout3x4 = findViewById(R.id.lll_3_4);
        layout3x4.setOnClickListener(this);

        layout4x3 = findViewById(R.id.lll_4_3);
        layout4x3.setOnClickListener(this);
        layout4x6 = findViewById(R.id.lll_4_6);
        layout4x6.setOnClickListener(this);
        layout6x4 = findViewById(R.id.lll_6_4);
        layout6x4.setOnClickListener(this);
        layout9x16 = findViewById(R.id.lll_9_16);
        layout9x16.setOnClickListener(this);

        layout16x9 = findViewById(R.id.lll_16_9);
        layout16x9.setOnClickListener(this);
        freeIcon = findViewById(R.id.ll_free);
        originalIcon = findViewById(R.id.ll_Original);
        icon1x1 = findViewById(R.id.ll_1_1);
        icon3x4 = findViewById(R.id.ll_3_4);
        icon4x3 = findViewById(R.id.ll_4_3);
        icon4x6 = findViewById(R.id.ll_4_6);
        icon6x4 = findViewById(R.id.ll_6_4);
        icon9x16 = findViewById(R.id.ll_9_16);
        icon16x9 = findViewById(R.id.ll_16_9);
        freeLabel = findViewById(R.id.tv_free);
        labelOriginal = findViewById(R.id.tv_Original);
        label1x1 = findViewById(R.id.tv_1_1);
        label3x4 = findViewById(R.id.tv_3_4);
        label4x3 = findViewById(R.id.tv_4_3);
        label4x6 = findViewById(R.id.tv_4_6);
        label6x4 = findViewById(R.id.tv_6_4);
        label9x16 = findViewById(R.id.tv_9_16);
        label16x9 = findViewById(R.id.tv_16_9);

        rotateRightButton = findViewById(R.id.buttonRotateRight);
        rotateLeftButton = findViewById(R.id.buttonRotateLeft);

        resetFilters();
        freeIcon.setColorFilter(getResources().getColor(R.color.pink));
        freeLabel.setTextColor(getResources().getColor(R.color.pink));

        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }

    /**
     * Saves one bitmap as a JPEG on a worker thread, then on the main thread opens either a share
     * chooser or SaveActivity. Its result goes through the activity field savedFilePath, not its
     * Void return value.
     */
    public class SaveCroppedImageTask extends AsyncTask<Void, Void, Void> {

        public Bitmap bitmap;
        /**
         * When true and the save worked, onPostExecute offers the file to other apps instead of
         * opening SaveActivity.
         */
        public boolean shareRequested;

        public SaveCroppedImageTask(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            shareRequested = share;
        }

        @Override
        public Void doInBackground(Void... params) {
            String savedImagePath = null;

            // The result of mkdir is not checked; if the folder cannot be made, opening the output
            // stream below throws and the path ends up empty.
            File imageFileFolder = new File(Environment.getExternalStorageDirectory(), "Image_Crop");
            imageFileFolder.mkdir();
            Calendar calendar = Calendar.getInstance();
            // The name joins month, day, year, hour, minute and second with no separators. All but
            // the month are padded, so two times never give the same name. Calendar.MONTH counts
            // from 0, so the first month gives "0".
            File imageFile = new File(imageFileFolder, String.format(Locale.US, "%d%02d%d%02d%02d%02d", calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)) + ".jpg");
            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);

                try {
                    // Quality 100 keeps the most JPEG detail. The path is set only after the
                    // stream has closed, so an exception in compress, flush or close leaves it
                    // empty.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    savedImagePath = imageFile.toString();
                    // The new file is handed to the media scanner so that other apps can find it.
                    mediaScanner = new MediaScannerConnection(CropImageActivity.this, new MediaScanListener(CropImageActivity.this, savedImagePath));
                    mediaScanner.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                    savedImagePath = "";
                }
            } catch (Exception e) {
                // A failure to open the file also ends with an empty path, which onPostExecute
                // reads as not saved.
                savedImagePath = "";
            }

            savedFilePath = savedImagePath;
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only a non-empty path together with a share request leads to the chooser; every
            // other case, a failed save included, starts SaveActivity, which then gets an empty
            // string under "link_photo_es".
            if (!savedFilePath.equals("") && shareRequested) {
                // The file goes out as a file Uri under EXTRA_STREAM, with fixed subject and body
                // text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedFilePath)));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } else {
                Intent saveIntent = new Intent(CropImageActivity.this, SaveActivity.class);
                saveIntent.putExtra("link_photo_es", savedFilePath);
                // Request code 101 is matched in onActivityResult; the interstitial is shown over
                // the screen just started.
                startActivityForResult(saveIntent, 101);
                showInterstitialAd();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }
}
