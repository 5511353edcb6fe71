package com.soltania.lenovo.livegif;

import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.soltania.lenovo.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the README's start command (not one of the tests): runs the launcher, waits
 * for the key fetch, taps start, brings up the screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        start launcher = Robolectric.buildActivity(start.class).setup().get();
        AppTest.waitFor(() -> start.mInterstitialAd != null);
        System.out.println("start: banner_key " + start.banner_key + ", interstitial_key " + start.interstitial_key);

        launcher.findViewById(R.id.start).performClick();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        GridView grid = AppTest.loadedGrid(main, R.id.gridview_imagetext);
        System.out.println("MainPageActivity: " + grid.getAdapter().getCount() + " images " + MainPageActivity.images);
        GridView apps = AppTest.loadedGrid(main, R.id.gridview_topapps);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            System.out.println("top app: " + ((TextView) AppTest.row(apps, i).findViewById(R.id.title)).getText());
        }
    }
}
