package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (no real ads here): it hears "ad loaded" and "ad closed".
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
