package com.inmobi.ads;

import android.content.Context;

import java.util.HashMap;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import stub.ads.Network;

/**
 * Stand-in for the InMobi SDK's interstitial: load() loads, show() shows. Once loaded it opens the
 * full-screen placeholder, reporting displayed and taps to its listener.
 */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean loaded;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Network.answer(String.valueOf(placementId), InMobiBanner.PLACEMENT_FORM, () -> {
            loaded = true;
            listener.onAdLoadSucceeded(this);
        }, () -> listener.onAdLoadFailed(this, InMobiAdRequestStatus.invalidPlacement()));
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // The close callback is empty, so the listener hears nothing on dismissal, whereas the
            // SDK calls onAdDismissed.
            Network.openFullScreen(context, () -> listener.onAdDisplayed(this), () -> listener.onAdClicked(this, new HashMap<>()), () -> {
            });
        }
    }
}
