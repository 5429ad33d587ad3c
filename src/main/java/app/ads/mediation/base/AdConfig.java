/*
 * Immutable settings of one ad placement, built by fromJson from a config entry. The BANNER,
 * NATIVE and INTERSTITIAL constants give the format strings. The size stays a name of the kind
 * SizeParser reads until an adapter resolves it to pixels.
 */
package app.ads.mediation.base;

import android.view.Gravity;

import org.json.JSONObject;

/**
 * How one placement is served: which network, its unit id, the format (banner, native or
 * interstitial), the size name of a banner, and where a view ad sits in its container.
 */
public class AdConfig {
    public static final String BANNER = "banner";
    public static final String NATIVE = "native";
    public static final String INTERSTITIAL = "interstitial";

    private final String network;
    private final String adUnitId;
    private final String format;
    private final String size;
    /**
     * Gravity bits for the view ad; Gravity.CENTER when the entry has none.
     */
    private final int attachFlags;

    public AdConfig(String network, String adUnitId, String format, String size, int attachFlags) {
        this.network = network;
        this.adUnitId = adUnitId;
        this.format = format;
        this.size = size;
        this.attachFlags = attachFlags;
    }

    /** One placement's entry of the ad config: network, unit_id, format, size, gravity. */
    public static AdConfig fromJson(JSONObject json) {
        // Absent keys do not throw, because optString and optInt fall back to defaults. A missing
        // or non-numeric gravity becomes Gravity.CENTER.
        return new AdConfig(json.optString("network"), json.optString("unit_id"), json.optString("format"),
                json.optString("size"), json.optInt("gravity", Gravity.CENTER));
    }

    public String getNetwork() {
        return network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getFormat() {
        return format;
    }

    public String getSize() {
        return size;
    }

    /** The view ad's gravity in its container. */
    public int getAttachFlags() {
        return attachFlags;
    }
}
