package com.facebook.ads;

import android.content.Context;

import stub.ads.Network;

/**
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd: once loaded, show() opens the
 * full-screen placeholder, which reports displayed and the logged impression when it opens, taps,
 * and dismissed when it closes.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Network.answer(placementId, AdView.PLACEMENT_FORM, () -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onError(this, new AdError(AdView.INVALID_PLACEMENT, "Invalid placement id"));
            }
        });
    }

    public boolean show() {
        if (!loaded || listener == null) {
            return false;
        }
        loaded = false;
        Network.openFullScreen(context, () -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }, () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
