package app.ads;

import android.view.View;

import c.d.b.a.a.b_2;

import com.calraro.zipunzip.activities.AdsActivity;
import com.google.android.gms.ads.AdView;

public class AdBannerVisibility extends b_2 {
  public final AdsActivity activity;

  public final AdView adView;

  public AdBannerVisibility(AdsActivity activity, AdView adView) {
    this.activity = activity;
    this.adView = adView;
  }

  @Override
  public void a(int i) {
    // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
    adView.setVisibility(View.GONE);
  }

  @Override
  public void d() {
    adView.setVisibility(View.VISIBLE);
  }
}
