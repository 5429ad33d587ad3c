package com.facebook.ads;

import android.content.Context;
import android.view.View;

import stub.ads.Network;

/**
 * Stand-in for the Facebook Audience Network SDK's NativeAd: the placeholder ad's texts; a view
 * registered for it logs the impression once on screen and reports taps.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Network.answer(placementId, AdView.PLACEMENT_FORM, () -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onError(this, new AdError(AdView.INVALID_PLACEMENT, "Invalid placement id"));
            }
        });
    }

    /**
     * These getters return fixed texts, whereas the SDK returns those of the ad it loaded.
     */
    public String getAdHeadline() {
        return "Ad";
    }

    public String getAdBodyText() {
        return "A placeholder ad from the stand-in ad network.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view) {
        if (!destroyed && listener != null) {
            Network.track(view, () -> listener.onLoggingImpression(this), () -> listener.onAdClicked(this));
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
