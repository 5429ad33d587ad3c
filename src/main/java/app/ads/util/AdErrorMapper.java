/*
 * Google Mobile Ads counterparts of the event helpers. It resolves banner sizes through
 * SizeParser, gives readable text for load error codes, and builds native views with the shared
 * AdViewFactory layout.
 */
package app.ads.util;

import android.content.Context;
import android.util.Size;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.event.AdViewFactory;
import app.ads.event.SizeParser;

/**
 * Google Mobile Ads helpers: banner sizes, error messages and native ad views.
 */
public class AdErrorMapper {

    /** The custom size if given, else the named one; a plain banner when neither is usable. */
    public static AdSize getAdSize(Context context, String sizeName, Size custom) {
        // A custom size wins over the name: custom 300x600 with name "banner" gives 300x600, while
        // no custom size and an unknown name give 320x50.
        Size size = custom != null ? custom : SizeParser.parseSize(context, sizeName);
        return size == null ? new AdSize(320, 50) : new AdSize(size.getWidth(), size.getHeight());
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            default:
                // Codes outside the four known ones keep their number in the text, for example
                // "Unknown error 9".
                return "Unknown error " + code;
        }
    }

    public static View getNativeView(Context context, UnifiedNativeAd ad, int[] layoutIds) {
        UnifiedNativeAdView view = new UnifiedNativeAdView(context);
        // The layout is inflated into the UnifiedNativeAdView itself, which is then handed the ad
        // so it can track it.
        AdViewFactory.inflateNative(context, layoutIds, view, ad.getHeadline(), ad.getBody(), ad.getCallToAction());
        view.setNativeAd(ad);
        return view;
    }
}
