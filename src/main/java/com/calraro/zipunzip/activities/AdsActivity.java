package com.calraro.zipunzip.activities;

import android.os.Bundle;

import b.b.k.h;

import c.d.b.a.a.AdRequest;
import c.d.b.a.a.InterstitialAd;

import com.calraro.zipunzip.R;

/**
 * Creates interstitialAd and starts a first load in onCreate, so subclasses can use the field
 * after super.onCreate.
 */
public class AdsActivity extends h {

    public InterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        interstitialAd.a(new AdRequest.Builder().a());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.a(getResources().getString(R.string.interstitial));
        loadInterstitialAd();
    }
}
