package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import stub.ads.Network;

/**
 * Stand-in for the Google Mobile Ads SDK's native AdLoader: a served request hands a placeholder
 * UnifiedNativeAd to the native listener; a refused one calls onAdFailedToLoad.
 */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request's contents are ignored here; only its type picks which unit id form is served.
     */
    public void loadAd(AdRequest request) {
        load(AdRequest.UNIT_FORM);
    }

    public void loadAd(PublisherAdRequest request) {
        load(PublisherAdRequest.UNIT_FORM);
    }

    private void load(String unitForm) {
        Network.answer(builder.adUnitId, unitForm,
                () -> builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.listener)),
                () -> builder.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener = ad -> {
        };
        private AdListener listener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The options are ignored here, whereas the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
