package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stub.ads.Network;

/**
 * Stand-in for the Facebook Audience Network SDK's banner AdView: placement ids of the form
 * "&lt;app id&gt;_&lt;placement&gt;" get the placeholder ad at the banner's size, which logs its
 * impression once on screen and reports taps; other ids get an error.
 */
public class AdView extends FrameLayout implements Ad {
    static final String PLACEMENT_FORM = "\\d+_\\d+";
    static final int INVALID_PLACEMENT = 1002;

    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Nothing is fetched here: any placement id of this form gets the same local placeholder,
        // whereas the SDK requests the ad from the Audience Network servers.
        Network.answer(placementId, PLACEMENT_FORM, () -> {
            if (destroyed || listener == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(Network.placeholder(getContext()), new LayoutParams(
                    Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
            Network.track(this, () -> listener.onLoggingImpression(this), () -> listener.onAdClicked(this));
            listener.onAdLoaded(this);
        }, () -> {
            if (listener != null) {
                listener.onError(this, new AdError(INVALID_PLACEMENT, "Invalid placement id"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
