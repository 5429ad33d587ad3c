/*
 * Contract each ad network implements. Three loaders start a request for a placement and unit id.
 * Four calls act on the AdHolder of a finished load: they show an interstitial, put a banner or
 * native view into a container, or release the ad.
 */
package app.ads.mediation.base;

import android.util.Size;
import android.view.ViewGroup;

import ads.adapter.AdHolder;

/**
 * One ad network as the ad service drives it. A load returns true once the request is issued;
 * its result reaches the listener later. The ad handed to {@link AdListener2#onLoaded} comes back
 * in {@link AdHolder#ad} to be shown and destroyed.
 */
public interface AdAdapter {

    boolean loadBanner(String placementKey, String unitId, String sizeName, Size customSize, AdListener2 listener);

    boolean loadNative(String placementKey, String unitId, int[] layoutIds, AdListener2 listener);

    boolean loadInterstitial(String placementKey, String unitId, AdListener2 listener);

    boolean showInterstitial(AdHolder holder);

    boolean attachBanner(AdHolder holder, ViewGroup container);

    boolean attachNative(AdHolder holder, ViewGroup container, int[] layoutIds);

    boolean destroyAd(AdHolder holder);
}
