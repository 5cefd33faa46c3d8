/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: it loads and shows
 * no ads and makes no network calls. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
