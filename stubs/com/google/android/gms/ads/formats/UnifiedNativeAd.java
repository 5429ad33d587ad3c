package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: the placeholder ad's texts. Shown
 * through a UnifiedNativeAdView, it reports its impression and taps to the loader's listener.
 * destroy() destroys it.
 */
public class UnifiedNativeAd {
    final AdListener listener;
    boolean destroyed;

    public UnifiedNativeAd(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed texts here, whereas the SDK returns those of the served ad.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "A placeholder ad from the stand-in ad network.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
