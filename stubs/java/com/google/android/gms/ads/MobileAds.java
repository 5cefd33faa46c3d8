/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: it loads and shows
 * no ads and makes no network calls. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * This does nothing here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
