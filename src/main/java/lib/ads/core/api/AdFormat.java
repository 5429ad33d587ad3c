/*
 * Keeps each placement's ad in one of four per-key stages and moves keys between them. The stages
 * are loading (a pending listener), loaded (a holder ready to use), shown (an interstitial handed
 * to its network) and waiting (a container wanting the next loaded view ad). requestAd picks the
 * adapter from the placement's config and records its listener; that listener's onLoaded moves the
 * holder to loaded, fills any waiting container and notifies observers. The two showAd methods
 * take from loaded, and releaseAd clears all four stages so a later request starts afresh.
 */
package lib.ads.core.api;

import android.view.ViewGroup;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ads.adapter.AdHolder;
import ads.adapter.AdMobAdapter;
import ads.adapter.AdxAdapter;
import ads.adapter.FacebookAdapter;
import ads.adapter.InMobiAdapter;
import app.ads.mediation.base.AdAdapter;
import app.ads.mediation.base.AdConfig;
import app.ads.mediation.base.AdListener2;
import common.lib.core.api.Manager;
import common.lib.core.impl.BaseObservable;
import lib.ads.AdManager;

/**
 * The ad service by placement key (view_result, interstitial_result, interstitial_exit,
 * view_alert). The ad config shipped in assets/ad_config.json names each placement's network,
 * unit id, format and size; a request loads through that network's adapter and keeps the loaded
 * ad until it is shown (an interstitial) or released. Listeners hear of each loaded ad.
 */
public class AdFormat extends BaseObservable<AdEventListener> implements Manager {
    /**
     * Asset read once by readConfig; a missing or unparsable file yields an empty config, so every
     * placement then has no entry.
     */
    private static final String CONFIG_ASSET = "ad_config.json";

    /**
     * Keyed by the network name a config entry gives; a placement naming any other network never
     * loads.
     */
    private final Map<String, AdAdapter> adapters = new HashMap<>();
    /**
     * The in-flight listener per placement; each listener compares itself with this entry to tell
     * whether its request still counts.
     */
    private final Map<String, AdListener2> loading = new HashMap<>();
    private final Map<String, AdHolder> loaded = new HashMap<>();
    /**
     * Interstitials already handed to their network, kept only so releaseAd can destroy them.
     */
    private final Map<String, AdHolder> shown = new HashMap<>();
    /**
     * Container per placement that asked for a view ad before one was loaded; onLoaded takes it
     * out and fills it.
     */
    private final Map<String, ViewGroup> waiting = new HashMap<>();
    /**
     * Null until the first getConfig, and never reread after that, even when the first read
     * failed.
     */
    private JSONObject config;

    public AdFormat() {
        adapters.put("admob", new AdMobAdapter());
        adapters.put("adx", new AdxAdapter());
        adapters.put("facebook", new FacebookAdapter());
        adapters.put("inmobi", new InMobiAdapter());
    }

    /** The placement's entry of the ad config, or null when it has none. */
    public AdConfig getConfig(String adKey) {
        if (config == null) {
            config = readConfig();
        }
        JSONObject entry = config.optJSONObject(adKey);
        return entry == null ? null : AdConfig.fromJson(entry);
    }

