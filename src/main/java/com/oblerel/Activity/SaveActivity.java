/*
 * Previews one saved image, whose path arrives as the link_photo_es extra, and offers ways to
 * share it. All six buttons use the single onClick, which first builds an ACTION_SEND intent
 * carrying the image and a text line. It then sends that intent through a chooser, sends it to one
 * app's package, opens games, or goes home. Home and the back key both return to StartActivity and
 * close this screen.
 */
package com.oblerel.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.videocompress.videoimage.compressor.R;
import com.videocompress.videoimage.compressor.splash.BaseSplashActivity;

import compat.ContextColors;

import java.io.File;

public class SaveActivity extends BaseSplashActivity implements View.OnClickListener {
    public String imagePath;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing StartActivity in the task and closes the
        // screens above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        showInterstitialAd();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Window window = SaveActivity.this.getWindow();
        window.setStatusBarColor(ContextColors.getColor(SaveActivity.this, R.color.colorAccent));

        loadInterstitialAd();
        FrameLayout fb_nativead = (FrameLayout) findViewById(R.id.fb_native_ad);
        showNativeAd(fb_nativead);

        // Path sent by Save for the tapped cell; the preview and every share option read it.
        imagePath = getIntent().getStringExtra("link_photo_es");

        ImageView ivsharephoto = (ImageView) findViewById(R.id.ivsharephoto);
        // decodeFile returns null for a path it cannot read, which leaves the preview empty rather
        // than failing.
        ivsharephoto.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        LinearLayout ivHome = (LinearLayout) findViewById(R.id.ivHome);
        LinearLayout iv_facebook = (LinearLayout) findViewById(R.id.iv_facebook);
        LinearLayout iv_whatsapp = (LinearLayout) findViewById(R.id.iv_whatsapp);
        LinearLayout iv_instagram = (LinearLayout) findViewById(R.id.iv_instagram);
        LinearLayout iv_share = (LinearLayout) findViewById(R.id.iv_share);
        LinearLayout llgame = (LinearLayout) findViewById(R.id.llgame);

        ivHome.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        llgame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves the chooser and the three app-specific sends; only the target package
        // differs between them.
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String shareBody = getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // From API 23 the file goes out as a content URI from FileProvider, whose authority string
        // must match a provider declared for the app; older versions get a plain file URI.
        intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, "com.videocompress.videoimage.compressor.provider", new File(imagePath)) : Uri.fromFile(new File(imagePath)));

        switch (v.getId()) {
            case R.id.iv_share:
                startActivity(Intent.createChooser(intent, "Share Image using"));
                break;
            case R.id.ivHome:
                onBackPressed();
                break;
            case R.id.iv_facebook:
                // setPackage limits delivery to one app. If that app is not installed,
                // startActivity throws and the toast is shown instead.
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.iv_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.llgame:
                // Inherited helper, like the ad methods.
                openGames();
                break;
        }
    }




}
