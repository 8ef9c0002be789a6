package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener (no real ads here): a() is "ad loaded", b() is "ad closed".
 */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }
}
