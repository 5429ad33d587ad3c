package ads.adapter;

import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.json.JSONObject;

import lib.ads.AdManager;
import app.ads.mediation.base.AdAdapter;
import app.ads.mediation.base.AdListener2;
import app.ads.util.AdErrorMapper;
import app.ads.util.AdEventLogger;
import app.core.util.Encryptor;
import app.core.util.Hasher;
import lib.common.utils.JsonUtil;

/**
 * Adapter with the same flow as AdMobAdapter, but it uses the doubleclick Publisher classes and
 * PublisherAdRequest. Its events are logged under the "adx" source.
 */
public class AdxAdapter implements AdAdapter {

    public AdxAdapter() {
        init();
    }

    @Override
    public boolean loadBanner(final String placementId, final String unitId, final String size, Size customSize, final AdListener2 listener) {
        try {
            // Both the unit id and the size name are required. If either is empty, false is
            // returned before any view is created or any event is logged.
            if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(size)) {
                return false;
            }
            // The request id encrypts the context hash followed by the current time in
            // milliseconds, so two loads in the same millisecond share an id. It ties together all
            // events of one load.
            String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
            final String adType = "banner";
            PublisherAdView adView = new PublisherAdView(AdManager.getContext());
            // setAdSizes gets the single size resolved from the size name and the optional custom
            // size.
            adView.setAdSizes(AdErrorMapper.getAdSize(AdManager.getContext(), size, customSize));
            adView.setAdUnitId(unitId);
            // These callbacks can run after this method has returned. Each logs an event that
            // carries the size name, then forwards to the listener, which may be null.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    JSONObject ev = AdEventLogger.createEvent(placementId, unitId, requestId, adType, "loaded");
                    JsonUtil.put(ev, "size", size);
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        // The PublisherAdView itself is handed back as the ad, and the caller
                        // keeps it to attach or destroy later.
                        listener.onLoaded(adView, placementId, requestId);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    JSONObject ev = AdEventLogger.createEvent(placementId, unitId, requestId, adType, "failed");
                    JsonUtil.put(ev, "size", size);
                    JsonUtil.put(ev, "code", errorCode);
                    JsonUtil.put(ev, "message", AdErrorMapper.getErrorMessage(errorCode));
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onAdOpened() {
                    JSONObject ev = AdEventLogger.createEvent(placementId, unitId, requestId, adType, "clicked");
                    JsonUtil.put(ev, "size", size);
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdImpression() {
                    JSONObject ev = AdEventLogger.createEvent(placementId, unitId, requestId, adType, "impression");
                    JsonUtil.put(ev, "size", size);
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onImpression();
                    }
                }
            });
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            adView.loadAd(request);
            // The request event is written only after loadAd returns without throwing.
            JSONObject ev = AdEventLogger.createEvent(placementId, unitId, requestId, adType, "request");
            JsonUtil.put(ev, "size", size);
            AdEventLogger.logEvent("adx", ev);
            return true;
        } catch (Exception e) {
            // Any exception or error during setup makes the method return false instead of
            // propagating.
            e.printStackTrace();
        } catch (Error e) {

        }
        return false;
    }

    @Override
    public boolean showInterstitial(AdHolder holder) {
        // holder.ad must be a PublisherInterstitialAd as returned by loadInterstitial. Any other
        // type throws ClassCastException here.
        if (holder != null && holder.ad != null) {
            ((PublisherInterstitialAd) holder.ad).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean loadNative(final String placementId, final String adUnitId, int[] layoutIds, final AdListener2 listener) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        try {
            String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
            final String adType = "native";
            AdLoader.Builder builder = new AdLoader.Builder(AdManager.getContext(), adUnitId);
            // The native ad reaches the caller through this callback, not through the AdListener,
            // so its loaded event is logged here.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    AdEventLogger.logEvent("adx", AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "loaded"));
                    if(listener!=null) {
                        listener.onLoaded(unifiedNativeAd, placementId, requestId);
                    }
                }
            });
            // Click, failure and impression events for the native load come through this separate
            // listener.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdClicked() {
                    JSONObject ev = AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "clicked");
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    JSONObject ev = AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "failed");
                    JsonUtil.put(ev, "code", errorCode);
                    JsonUtil.put(ev, "message", AdErrorMapper.getErrorMessage(errorCode));
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onAdImpression() {
                    AdEventLogger.logEvent("adx", AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "impression"));
                    if(listener!=null) {
                        listener.onImpression();
                    }
                }
            };
            builder.withAdListener(adListener);
            NativeAdOptions options = new NativeAdOptions.Builder().build();
            builder.withNativeAdOptions(options);
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            // The built loader is not kept. The ad object from the callback is what the caller
            // holds.
            builder.build().loadAd(request);
            AdEventLogger.logEvent("adx", AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "request"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {

        }
        return false;
    }

    @Override
    public boolean loadInterstitial(final String placementId, final String adUnitId, final AdListener2 listener) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        try {
            String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
            final String adType = "interstitial";
            PublisherInterstitialAd ad = new PublisherInterstitialAd(AdManager.getContext());
            ad.setAdUnitId(adUnitId);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    JSONObject ev = AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "failed");
                    JsonUtil.put(ev, "code", errorCode);
                    JsonUtil.put(ev, "message", AdErrorMapper.getErrorMessage(errorCode));
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onError(errorCode);
                    }
                }

                @Override
                public void onAdLoaded() {
                    AdEventLogger.logEvent("adx", AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "loaded"));
                    if(listener!=null) {
                        // The PublisherInterstitialAd is passed back so that a later
                        // showInterstitial can cast it and show it.
                        listener.onLoaded(ad, placementId, requestId);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    JSONObject ev = AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "clicked");
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdOpened() {
                    JSONObject ev = AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "impression");
                    AdEventLogger.logEvent("adx", ev);
                    if(listener!=null) {
                        listener.onImpression();
                    }
                }
            });
            PublisherAdRequest request = new PublisherAdRequest.Builder().build();
            ad.loadAd(request);
            AdEventLogger.logEvent("adx", AdEventLogger.createEvent(placementId, adUnitId, requestId, adType, "request"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {

        }
        return false;
    }

    @Override
    public boolean attachBanner(AdHolder holder, ViewGroup container) {
        if (holder != null && holder.ad != null && holder.config != null) {
            // The impression is counted once, by the banner's listener when it is on screen.
            // holder.ad is cast to View, so it must be the PublisherAdView from loadBanner.
            return AdEventLogger.attachView(AdManager.getContext(), (View) holder.ad, container, holder.config.getAttachFlags());
        }
        return false;
    }

    @Override
    public boolean attachNative(AdHolder holder, ViewGroup container, int[] layoutIds) {
        if (holder != null && holder.ad != null && holder.config != null) {
            // The native ad is first rendered into a view built from layoutIds. Unlike banners,
            // nothing is logged on attach.
            View adView = AdErrorMapper.getNativeView(AdManager.getContext(), (UnifiedNativeAd) holder.ad, layoutIds);
            return AdEventLogger.attachView(AdManager.getContext(), adView, container, holder.config.getAttachFlags());
        }
        return false;
    }

    @Override
    public boolean destroyAd(AdHolder holder) {
        // Only PublisherAdView banners and native ads are released here. An interstitial or any
        // other ad returns false.
        if (holder != null && holder.ad != null) {
            if (holder.ad instanceof PublisherAdView) {
                ((PublisherAdView) holder.ad).destroy();
                return true;
            } else if (holder.ad instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) holder.ad).destroy();
                return true;
            }
        }
        return false;
    }

    public final void init() {
    }
}
