/*
 * Wraps the InMobi SDK behind AdAdapter, following the same request, callback and event-logging
 * pattern with events tagged "inmobi". Placement IDs must be numeric, because they are parsed to
 * long for the SDK constructors, and banners also need a size name that SizeParser can resolve.
 * The banner impression is logged by attachBanner when the view is attached, while the
 * interstitial impression comes from the SDK's onAdDisplayed callback. Failures are reported to
 * both the log and the listener as the ordinal of the SDK status code.
 */
package ads.adapter;

import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import lib.ads.AdManager;
import app.ads.util.AdEventLogger;
import app.ads.event.SizeParser;
import app.ads.mediation.base.AdAdapter;
import app.ads.mediation.base.AdListener2;
import app.core.util.Encryptor;
import app.core.util.Hasher;
import lib.common.utils.JsonUtil;

/**
 * Adapter for the InMobi SDK with banner and interstitial only; loadNative and attachNative always
 * return false. activeAds holds a reference to each ad object from its load call until its loaded
 * or failed callback removes it.
 */
public class InMobiAdapter implements AdAdapter {
    /**
     * Created by init, so it is non-null after construction; entries are removed with List.remove,
     * which matches by equals.
     */
    public List<Object> activeAds = null;

    public InMobiAdapter() {
        init();
    }

    public final void init() {
        activeAds = new ArrayList<>();
    }

    @Override
    public boolean loadBanner(final String placementKey, final String placementId, final String sizeName, Size size, final AdListener2 listener) {
        // Both placementId and sizeName must be non-empty; a null or empty one returns false with
        // nothing logged.
        if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(sizeName)) {
            try {
                final String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
                // Long.parseLong turns "1234" into 1234L, but a non-numeric ID such as "abc"
                // throws NumberFormatException, which the catch below turns into a false return.
                final InMobiBanner bannerAd = new InMobiBanner(AdManager.getContext(), Long.parseLong(placementId));
                final Size finalSize = SizeParser.parseSize(AdManager.getContext(), sizeName);
                // An unparseable size returns false before any listener is set or load started, so
                // no event is logged for it.
                if (finalSize == null) {
                    return false;
                }
                bannerAd.setBannerSize(finalSize.getWidth(), finalSize.getHeight());
                bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                // The banner listener has no impression callback; the banner impression is logged
                // in attachBanner instead.
                bannerAd.setListener(new BannerAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiBanner banner) {
                        // Dropping the reference on success, as on failure, keeps activeAds from
                        // holding finished requests.
                        activeAds.remove(banner);
                        // The parsed Size is stored as the banner's view tag, so it travels with
                        // the view handed to onLoaded.
                        banner.setTag(finalSize);
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "loaded");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        AdEventLogger.logEvent("inmobi", eventProperties);
                        if (listener != null) {
                            listener.onLoaded(banner, placementKey, requestId);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
                        activeAds.remove(banner);
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "failed");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        // The code is the enum ordinal, the constant's position in the SDK's
                        // status code declaration, so the first constant maps to 0; the same
                        // number goes to listener.onError.
                        JsonUtil.put(eventProperties, "code", status.getStatusCode().ordinal());
                        JsonUtil.put(eventProperties, "message", status.getMessage());
                        AdEventLogger.logEvent("inmobi", eventProperties);
                        if (listener != null) {
                            listener.onError(status.getStatusCode().ordinal());
                        }
                    }

                    @Override
                    public void onAdClicked(InMobiBanner banner, Map<Object, Object> map) {
                        JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "clicked");
                        JsonUtil.put(eventProperties, "size", sizeName);
                        AdEventLogger.logEvent("inmobi", eventProperties);
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
                bannerAd.load();
                // The ad is added only after load() returns without throwing, so a load that
                // throws leaves no entry.
                activeAds.add(bannerAd);
                JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "banner", "request");
                JsonUtil.put(eventProperties, "size", sizeName);
                AdEventLogger.logEvent("inmobi", eventProperties);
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
    public boolean loadNative(String placementKey, String placementId, int[] layoutIds, final AdListener2 listener) {
        return false;
    }

