/*
 * Shows the FileManagerFragment banner once an ad loads and sets it to GONE when loading fails, so
 * a failed ad leaves no empty space in the layout.
 */
package app.filebrowser;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class AdViewVisibilityListener extends AdListener {
    public final FileManagerFragment fileManager;
    public AdViewVisibilityListener(FileManagerFragment fileManager){
        this.fileManager = fileManager;

    }
    @Override
    public void onAdFailedToLoad(int i) {
        fileManager.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        fileManager.adView.setVisibility(View.VISIBLE);
    }
}
