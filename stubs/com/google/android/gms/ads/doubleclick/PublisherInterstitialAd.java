package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the Google Mobile Ads SDK's Ad Manager PublisherInterstitialAd: the AdMob
 * InterstitialAd stand-in for Ad Manager unit ids.
 */
public class PublisherInterstitialAd extends InterstitialAd {
    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        load(PublisherAdRequest.UNIT_FORM);
    }
}
