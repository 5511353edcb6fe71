// Stand-in for StartApp's StartAppAd (the ad service is not rebuilt): no ad is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
