package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

import stub.ads.Network;

/**
 * Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: the frame around a native ad's
 * views that reports the ad's impression once on screen and taps on it.
 */
public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        if (!ad.destroyed) {
            Network.track(this, ad.listener::onAdImpression, ad.listener::onAdClicked);
        }
    }
}
