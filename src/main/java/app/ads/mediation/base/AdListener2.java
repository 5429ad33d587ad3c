/*
 * Callbacks an AdAdapter uses to report a load's outcome, its clicks and its impressions.
 */
package app.ads.mediation.base;

/**
 * What an adapter reports about one load.
 */
public interface AdListener2 {

    /** The ad arrived; requestId links the events of this load. */
    void onLoaded(Object ad, String placementKey, String requestId);

    void onError(int code);

    void onClick();

    void onImpression();
}
