package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

import com.inmobi.ads.listeners.BannerAdEventListener;

import stub.ads.Network;

/**
 * Stand-in for the InMobi SDK's banner view: setBannerSize(w, h) sets the size in dp, load() loads,
 * destroy() destroys. A positive placement id gets the placeholder ad (a tap is reported through
 * onAdClicked()); any other id is refused.
 */
public class InMobiBanner extends FrameLayout {
    static final String PLACEMENT_FORM = "[1-9]\\d*";

    private final long placementId;
    private int width = 320;
    private int height = 50;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The type is ignored here, whereas the SDK animates the banner's refresh with it.
     */
    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        Network.answer(String.valueOf(placementId), PLACEMENT_FORM, () -> {
            if (destroyed || listener == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(Network.placeholder(getContext()), new LayoutParams(
                    Math.round(width * density), Math.round(height * density)));
            Network.track(this, () -> {
            }, () -> listener.onAdClicked(this, new HashMap<>()));
            listener.onAdLoadSucceeded(this);
        }, () -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, InMobiAdRequestStatus.invalidPlacement());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** The banner's refresh animation. */
    public enum AnimationType {
        /**
         * Only one value here, whereas the SDK also has animated types.
         */
        ANIMATION_OFF
    }
}
