package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stub.ads.Network;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view base (AdView, PublisherAdView): a loaded
 * banner shows the placeholder ad at its size, reports its impression once on screen and a tap as
 * clicked, opened and left the app. destroy() destroys it.
 */
public abstract class BaseAdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;
    private AdSize[] sizes;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    protected void setSizes(AdSize... sizes) {
        this.sizes = sizes;
    }

    /**
     * Without a size this uses 320 by 50 dp, and a null unit id is refused through
     * onAdFailedToLoad, whereas the SDK throws IllegalStateException if either is unset when
     * loadAd is called.
     */
    protected void load(String unitForm) {
        Network.answer(adUnitId, unitForm, () -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            AdSize size = sizes != null && sizes.length > 0 && sizes[0] != null ? sizes[0] : new AdSize(320, 50);
            addView(Network.placeholder(getContext()), new LayoutParams(
                    Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
            Network.track(this, listener::onAdImpression, () -> {
                listener.onAdClicked();
                listener.onAdOpened();
                listener.onAdLeftApplication();
            });
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
