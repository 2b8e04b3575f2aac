// Stand-in for the ad SDK, not an ad service: only the members the app calls, no network (README).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A plain view that shows nothing. */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
