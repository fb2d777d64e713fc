/*
 * Lets the user pick a target width and height, an output format and a quality, then resizes every
 * image in StartActivity.selectedImages into an Image_Resize folder on external storage. onCreate
 * wires the views: the size spinner only fills the two text fields, the format spinner sets
 * formatIndex through this class's own listener, and the seek bar keeps progress. Pressing Resize
 * shows a non-cancelable progress dialog, waits 5000 ms on the main thread, then runs resizeImages
 * on a new thread. When that returns, Save is opened for Image_Resize only if the dialog is still
 * showing, and a RESULT_OK back from Save finishes this screen too.
 */
package com.oblerel.Activity;

import resizer.ImageResizer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.videocompress.videoimage.compressor.R;
import com.videocompress.videoimage.compressor.splash.BaseSplashActivity;

import compat.ContextColors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ResizeActivity extends BaseSplashActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Size preset spinner; its own anonymous listener writes the chosen dimensions into Width and
     * Height and never touches formatIndex.
     */
    public Spinner spinner;
    public TextView resize;
    /**
     * Keep this order. formatIndex is the selected position in this array, and resizeImages maps 0 to
     * JPEG, 1 to PNG and anything else to WEBP.
     */
    public String[] format = {"JPEG", "PNG", "WEBP"};
    /**
     * Labels read width*height. Position 0 is a disabled placeholder, and positions 1 to 6 are
     * turned into numbers by hand in the size spinner's listener, so any change here must be
     * matched there.
     */
    public String[] sizePresets = {"Custom..", "320*240-QVGA", "640*480-VGA", "800*600-SVGA", "1024*768-XGA", "1280*800-WXGA", "1280*1024-SXGA"};
    /**
     * Lives inside the progress dialog's layout, not the activity's, which is why it is looked up
     * through dialog.findViewById.
     */
    public TextView statusText;
    /**
     * Index into format, written only by onItemSelected; it starts at 0, which selects JPEG.
     */
    public int formatIndex = 0;
    public EditText Height;
    public EditText Width;
    /**
     * Parsed from the text fields again for each image, so the values typed at the moment of
     * processing are the ones used.
     */
    public int targetHeight;
    public int targetWidth;
    /**
     * Smaller of targetWidth and targetHeight; it is the only size value handed to each
     * ImageResizer.
     */
    public int maxSize;
    public TextView qualityText;
    public SeekBar seekBar;
    /**
     * Quality passed to ImageResizer.setQuality. It starts at 70 and changes only when the seek
     * bar reports a change, so 70 is used until the user moves the bar.
     */
    public int progress = 70;
    public Spinner formatSpinner;
    /**
     * Shared by the click handler, showError and the key listener; whether it is still showing
     * when the work ends decides if Save opens.
     */
    public Dialog dialog;
    public ImageView back;

    @Override
    public void onBackPressed() {
        // The back icon calls onBackPressed too, so both routes go through the dispatcher.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resize);
        resize = findViewById(R.id.resize_img);
        Height = findViewById(R.id.height);
        Width = findViewById(R.id.width);
        spinner = findViewById(R.id.spinner);
        seekBar = findViewById(R.id.seekBar_resize);
        qualityText = findViewById(R.id.textView_resize);
        formatSpinner = findViewById(R.id.spin);
        Window window = ResizeActivity.this.getWindow();
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor only takes effect with that combination.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextColors.getColor(ResizeActivity.this, R.color.colorPrimaryDark));

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Inherited ad helpers. The interstitial is requested here, and showInterstitialAd is
        // called later when Save opens; the two banner slots reuse the same two locals one after
        // the other.
        loadInterstitialAd();
        LinearLayout adLayout = findViewById(R.id.adLayout);
        FrameLayout adMobView = findViewById(R.id.adMobView);
        showAd(adMobView, adLayout);
        adLayout = findViewById(R.id.adLayout1);
        adMobView = findViewById(R.id.adMobView1);
        showSecondAd(adMobView, adLayout);
        // Adapter order follows the format array, so the spinner position equals formatIndex.
        ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, format);
        formatAdapter.setDropDownViewResource(R.layout.spinner_item);
        formatSpinner.setAdapter(formatAdapter);
        dialog = new Dialog(ResizeActivity.this, R.style.ProgressHUD);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touch and the default back handling cannot close it; the key listener below is the only
        // way to close it before the work ends.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilog);

        statusText = dialog.findViewById(R.id.statusText);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Every key is consumed by returning true. Back dismisses the dialog, which stops
                // Save from opening later, although the resize thread keeps running.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
                return true;
            }
        });

        // The activity handles only the format spinner; the size spinner gets its own listener, so
        // the two never share onItemSelected.
        formatSpinner.setOnItemSelectedListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Stored on every change: moving the bar to 85 sets progress to 85 and shows "
                // 85%".
                progress = progresValue;
                qualityText.setText(" " + progresValue + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, new ArrayList<>(Arrays.asList(sizePresets))) {

            @Override
            public boolean isEnabled(int position) {
                // Position 0, the Custom.. label, cannot be picked from the dropdown; it is only
                // ever the initial selection.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                // Gray marks the disabled placeholder, black the selectable presets.
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        resize.setText("Resize");
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 leaves the fields as typed, so custom sizes survive the spinner's
                // initial selection callback.
                if (position > 0) {

                    // Each preset writes width then height from its label; position 3 gives 800
                    // and 600. The fields stay editable afterwards, and only their text is read at
                    // resize time.
                    if (position == 1) {
                        Width.setText("320");
                        Height.setText("240");
                    }
                    if (position == 2) {
                        Width.setText("640");
                        Height.setText("480");
                    }
                    if (position == 3) {
                        Width.setText("800");
                        Height.setText("600");
                    }
                    if (position == 4) {
                        Width.setText("1024");
                        Height.setText("768");
                    }
                    if (position == 5) {
                        Width.setText("1280");
                        Height.setText("800");
                    }
                    if (position == 6) {
                        Width.setText("1280");
                        Height.setText("1024");
                    }


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        resize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown first and the work starts after a fixed 5000 ms, on a worker
                // thread so that the UI stays responsive while resizeImages runs.
                dialog.show();
                // Created on the main thread, so the delayed runnable also runs there and may set
                // statusText directly.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText("Processing");
                        // The resize runs on a separate thread, so its messages reach the screen
                        // only through showError.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Asks for a collection before images are decoded; the runtime
                                    // may ignore it.
                                    System.gc();
                                    resizeImages();
                                } catch (Exception | OutOfMemoryError e) {
                                    // The failure is shown and the dialog closed, so Save does
                                    // not open as if the resize had succeeded.
                                    showError("Resize failed", true);
                                }
                                // Queued after any runnable that showError posted, so a dismiss
                                // caused by a failure runs first and the isShowing check then
                                // skips Save.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            if (dialog != null && dialog.isShowing()) {
                                                Intent intent = new Intent(getApplicationContext(), Save.class);
                                                // comp false makes Save list Image_Resize rather
                                                // than Image_Compress; request code 101 is the one
                                                // onActivityResult checks.
                                                intent.putExtra("comp", false);
                                                startActivityForResult(intent, 101);
                                                showInterstitialAd();
                                                // Dismissed only after Save has been started, since
                                                // the isShowing check above has to see it open.
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }, 5000);
            }
        });


    }


    /**
     * Shows the message on the main thread; with closeDialog, also closes the dialog, so that
     * Save does not open.
     */
    public void showError(final String message, final boolean closeDialog) {
        // Both the dismiss and the toast must run on the main thread, because callers run on the
        // resize thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closeDialog) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Processes each selected image in turn. A null list only shows a toast, and an empty list
     * does nothing. It runs on a worker thread, so messages go through showError.
     */
    public void resizeImages() {
        // Anything thrown outside the per-image handlers is swallowed, so the caller in onClick
        // goes on to its isShowing check just as after a normal run.
        try {
            // selectedImages is a static list from StartActivity, read here by index, one entry
            // per pass.
            if (StartActivity.selectedImages == null) {
                showError("Please Select An Image", false);
            } else {
                for (int k = 0; k < StartActivity.selectedImages.size(); k++) {
                    try {

                        // Both fields are re-read for every image. Empty or non-numeric text
                        // throws here, before the per-image try, and stops with an error.
                        targetHeight = Integer.parseInt(Height.getText().toString());
                        targetWidth = Integer.parseInt(Width.getText().toString());
                        // Errors from here on are caught and shown per image, so one failing
                        // image does not stop the remaining ones.
                        try {
                            // Picks the smaller side: 1280 by 800 gives 800, and equal sides give
                            // the width.
                            if (targetWidth > targetHeight) {
                                maxSize = targetHeight;
                            } else {
                                maxSize = targetWidth;
                            }

                            // Checked again for each image; a failed mkdirs is not reported, and
                            // the resize is still attempted.
                            File folder = new File(Environment.getExternalStorageDirectory(), "Image_Resize");

                            if (!folder.exists()) {
                                boolean isCreate = folder.mkdirs();

                                if (isCreate) {
                                    Log.i("Folder ", "created");
                                }
                            }

                            // The three branches differ only in compress format; each image gets a
                            // fresh ImageResizer with the same size limit, quality and output
                            // folder.
                            if (formatIndex == 0) {


                                ImageResizer resizer = new ImageResizer(ResizeActivity.this);
                                resizer.setMaxSize(maxSize);
                                resizer.setQuality(progress);
                                resizer.setCompressFormat(Bitmap.CompressFormat.JPEG);
                                resizer.sourceImage = StartActivity.selectedImages.get(k);
                                resizer.destinationPath = Environment.getExternalStorageDirectory().getPath() + "/Image_Resize";

                                resizer.resize();

                            } else if (formatIndex == 1) {
                                ImageResizer resizer = new ImageResizer(ResizeActivity.this);
                                resizer.setMaxSize(maxSize);
                                resizer.setQuality(progress);
                                resizer.setCompressFormat(Bitmap.CompressFormat.PNG);
                                resizer.sourceImage = StartActivity.selectedImages.get(k);
                                resizer.destinationPath = Environment.getExternalStorageDirectory().getPath() + "/Image_Resize";


                                resizer.resize();
                            } else {
                                ImageResizer resizer = new ImageResizer(ResizeActivity.this);
                                resizer.setMaxSize(maxSize);
                                resizer.setQuality(progress);
                                resizer.setCompressFormat(Bitmap.CompressFormat.WEBP);
                                resizer.sourceImage = StartActivity.selectedImages.get(k);
                                resizer.destinationPath = Environment.getExternalStorageDirectory().getPath() + "/Image_Resize";

                                resizer.resize();
                            }
                        } catch (Exception e) {
                            // Only the file name goes into the message: a path ending in
                            // /DCIM/a.jpg gives "Could not resize a.jpg". The loop then goes on to
                            // the next image.
                            showError("Could not resize " + new File(StartActivity.selectedImages.get(k)).getName(), false);
                        }

                    } catch (Exception e) {
                        // invalid size input: say so and stop processing
                        showError("Please enter a width and a height", true);
                        break;
                    }
                }
            }

        } catch (Exception ex) {
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Save returns RESULT_OK when left with back, so leaving Save closes this screen as well
        // and passes RESULT_OK on to whatever started it.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes format directly, which is why that array's order is fixed.
        formatIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
