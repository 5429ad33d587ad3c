package lib.ads.core.api;

import android.view.ViewGroup;

import common.lib.core.api.Manager;
import common.lib.core.impl.BaseObservable;

/**
 * The ad service by placement key (view_result, interstitial_result, interstitial_exit,
 * view_alert). This first version joins no ad network: a requested ad never loads, so nothing is
 * shown.
 */
public class AdFormat extends BaseObservable<AdEventListener> implements Manager {

    public void requestAd(String adKey, String source) {
    }

    public boolean isAdLoaded(String adKey) {
        return false;
    }

    /** Shows a loaded interstitial; false when none is loaded. */
    public boolean showAd(String adKey, String source) {
        return isAdLoaded(adKey);
    }

    /** Puts a loaded view ad into the container; false when none is loaded. */
    public boolean showAd(String adKey, ViewGroup container) {
        return isAdLoaded(adKey);
    }

    public void releaseAd(String adKey) {
    }

    public void releaseAll() {
    }
}
