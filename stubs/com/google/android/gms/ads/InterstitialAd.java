package com.google.android.gms.ads;

import android.content.Context;

import stub.ads.Network;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMob InterstitialAd: a loaded ad (d()) opens the
 * full-screen placeholder once on b() (show), then reports opened (e()), a tap as clicked and
 * left the app (c()), and closed (a()).
 */
public class InterstitialAd {
    private final Context context;
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load(AdRequest.UNIT_FORM);
    }

    /** Requests the ad for a unit id of the given form (the Ad Manager stand-in serves its own). */
    protected void load(String unitForm) {
        Network.answer(adUnitId, unitForm, () -> {
            loaded = true;
            listener.d();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public void b() {
        if (loaded) {
            loaded = false;
            Network.openFullScreen(context, listener::e, () -> {
                listener.onAdClicked();
                listener.c();
            }, listener::a);
        }
    }
}
