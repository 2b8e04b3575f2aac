// Stand-in for the ad SDK, not an ad service: only the members the app calls, no network (README).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A banner: a plain view that shows nothing. */
public class AdView extends LinearLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdLoader.load(this, listener);
    }

    public void destroy() {
    }
}
