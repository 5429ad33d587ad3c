package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest; the stand-in SDK serves AdMob unit ids of
 * the form "ca-app-pub-&lt;publisher&gt;/&lt;unit&gt;" and answers others with ERROR_CODE_INVALID_REQUEST.
 */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    static final String UNIT_FORM = "ca-app-pub-\\d+/\\d+";

    /**
     * This builder takes no targeting, unlike the SDK's.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
