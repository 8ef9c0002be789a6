/*
 * Checks MainActivity's lists under Robolectric. It covers where ads sit in the frame list, how an
 * AdView moves between holders, and how a tapped frame reaches the editor with or without a loaded
 * interstitial. It also checks how the gallery orders and opens saved pictures, and how a promo
 * tap falls back from the store link to the web page. Each test starts from a freshly set-up
 * activity showing the frame list and reads rows through item.
 */
package com.solnoza.koreantraditionalweddingcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solnoza.koreantraditionalweddingcouple.adapter.FrameAdapter;
import com.solnoza.koreantraditionalweddingcouple.adapter.PromoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ThisApp app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (ThisApp) activity.getApplication();
    }

    /**
     * The list's only child is its column of row views, so position here is the adapter position;
     * a missing row gives null.
     */
    private View item(int position) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0)).getChildAt(position);
    }

    /** Taps a frame and waits for Glide's load and the editor's start. */
    private Intent tapFrame() throws InterruptedException {
        // Row 1 is the first frame, since row 0 holds an ad.
        item(1).findViewById(R.id.ivThumbnails).performClick();
        // Glide loads off the main thread, so the loop both sleeps and advances the main looper,
        // up to 50 rounds of 100 ms, until an activity start is recorded.
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(app.getFrameBitmap());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void frameListHoldsAnAdAtEveryFourthPosition() {
        for (int position = 0; position < 8; position++) {
            // Each row's first child is an AdView at positions 0 and 4 and something else
            // elsewhere; no row 8 means exactly 8 rows.
            View ad = ((ViewGroup) item(position)).getChildAt(0);
            assertEquals(position % 4 == 0, ad instanceof AdView);
        }
        assertEquals(null, item(8));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAdShownInTheListMovesToANewHolderInEitherList() {
        // The AdView already sitting in row 0's holder is bound again through both adapters.
        List<Object> items = List.of(((ViewGroup) item(0)).getChildAt(0));
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {new FrameAdapter(items, activity), new PromoAdapter(items, activity)}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder((ViewGroup) item(0), 1);
            adapter.onBindViewHolder(holder, 0);
            // The new holder must end up holding that same AdView, which therefore left its old
            // parent, since a view has only one parent.
            assertEquals(items.get(0), ((ViewGroup) holder.itemView).getChildAt(0));
        }
    }

    @Test
    public void tappedFrameOpensTheEditorAfterTheLoadedInterstitial() throws Exception {
        InterstitialAd interstitial = app.getInterstitial();
        // Setup has already run the posted load, so the interstitial is ready before the tap and
        // used up after it.
        assertTrue(interstitial.isLoaded());
        assertEquals(EditorActivity.class.getName(), tapFrame().getComponent().getClassName());
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void tappedFrameOpensTheEditorWithNoInterstitialLoaded() throws Exception {
        // show clears the loaded flag, so the tap finds no interstitial and must still open the
        // editor.
        app.getInterstitial().show();
        assertEquals(EditorActivity.class.getName(), tapFrame().getComponent().getClassName());
    }

    @Test
    public void galleryListsSavedPicturesNewestFirstAndShowsTheTappedOne() throws Exception {
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File older = new File(folder, "older.png");
        File newer = new File(folder, "newer.png");
        // Modification times 1000 and 2000 fix the order: newer first, older second.
        assertTrue(older.createNewFile() && older.setLastModified(1000));
        assertTrue(newer.createNewFile() && newer.setLastModified(2000));
        activity.galleryClick(null);
        // No row 2 means the gallery holds just the two files and no ads.
        assertEquals(null, item(2));

        item(1).findViewById(R.id.ivThumbnails).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Tapping row 1, the older file, passes its index, and the viewer built from that intent
        // decodes that same path.
        assertEquals(1, intent.getIntExtra("position", -1));
        GalleryFullscreenActivity viewer = Robolectric.buildActivity(GalleryFullscreenActivity.class, intent).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.ivFullscreen);
        assertEquals(older.getPath(), shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void tappedAppOpensItsStorePageByEitherLink() {
        activity.promoClick(null);
        item(1).findViewById(R.id.ivThumbnails).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.promo0", market.getDataString());

        // With nothing to handle market: links, the web page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo0"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities makes starting an intent that nothing resolves fail, so the market link
        // no longer opens and the tap falls back to the web link registered for the browser.
        shadowOf(app).checkActivities(true);
        item(1).findViewById(R.id.ivThumbnails).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
