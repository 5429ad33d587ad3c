package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import stub.ads.Network;

/**
 * Stand-in for the Google Mobile Ads SDK's Ad Manager PublisherInterstitialAd: as the AdMob
 * InterstitialAd stand-in, with a() as show.
 */
public class PublisherInterstitialAd {
    private final Context context;
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        Network.answer(adUnitId, PublisherAdRequest.UNIT_FORM, () -> {
            loaded = true;
            listener.d();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public void a() {
        if (loaded) {
            loaded = false;
            Network.openFullScreen(context, listener::e, () -> {
                listener.onAdClicked();
                listener.c();
            }, listener::a);
        }
    }
}