    @Override
    public boolean loadInterstitial(final String placementKey, final String placementId, final AdListener2 listener) {
        // A null or empty placementId returns false with nothing logged; unlike banners, no size
        // is needed.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        try {
            final String requestId = Encryptor.encrypt(Hasher.hash(AdManager.getContext()) + System.currentTimeMillis());
            // Here the listener goes into the constructor rather than a setter. The same parseLong
            // rule applies to placementId.
            final InMobiInterstitial interstitialAd = new InMobiInterstitial(AdManager.getContext(), Long.parseLong(placementId), new InterstitialAdEventListener() {
                @Override
                public void onAdDisplayed(InMobiInterstitial interstitial) {
                    // The interstitial impression is taken from onAdDisplayed, when the SDK shows
                    // the ad.
                    AdEventLogger.logEvent("inmobi", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "impression"));
                    if (listener != null) {
                        listener.onImpression();
                    }
                }

                @Override
                public void onAdClicked(InMobiInterstitial interstitial, Map<Object, Object> map) {
                    AdEventLogger.logEvent("inmobi", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "clicked"));
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status) {
                    activeAds.remove(interstitial);
                    JSONObject eventProperties = AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "failed");
                    JsonUtil.put(eventProperties, "code", status.getStatusCode().ordinal());
                    JsonUtil.put(eventProperties, "message", status.getMessage());
                    AdEventLogger.logEvent("inmobi", eventProperties);
                    if (listener != null) {
                        listener.onError(status.getStatusCode().ordinal());
                    }
                }

                @Override
                public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                    activeAds.remove(interstitial);
                    AdEventLogger.logEvent("inmobi", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "loaded"));
                    if (listener != null) {
                        listener.onLoaded(interstitial, placementKey, requestId);
                    }
                }
            });
            interstitialAd.load();
            activeAds.add(interstitialAd);
            AdEventLogger.logEvent("inmobi", AdEventLogger.createEvent(placementKey, placementId, requestId, "interstitial", "request"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        return false;
    }

    @Override
    public boolean attachBanner(AdHolder adHolder, ViewGroup container) {
        if (adHolder == null || adHolder.ad == null || adHolder.config == null) {
            return false;
        } else {
            // The banner impression is logged here, before attachView runs, so it is recorded even
            // if attaching then fails. Its key, ID and size are read from the holder and its
            // config, not from the original load call.
            JSONObject eventProperties = AdEventLogger.createEvent(adHolder.placementId, adHolder.config.getAdUnitId(), adHolder.requestId, "banner", "impression");
            JsonUtil.put(eventProperties, "size", adHolder.config.getSize());
            AdEventLogger.logEvent("inmobi", eventProperties);
            return AdEventLogger.attachView(AdManager.getContext(), (View) adHolder.ad, container, adHolder.config.getAttachFlags());
        }
    }

    @Override
    public boolean attachNative(AdHolder adHolder, ViewGroup container, int[] layoutIds) {
        return false;
    }

    @Override
    public boolean showInterstitial(AdHolder adHolder) {
        // Returns true once show() is called, not once the ad is displayed; a
        // non-InMobiInterstitial ad throws ClassCastException.
        if (adHolder == null || adHolder.ad == null) {
            return false;
        } else {
            ((InMobiInterstitial) adHolder.ad).show();
            return true;
        }
    }

    @Override
    public boolean destroyAd(AdHolder adHolder) {
        if (adHolder == null || adHolder.ad == null) {
            return false;
        } else if (adHolder.ad instanceof InMobiBanner) {
            ((InMobiBanner) adHolder.ad).destroy();
        } else if (adHolder.ad instanceof InMobiInterstitial) {
            // interstitial ads need no cleanup here
        }
        // Any non-null ad returns true, including an interstitial, which is left as is, and an
        // object of any other type.
        return true;
    }
}
