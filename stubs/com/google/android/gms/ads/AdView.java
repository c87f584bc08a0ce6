// Stand-in for the Google Mobile Ads banner view, which is not served here. No ad is ever served:
// loadAd tells the listener that loading failed, posted to the main thread so that a listener set
// just after loadAd hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3); // no fill
            }
        });
    }
}
