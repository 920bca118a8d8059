// Stand-in for the Facebook Audience Network SDK: an interstitial that never loads, so it never shows.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** The error is posted to the main thread. */
    public void loadAd() {
        // Every load errors, where the SDK fetches an ad and calls onAdLoaded.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    /** Never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** There is no loaded ad to show. */
    public boolean show() {
        return false;
    }
}
