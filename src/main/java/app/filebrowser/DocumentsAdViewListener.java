/*
 * Shows the DocumentsFragment banner once an ad loads and sets it to GONE when loading fails, so a
 * failed ad leaves no empty space in the layout.
 */
package app.filebrowser;

import android.view.View;

import com.calraro.zipunzip.fragments.DocumentsFragment;
import com.google.android.gms.ads.AdListener;

public class DocumentsAdViewListener extends AdListener {
    public final DocumentsFragment fragment;

    public DocumentsAdViewListener(DocumentsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onAdFailedToLoad(int i) {
        fragment.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        fragment.adView.setVisibility(View.VISIBLE);
    }
}
