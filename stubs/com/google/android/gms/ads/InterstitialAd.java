package com.google.android.gms.ads;

import android.content.Context;

import stub.ads.Network;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMob InterstitialAd: a loaded ad opens the full-screen
 * placeholder once on show(), then reports opened, a tap as clicked and left the app, and closed.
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
        // A null unit id is refused here through onAdFailedToLoad, whereas the SDK throws
        // IllegalStateException if loadAd comes before setAdUnitId.
        Network.answer(adUnitId, unitForm, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Network.openFullScreen(context, listener::onAdOpened, () -> {
                listener.onAdClicked();
                listener.onAdLeftApplication();
            }, listener::onAdClosed);
        }
    }
}
