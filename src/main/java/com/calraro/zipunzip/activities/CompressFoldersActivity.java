/*
 * Screen with four media categories, each leading to ListActivity in compress mode, plus a banner
 * ad and an interstitial ad shown before navigation. onCreate wires the toolbar, the banner and
 * the four click handlers. Each handler either shows a loaded interstitial and leaves navigation
 * to the ad's close callback, or opens the list at once while a new ad loads. The launch methods
 * differ only in the search type extra they send.
 */
package com.calraro.zipunzip.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdBannerVisibility;

import com.calraro.zipunzip.R;
import com.google.android.gms.ads.AdView;

public class CompressFoldersActivity extends AdsActivity {


    public Toolbar toolbar;
    public TextView toolbarTitle;
    public View imagesLayout;
    public View videosLayout;
    public View audiosLayout;
    public View documentsLayout;

    @Override
    public void onBackPressed() {
        // Hands the press to the OnBackPressedDispatcher, which runs any registered callbacks and
        // otherwise falls back to the default back handling that finishes this activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_folders);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The toolbar's title is copied into the custom TextView and the built-in title is then
        // hidden, so the text shows only once.
        toolbarTitle.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The tiles are cast to LinearLayout but kept as plain View, since only click listeners
        // are attached to them.
        documentsLayout = (LinearLayout) findViewById(R.id.ll_document);
        imagesLayout = (LinearLayout) findViewById(R.id.ll_images);
        videosLayout = (LinearLayout) findViewById(R.id.ll_videos);
        audiosLayout = (LinearLayout) findViewById(R.id.ll_audios);
        AdView mAdView;
        mAdView = (AdView) findViewById(R.id.banner_compress);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdBannerVisibility(this, mAdView));
        documentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When interstitialAd.isLoaded() is true, only show() runs here and the list opens later
                // from the AdListener callback. Otherwise a new load starts and the list opens
                // immediately.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    loadInterstitialAd();
                    launchDocumentList();

                }
                // Set after the branch, this listener replaces any earlier one, so when a shown ad
                // closes, the category tapped last decides which list opens.
                interstitialAd.setAdListener(new AdListener(){
                    @Override

                    public void onAdClosed() {
                        // Starts the next ad load before navigating, so a later tap can show
                        // another ad once that load completes.
                        loadInterstitialAd();
                        launchDocumentList();
                    }
                });
            }
        });
        imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    loadInterstitialAd();
                    launchImageList();

                }
                interstitialAd.setAdListener(new AdListener(){
                    @Override

                    public void onAdClosed() {
                        loadInterstitialAd();
                        launchImageList();
                    }
                });
            }
        });
        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    loadInterstitialAd();
                    launchVideoList();

                }
                interstitialAd.setAdListener(new AdListener(){
                    @Override

                    public void onAdClosed() {
                        loadInterstitialAd();
                        launchVideoList();
                    }
                });
            }
        });
        audiosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    loadInterstitialAd();
                    launchAudioList();

                }
                interstitialAd.setAdListener(new AdListener(){
                    @Override

                    public void onAdClosed() {
                        loadInterstitialAd();
                        launchAudioList();
                    }
                });
            }
        });
    }


    /**
     * ListActivity reads both extras. With "audios" and "Compress" its header reads "Select audios
     * for Compress", and both values are forwarded to its fragments as arguments.
     */
    public void launchAudioList() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("SEARCH_TYPE_KEY", "audios");
        intent.putExtra("ACTION_TYPE_KEY", "Compress");
        startActivity(intent);
    }

    /**
     * Same as launchAudioList but with search type "documents". The key strings must match the
     * ones ListActivity reads.
     */
    public void launchDocumentList() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("SEARCH_TYPE_KEY", "documents");
        intent.putExtra("ACTION_TYPE_KEY", "Compress");
        startActivity(intent);
    }

    public void launchImageList() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("SEARCH_TYPE_KEY", "images");
        intent.putExtra("ACTION_TYPE_KEY", "Compress");
        startActivity(intent);
    }

    public void launchVideoList() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("SEARCH_TYPE_KEY", "videos");
        intent.putExtra("ACTION_TYPE_KEY", "Compress");
        startActivity(intent);
    }

    /**
     * Only defers to the superclass, so nothing on this screen is refreshed when it returns to
     * view.
     */
    @Override
    public void onRestart() {
        super.onRestart();
    }
}
