/*
 * Base screen whose ad methods each delegate to AdNetwork with this activity or the given views.
 * Interstitials are loaded and shown, while the banner, second and native calls all hide their
 * slot rather than fill it. openGames starts a view intent on the URL held in the games_url
 * string.
 */
package com.videocompress.videoimage.compressor.splash;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import ads.AdNetwork;

import com.videocompress.videoimage.compressor.R;

/**
 * Base of every screen: the ad calls go to the ad network, and openGames opens the store's games
 * page.
 */
public class BaseSplashActivity extends ComponentActivity {

    public void loadInterstitialAd() {
        AdNetwork.loadInterstitial(this);
    }

    public void showInterstitialAd() {
        AdNetwork.showInterstitial(this);
    }

    public void showAd(FrameLayout adView, LinearLayout adLayout) {
        AdNetwork.hideSlot(adView, adLayout);
    }

    public void showSecondAd(FrameLayout adView, LinearLayout adLayout) {
        AdNetwork.hideSlot(adView, adLayout);
    }

    public void showNativeAd(FrameLayout adView) {
        // The native slot has no layout to pass, so the second argument is null.
        AdNetwork.hideSlot(adView, null);
    }

    public void openGames() {
        // startActivity throws ActivityNotFoundException if nothing on the device handles the
        // link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.games_url))));
    }
}
