// Stand-in for the ad SDK, not an ad service: only the members the app calls, no network (README).
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad whose show() puts nothing on screen. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdLoader.load(this, listener);
    }

    public void show() {
    }
}
