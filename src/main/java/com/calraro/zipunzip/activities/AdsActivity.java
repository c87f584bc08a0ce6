/*
 * Base activity that builds one interstitial ad per instance in onCreate, sets its unit id from a
 * string resource and starts loading it. Subclasses reuse the field and call loadInterstitialAd to
 * fetch the next ad.
 */
package com.calraro.zipunzip.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.calraro.zipunzip.R;

public class AdsActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        loadInterstitialAd();
    }
}
