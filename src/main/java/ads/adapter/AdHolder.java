package ads.adapter;

import app.ads.mediation.base.AdConfig;

/**
 * Carries a loaded ad with the config, placement and format it came from.
 */
public class AdHolder {
    public Object ad;
    public AdConfig config;
    public String placementId = null;
    public String format = null;

    public AdHolder(AdConfig config, Object ad, String placementId, String format) {
        this.config = config;
        this.ad = ad;
        this.placementId = placementId;
        this.format = format;
    }
}
