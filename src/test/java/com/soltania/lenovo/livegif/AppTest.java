package com.soltania.lenovo.livegif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltania.lenovo.start;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's screens under Robolectric, against the stub server (stubs/server) that the README's test
 * command starts. It serves blue.png, green.png and red.png, in that order, and two top apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String SERVER = "http://ads-config.example/desi_girl/";

    /** Runs the main looper until the condition holds, so that AsyncTask and Picasso results arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void save(String... urls) {
        RuntimeEnvironment.getApplication().getSharedPreferences("fvrit", Context.MODE_PRIVATE).edit()
                .putStringSet("user", new HashSet<String>(Arrays.asList(urls))).commit();
    }

    static Set<String> saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fvrit", Context.MODE_PRIVATE)
                .getStringSet("user", null);
    }

    static GridView loadedGrid(Activity activity, int id) throws InterruptedException {
        GridView grid = activity.findViewById(id);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    static int heart(View row) {
        return shadowOf(row.findViewById(R.id.gridview_sher).getBackground()).getCreatedFromResId();
    }

    /** The colour of the picture that Picasso put into the view, once it is there. */
    static int shownColour(ImageView image) throws InterruptedException {
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** The screens run without ad keys, as after a failed key fetch. */
    static MainPageActivity mainPage() {
        start.banner_key = start.interstitial_key = null;
        return Robolectric.buildActivity(MainPageActivity.class).setup().get();
    }

    static favourite_Activity favourites() {
        start.banner_key = start.interstitial_key = null;
        return Robolectric.buildActivity(favourite_Activity.class).setup().get();
    }

    @Test
    public void launchFetchesTheKeysAndTheTapOpensTheMainPage() throws Exception {
        start.mInterstitialAd = null;
        start.banner_key = start.interstitial_key = null;
        start activity = Robolectric.buildActivity(start.class).setup().get();
        waitFor(() -> start.mInterstitialAd != null);
        // the keys of stubs/server/keys.properties for this package
        assertEquals("ca-app-pub-0000000000000000/1000000001", start.banner_key);
        assertEquals("ca-app-pub-0000000000000000/2000000002", start.interstitial_key);

        activity.findViewById(R.id.start).performClick();
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the screen is turned while a fetch runs, and the fetch leaves no interstitial key
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        ActivityController<start> turned = Robolectric.buildActivity(start.class).setup();
        Dialog waiting = ShadowDialog.getLatestDialog();
        turned.recreate();
        assertFalse(waiting.isShowing());
        fetches.runAll();
        start.interstitial_key = null;
        shadowOf(Looper.getMainLooper()).idle();
        turned.get().findViewById(R.id.start).performClick();
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(turned.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainPageShowsTheServersImagesWithTheirHeartsAndOpensFavourites() throws Exception {
        save(SERVER + "green.png");
        MainPageActivity activity = mainPage();
        GridView grid = loadedGrid(activity, R.id.gridview_imagetext);

        assertEquals(Arrays.asList(SERVER + "blue.png", SERVER + "green.png", SERVER + "red.png"),
                MainPageActivity.images);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(R.drawable.heart, heart(row(grid, 0)));
        assertEquals(R.drawable.fillshar, heart(row(grid, 1)));
        assertEquals(Color.BLUE, shownColour(row(grid, 0).findViewById(R.id.gridview_image)));

        activity.findViewById(R.id.favourit).performClick();
        assertEquals(favourite_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the screen is turned while a load runs
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ActivityController<MainPageActivity> turned = Robolectric.buildActivity(MainPageActivity.class).setup();
        Dialog waiting = ShadowDialog.getLatestDialog();
        turned.recreate();
        assertFalse(waiting.isShowing());
    }

    @Test
    public void topAppsShowTheServersAppsWithTheirIcons() throws Exception {
        GridView apps = loadedGrid(mainPage(), R.id.gridview_topapps);

        assertEquals(2, apps.getAdapter().getCount());
        View second = row(apps, 1);
        assertEquals("Notes Pad", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // the icon, not the app's link
        assertEquals(Color.rgb(0x80, 0, 0x80), shownColour(second.findViewById(R.id.thumbnail)));
    }

    @Test
    public void heartAddsAndRemovesTheImageAndAsksForStorageWhenNotGranted() throws Exception {
        MainPageActivity activity = mainPage();
        GridView grid = loadedGrid(activity, R.id.gridview_imagetext);
        View blue = row(grid, 0).findViewById(R.id.gridview_sher);
        View green = row(grid, 1).findViewById(R.id.gridview_sher);
        Application app = RuntimeEnvironment.getApplication();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        blue.performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(new HashSet<String>(Arrays.asList(SERVER + "blue.png")), saved());

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        green.performClick();
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(new HashSet<String>(Arrays.asList(SERVER + "blue.png", SERVER + "green.png")), saved());
        assertEquals(R.drawable.fillshar, shadowOf(green.getBackground()).getCreatedFromResId());

        blue.performClick();
        assertEquals(new HashSet<String>(Arrays.asList(SERVER + "green.png")), saved());
        assertEquals(R.drawable.heart, shadowOf(blue.getBackground()).getCreatedFromResId());

        // once none is left, a new heart saves only its own image
        green.performClick();
        row(grid, 2).findViewById(R.id.gridview_sher).performClick();
        assertEquals(new HashSet<String>(Arrays.asList(SERVER + "red.png")), saved());
    }

    @Test
    public void downloadSavesTheImageOrShowsTheError() throws Exception {
        GridView grid = loadedGrid(mainPage(), R.id.gridview_imagetext);
        row(grid, 2).findViewById(R.id.gridview_download).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "Destiny Images").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Tattoo\\d{8}_\\d{6}\\.jpg"));

        // the favourites grid's button, with an image that the server doesn't have
        ShadowToast.reset();
        save(SERVER + "gone.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        favourite_Activity favourites = favourites();
        row(loadedGrid(favourites, R.id.gridview_imagetext), 0).findViewById(R.id.gridview_download).performClick();
        assertNull(shadowOf(favourites).getLastRequestedPermission());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageTapOpensDetailsWithThatImage() throws Exception {
        MainPageActivity activity = mainPage();
        row(loadedGrid(activity, R.id.gridview_imagetext), 1).findViewById(R.id.gridview_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(details.class.getName(), intent.getComponent().getClassName());

        details shown = Robolectric.buildActivity(details.class, intent).setup().get();
        assertEquals(Color.GREEN, shownColour(shown.findViewById(R.id.image)));
    }

    @Test
    public void favouritesScreenListsTheSavedImagesOrSaysThereAreNone() throws Exception {
        save(SERVER + "red.png", SERVER + "blue.png");
        favourite_Activity activity = favourites();
        assertEquals(2, loadedGrid(activity, R.id.gridview_imagetext).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.data).getVisibility());

        save();
        assertEquals(View.VISIBLE, favourites().findViewById(R.id.data).getVisibility());
    }

    @Test
    public void backCancelsAndClosesTheFavouritesScreen() {
        favourite_Activity activity = favourites();
        activity.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unfavouriteRemovesTheRowAndTheSavedImage() throws Exception {
        save(SERVER + "red.png", SERVER + "blue.png");
        GridView grid = loadedGrid(favourites(), R.id.gridview_imagetext);
        String kept = favourite_Activity.fvimages.get(1);

        row(grid, 0).findViewById(R.id.gridview_sher).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(new HashSet<String>(Arrays.asList(kept)), saved());
    }

    @Test
    public void favouriteTapOpensFvdetailsWithThatImage() throws Exception {
        save(SERVER + "red.png", SERVER + "blue.png");
        favourite_Activity activity = favourites();
        row(loadedGrid(activity, R.id.gridview_imagetext), 1).findViewById(R.id.gridview_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(fvdetails.class.getName(), intent.getComponent().getClassName());
        int colour = favourite_Activity.fvimages.get(1).endsWith("red.png") ? Color.RED : Color.BLUE;

        fvdetails shown = Robolectric.buildActivity(fvdetails.class, intent).setup().get();
        assertEquals(colour, shownColour(shown.findViewById(R.id.image)));
    }
}
