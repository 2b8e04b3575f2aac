// Stand-in for the ad SDK, not an ad service: only the members the app calls, no network (README).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What every load does here: report the ad as loaded, on the main thread. */
class AdLoader {
    static void load(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ad);
            }
        });
    }
}
