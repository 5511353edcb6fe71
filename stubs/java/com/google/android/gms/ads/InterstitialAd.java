// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt): never loaded, so never shown.
// As in the real SDK, loadAd throws when no ad unit id was set.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("No ad unit id is set before loadAd");
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
