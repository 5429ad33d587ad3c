package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Google Mobile Ads SDK's Ad Manager (doubleclick) PublisherAdRequest; the
 * stand-in SDK serves Ad Manager unit ids of the form "/&lt;network code&gt;/&lt;ad unit path&gt;".
 */
public class PublisherAdRequest {
    public static final String UNIT_FORM = "/\\d+/.+";

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
