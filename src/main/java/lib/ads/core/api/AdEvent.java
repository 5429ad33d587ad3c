/*
 * Immutable; the key is fixed at construction and is not checked for null.
 */
package lib.ads.core.api;

/**
 * What happened to the ad of one placement key.
 */
public class AdEvent {
    private final String adKey;

    public AdEvent(String adKey) {
        this.adKey = adKey;
    }

    public String getAdKey() {
        return adKey;
    }
}
