/*
 * Builds native ad views and banner sizes for the com.facebook.ads SDK. createNativeAdView fills a
 * layout through inflateNative and then registers the view for clicks and impressions.
 * AdErrorMapper's Google helper uses inflateNative too. getAdSize resolves a config size name
 * through SizeParser.
 */
package app.ads.event;

import android.content.Context;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.smart.clean.phone.boost.app.R;

/**
 * Views of native ads and the Facebook banner size.
 */
public class AdViewFactory {

    /** The named banner size; a plain banner when the name is none of SizeParser's. */
    public static AdSize getAdSize(Context context, String sizeName) {
        Size size = SizeParser.parseSize(context, sizeName);
        // A name SizeParser rejects, null included, falls back to 320x50, while "728x90" gives a
        // 728 by 90 ad.
        return size == null ? new AdSize(320, 50) : new AdSize(size.getWidth(), size.getHeight());
    }

    public static View createNativeAdView(Context context, NativeAd nativeAd, int[] layoutIds) {
        View view = inflateNative(context, layoutIds, null, nativeAd.getAdHeadline(), nativeAd.getAdBodyText(),
                nativeAd.getAdCallToAction());
        nativeAd.registerViewForInteraction(view);
        return view;
    }

    /**
     * Inflates the native ad layout (layoutIds[0], else ad_native) into root and fills its
     * headline, body and call to action.
     */
    public static View inflateNative(Context context, int[] layoutIds, ViewGroup root, String headline, String body, String callToAction) {
        int layout = layoutIds != null && layoutIds.length > 0 ? layoutIds[0] : R.layout.ad_native;
        // With a root, the layout is attached and inflate returns the root itself, so the lookups
        // below search the root's whole tree. Without one, the inflated layout comes back
        // unattached.
        View view = LayoutInflater.from(context).inflate(layout, root, root != null);
        ((TextView) view.findViewById(R.id.ad_headline)).setText(headline);
        ((TextView) view.findViewById(R.id.ad_body)).setText(body);
        ((TextView) view.findViewById(R.id.ad_cta)).setText(callToAction);
        return view;
    }
}
