/*
 * Wraps the Facebook Audience Network SDK behind AdAdapter for banner, native and interstitial
 * ads. Each load method builds a request ID and creates the SDK ad object. It then sets a listener
 * that logs each lifecycle event under the "facebook" tag and forwards it to the AdListener2, and
 * finally starts the load. The class keeps no state of its own. The ad object passed to
 * listener.onLoaded is the one that attachBanner, attachNative, showInterstitial and destroyAd
 * later cast back out of AdHolder.ad, so that object is the only link between loading and using an
 * ad.
 */
package ads.adapter;

import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.json.JSONObject;

import lib.ads.AdManager;
import app.ads.util.AdEventLogger;
import app.ads.event.AdViewFactory;
import app.ads.mediation.base.AdAdapter;
import app.ads.mediation.base.AdListener2;
import app.core.util.Encryptor;
import app.core.util.Hasher;
import lib.common.utils.JsonUtil;

public class FacebookAdapter implements AdAdapter {

    public FacebookAdapter() {
        init();
    }

    /**
     * Empty, and final, so the constructor's call can never dispatch to a subclass override.
     */
    public final void init() {
    }

    /**
     * Returns true once loadAd() has started without throwing; the real outcome arrives later
     * through onAdLoaded or onError. A null or empty placementId returns false with nothing
     * logged, and any Exception or Error during setup also yields false. sizeName is resolved to
     * the SDK's ad size by AdViewFactory and is recorded as "size" on every banner event.
     */
    @Override
    public boolean loadBanner(final String placementKey, final String placementId, final String sizeName, Size size, final AdListener2 listener) {
        if (!TextUtils.isEmpty(placementId)) {
            try {
                // requestId joins a hash of the app context with the current millisecond time and
                // passes the result through Encryptor. Every event of this one request is logged
                // under it, and it goes to onLoaded, so later events and the loaded ad share one
                // ID.
                final String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
                final AdView adView = new AdView(AdManager.getContext(), placementId, AdViewFactory.getAdSize(AdManager.getContext(), sizeName));
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The SDK's numeric error code goes into the event and to
                        // listener.onError, so the log and the caller see the same number.
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "failed");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        JsonUtil.put(eventProperties, "code", adError.getErrorCode());
                        JsonUtil.put(eventProperties, "message", adError.getErrorMessage());
                        AdEventLogger.logEvent("facebook", eventProperties);
                        // A null listener is allowed: the event is still logged and only the
                        // callback is skipped.
                        if (listener != null) {
                            listener.onError(adError.getErrorCode());
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "loaded");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        AdEventLogger.logEvent("facebook", eventProperties);
                        if (listener != null) {
                            // The AdView itself is handed on; attachBanner later casts adHolder.ad
                            // back to a View.
                            listener.onLoaded(adView, placementKey, requestId);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "clicked");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        AdEventLogger.logEvent("facebook", eventProperties);
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // The banner impression comes from the SDK's own impression callback;
                        // attachBanner logs nothing.
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "impression");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        AdEventLogger.logEvent("facebook", eventProperties);
                        if (listener != null) {
                            listener.onImpression();
                        }
                    }

                });
                // The request event is logged only after loadAd() returns, so a load that throws
                // is recorded neither as a request nor as a failure.
                adView.loadAd();
                JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "request");
                JsonUtil.put(eventProperties, "size", sizeName);
                AdEventLogger.logEvent("facebook", eventProperties);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
            // Reached only after a caught Exception or Error; an Exception prints its stack, while
            // an Error is dropped with no trace.
            return false;
        } else {
            return false;
        }
    }

    /**
     * Follows the same flow as loadBanner with no size, so native events carry no "size" field.
     */
    @Override
    public boolean loadNative(final String placementKey, final String placementId, int[] layoutIds, final AdListener2 listener) {
        if (!TextUtils.isEmpty(placementId)) {
            try {
                final String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
                final NativeAd nativeAd = new NativeAd(AdManager.getContext(), placementId);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "native", "failed");
                        JsonUtil.put(eventProperties, "code", adError.getErrorCode());
                        JsonUtil.put(eventProperties, "message", adError.getErrorMessage());
                        AdEventLogger.logEvent("facebook", eventProperties);
                        if (listener != null) {
                            listener.onError(adError.getErrorCode());
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "native", "loaded"));
                        if (listener != null) {
                            // The NativeAd is handed on unrendered; attachNative builds its view
                            // later.
                            listener.onLoaded(nativeAd, placementKey, requestId);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "native", "clicked"));
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "native", "impression"));
                        if (listener != null) {
                            listener.onImpression();
                        }
                    }

                    // Media download completion is neither logged nor forwarded; the ad already
                    // counts as loaded at onAdLoaded.
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });
                nativeAd.loadAd();
                AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "native", "request"));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Follows the same pattern as the other loads; the InterstitialAd given to onLoaded is the
     * object showInterstitial later casts and shows.
     */
    @Override
    public boolean loadInterstitial(final String placementKey, final String placementId, final AdListener2 listener) {
        if (!TextUtils.isEmpty(placementId)) {
            try {
                final String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
                final InterstitialAd interstitialAd = new InterstitialAd(AdManager.getContext(), placementId);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "failed");
                        JsonUtil.put(eventProperties, "code", adError.getErrorCode());
                        JsonUtil.put(eventProperties, "message", adError.getErrorMessage());
                        AdEventLogger.logEvent("facebook", eventProperties);
                        if (listener != null) {
                            listener.onError(adError.getErrorCode());
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "loaded"));
                        if (listener != null) {
                            listener.onLoaded(interstitialAd, placementKey, requestId);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "clicked"));
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    // The impression is counted once, in onLoggingImpression.
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    // Dismissal is neither logged nor forwarded, so AdListener2 gets no close
                    // event from this adapter.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "impression"));
                        if (listener != null) {
                            listener.onImpression();
                        }
                    }
                });
                interstitialAd.loadAd();
                AdEventLogger.logEvent("facebook", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "request"));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean attachBanner(AdHolder adHolder, ViewGroup container) {
        // config is required because its attach flags are passed, with container, to
        // AdEventLogger.attachView, whose result is returned. An ad that is not a View throws
        // ClassCastException at the cast.
        if (adHolder == null || adHolder.ad == null || adHolder.config == null) {
            return false;
        } else {
            return AdEventLogger.attachView(AdManager.getContext(), (View) adHolder.ad, container, adHolder.config.getAttachFlags());
        }
    }

    /**
     * adHolder.ad must be the NativeAd from loadNative; any other type throws ClassCastException.
     * layoutIds picks the built view's layout.
     */
    @Override
    public boolean attachNative(AdHolder adHolder, ViewGroup container, int[] layoutIds) {
        if (adHolder == null || adHolder.ad == null || adHolder.config == null) {
            return false;
        } else {
            return AdEventLogger.attachView(AdManager.getContext(), AdViewFactory.createNativeAdView(AdManager.getContext(), (NativeAd) adHolder.ad, layoutIds), container, adHolder.config.getAttachFlags());
        }
    }

    /**
     * Unlike the attach methods, no config is required. True means show() was called, not that the
     * ad was displayed. A non-InterstitialAd throws ClassCastException.
     */
    @Override
    public boolean showInterstitial(AdHolder adHolder) {
        if (adHolder == null || adHolder.ad == null) {
            return false;
        } else {
            ((InterstitialAd) adHolder.ad).show();
            return true;
        }
    }

    /**
     * Returns true only for the three SDK ad types this adapter creates, after calling their
     * destroy(). A null holder, a null ad or any other object returns false and nothing is
     * destroyed.
     */
    @Override
    public boolean destroyAd(AdHolder adHolder) {
        if (adHolder == null || adHolder.ad == null) {
            return false;
        } else if (adHolder.ad instanceof AdView) {
            ((AdView) adHolder.ad).destroy();
            return true;
        } else if (adHolder.ad instanceof NativeAd) {
            ((NativeAd) adHolder.ad).destroy();
            return true;
        } else if (adHolder.ad instanceof InterstitialAd) {
            ((InterstitialAd) adHolder.ad).destroy();
            return true;
        } else {
            return false;
        }
    }
}
