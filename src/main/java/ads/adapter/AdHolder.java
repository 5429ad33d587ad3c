package ads.adapter;

import app.ads.mediation.base.AdConfig;

/**
 * Carries a loaded ad with the config and placement it came from and the id of its request.
 */
public class AdHolder {
    public Object ad;
    public AdConfig config;
    public String placementId = null;
    public String requestId = null;

    public AdHolder(AdConfig config, Object ad, String placementId, String requestId) {
        this.config = config;
        this.ad = ad;
        this.placementId = placementId;
        this.requestId = requestId;
    }
}
