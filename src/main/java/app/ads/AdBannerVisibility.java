/*
 * Shows the ad banner only while an ad is loaded, by switching its visibility from the load
 * callbacks.
 */
package app.ads;

import android.view.View;

import com.calraro.zipunzip.activities.AdsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdBannerVisibility extends AdListener {
  public final AdsActivity activity;

  public final AdView adView;

  public AdBannerVisibility(AdsActivity activity, AdView adView) {
    this.activity = activity;
    this.adView = adView;
  }

  @Override
  public void onAdFailedToLoad(int i) {
    // GONE rather than INVISIBLE, so a banner that failed to load takes no layout space; the error
    // code is not used.
    adView.setVisibility(View.GONE);
  }

  @Override
  public void onAdLoaded() {
    adView.setVisibility(View.VISIBLE);
  }
}
