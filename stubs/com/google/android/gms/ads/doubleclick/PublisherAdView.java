package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

/**
 * Stand-in for the Google Mobile Ads SDK's Ad Manager banner view (see BaseAdView); it shows the
 * first of its sizes.
 */
public class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... sizes) {
        setSizes(sizes);
    }

    public void loadAd(PublisherAdRequest request) {
        load(PublisherAdRequest.UNIT_FORM);
    }
}
