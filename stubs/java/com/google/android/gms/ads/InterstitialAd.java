/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: it loads and shows
 * no ads and makes no network calls. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Loading makes it loaded at once; showing uses the loaded ad up. */
public final class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * This is loaded at once, whereas the SDK loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
