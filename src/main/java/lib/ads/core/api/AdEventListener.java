/*
 * Not abstract: an unmodified instance receives onAdLoaded and does nothing.
 */
package lib.ads.core.api;

/**
 * Receives ad events; override the ones of interest.
 */
public class AdEventListener {

    public void onAdLoaded(AdEvent event) {
    }
}
