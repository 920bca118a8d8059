// Stand-in for the Facebook Audience Network SDK: d(ad) and e(ad) are the shown and dismissed callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
