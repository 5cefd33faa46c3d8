/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: it loads and shows
 * no ads and makes no network calls. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot: a plain view that layouts hold; it shows only its own background. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads nothing, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }
}
