// Stand-in for the Facebook Audience Network SDK: a banner whose every load ends in the error callback.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The error is posted, so a listener set after this call still hears it. */
    public void loadAd() {
        // Every load ends in onError; the SDK fetches a banner and can call onAdLoaded.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(AdView.this, new AdError());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
