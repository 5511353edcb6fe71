// Stand-in for Google Mobile Ads' AdView (the ad service is not rebuilt): an empty view that never loads an ad.
// As in the real SDK, loadAd throws when no ad unit id was set.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("No ad unit id is set before loadAd");
        }
    }
}
