package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMob banner view (see {@link BaseAdView}).
 */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        setSizes(size);
    }

    public void loadAd(AdRequest request) {
        load(AdRequest.UNIT_FORM);
    }
}
