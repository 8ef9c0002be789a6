/*
 * Application-wide store shared by the screens. It holds the photo, frame and result bitmaps
 * handed from one screen to the next, and one interstitial ad that every adapter and activity
 * reuses. It also keeps a pick counter in SharedPreferences, so the counter survives restarts.
 */
package com.solnoza.koreantraditionalweddingcouple;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ThisApp extends Application {

    /**
     * The three bitmaps live only in memory and are lost if the process ends; each getter returns
     * null until its setter has run.
     */
    private Bitmap resultBitmap;
    private Bitmap frameBitmap;
    private Bitmap photoBitmap;
    private InterstitialAd interstitialAd;

    /**
     * Makes a new interstitial only when there is none or the current one is not loaded;
     * otherwise the existing one is kept. Synchronized because adapters and activities all call
     * it.
     */
    public synchronized void loadInterstitial() {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * commit writes to storage before returning, so a getAdCounter call right after sees the new
     * value.
     */
    public void saveAdCounter(int count) {
        //saving state adcounter to internal storage
        SharedPreferences sharedPreferences = getSharedPreferences("adshowsticker", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("adshowsticker", count);
        editor.commit();
    }

    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
    }

    /**
     * Makes an ad only when none exists. An existing one is returned even while it is still
     * loading, so callers check isLoaded before show.
     */
    public synchronized InterstitialAd getInterstitial() {
        if (interstitialAd == null) {
            loadInterstitial();
        }
        return interstitialAd;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public Bitmap getFrameBitmap() {
        return this.frameBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }

    public Bitmap getPhotoBitmap() {
        return this.photoBitmap;
    }

    public Bitmap getResultBitmap() {
        return this.resultBitmap;
    }

    /**
     * Returns 1 when nothing was stored, so on a fresh install the first sticker pick counts as
     * odd and may show an ad.
     */
    public int getAdCounter() {
        //getting state adcounter
        SharedPreferences sharedPreferences = getSharedPreferences("adshowsticker", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("adshowsticker", 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