    /** Loads the placement's ad unless it is loaded or loading; source names who asked. */
    public void requestAd(final String adKey, String source) {
        // At most one ad per placement: a request while one is loading or loaded and unused is
        // ignored.
        if (loaded.containsKey(adKey) || loading.containsKey(adKey)) {
            return;
        }
        final AdConfig adConfig = getConfig(adKey);
        final AdAdapter adapter = adConfig == null ? null : adapters.get(adConfig.getNetwork());
        if (adapter == null) {
            return;
        }
        AdListener2 listener = new AdListener2() {
            @Override
            public void onLoaded(Object ad, String placementKey, String requestId) {
                AdHolder holder = new AdHolder(adConfig, ad, adKey, requestId);
                // Identity check: when releaseAd removed this listener, or a newer request
                // replaced it, the arriving ad no longer counts and is destroyed instead of kept.
                if (loading.get(adKey) != this) {
                    // released while loading
                    adapter.destroyAd(holder);
                    return;
                }
                // Moved into loaded before filling the container, because showAd(String,
                // ViewGroup) looks the ad up there.
                loading.remove(adKey);
                loaded.put(adKey, holder);
                ViewGroup container = waiting.remove(adKey);
                if (container != null) {
                    showAd(adKey, container);
                }
                notifyListeners(l -> l.onAdLoaded(new AdEvent(adKey)));
            }

            @Override
            public void onError(int code) {
                // Clears only its own entry, so a stale request's error never cancels a newer
                // request; a waiting container stays set.
                if (loading.get(adKey) == this) {
                    loading.remove(adKey);
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onImpression() {
            }
        };
        // Registered before the load call, so that onLoaded, whenever it comes, finds this
        // listener in loading.
        loading.put(adKey, listener);
        boolean issued;
        switch (adConfig.getFormat()) {
            case AdConfig.BANNER:
                issued = adapter.loadBanner(adKey, adConfig.getAdUnitId(), adConfig.getSize(), null, listener);
                break;
            case AdConfig.NATIVE:
                issued = adapter.loadNative(adKey, adConfig.getAdUnitId(), null, listener);
                break;
            case AdConfig.INTERSTITIAL:
                issued = adapter.loadInterstitial(adKey, adConfig.getAdUnitId(), listener);
                break;
            default:
                issued = false;
        }
        // A load the adapter did not issue is cleared so the placement can be requested again; the
        // identity check leaves alone a listener that already finished or was replaced.
        if (!issued && loading.get(adKey) == listener) {
            loading.remove(adKey);
        }
    }

    public boolean isAdLoaded(String adKey) {
        return loaded.containsKey(adKey);
    }

    /** Shows a loaded interstitial, once; false when none is loaded. */
    public boolean showAd(String adKey, String source) {
        AdHolder holder = loaded.get(adKey);
        // Only interstitials: a loaded banner or native ad stays in loaded and false is returned.
        if (holder == null || !AdConfig.INTERSTITIAL.equals(holder.config.getFormat())) {
            return false;
        }
        // Taken out of loaded before showing, so the same interstitial shows at most once; it
        // waits in shown for release.
        loaded.remove(adKey);
        shown.put(adKey, holder);
        // The holder stays in shown even when the adapter returns false.
        return adapters.get(holder.config.getNetwork()).showInterstitial(holder);
    }

    /**
     * Puts the placement's view ad into the container. When none is loaded yet it is requested,
     * goes into the container once it arrives, and false is returned.
     */
    public boolean showAd(String adKey, ViewGroup container) {
        if (container == null) {
            return false;
        }
        // With no ad yet, the container is remembered and a request started; if one is already
        // loading, requestAd returns early and that load fills this container. A later call for
        // the same key replaces the container.
        AdHolder holder = loaded.get(adKey);
        if (holder == null) {
            waiting.put(adKey, container);
            requestAd(adKey, "show");
            return false;
        }
        AdAdapter adapter = adapters.get(holder.config.getNetwork());
        // The holder stays in loaded after attaching, so a later call attaches the same ad again;
        // an interstitial is never attached.
        switch (holder.config.getFormat()) {
            case AdConfig.BANNER:
                return adapter.attachBanner(holder, container);
            case AdConfig.NATIVE:
                return adapter.attachNative(holder, container, null);
            default:
                return false;
        }
    }

    /** Drops the placement's ad, loading or loaded, and destroys it. */
    public void releaseAd(String adKey) {
        // Dropping the listener makes an in-flight onLoaded destroy its ad when it arrives.
        loading.remove(adKey);
        waiting.remove(adKey);
        destroy(loaded.remove(adKey));
        destroy(shown.remove(adKey));
    }

    public void releaseAll() {
        // Keys are copied first because releaseAd removes from the maps being walked.
        Set<String> keys = new HashSet<>(loading.keySet());
        keys.addAll(loaded.keySet());
        keys.addAll(shown.keySet());
        keys.addAll(waiting.keySet());
        for (String key : keys) {
            releaseAd(key);
        }
    }

    private void destroy(AdHolder holder) {
        if (holder != null) {
            adapters.get(holder.config.getNetwork()).destroyAd(holder);
        }
    }

    private static JSONObject readConfig() {
        try (InputStream in = AdManager.getContext().getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns at least one byte or -1 at the end, so the loop ends with the whole
            // asset in out.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, a missing asset or bad JSON, leaves an empty config.
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
