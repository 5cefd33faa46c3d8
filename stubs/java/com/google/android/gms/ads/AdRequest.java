/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: it loads and shows
 * no ads and makes no network calls. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
