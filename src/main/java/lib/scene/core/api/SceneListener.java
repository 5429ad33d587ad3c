/*
 * Callback interface the scene service queries for delays, placements and per-scene enabling, and
 * tells when an alert shows.
 */
package lib.scene.core.api;

/**
 * The app's policy for scenes (pop-up alerts); null delays and timeouts mean the defaults.
 */
public interface SceneListener {

    void onSceneShown();

    Long getDelay();

    Long getTimeout();

    String getAlertPlacement(String scene);

    SceneInfo getAdConfig(String scene);

    boolean isSceneEnabled(String scene);
}
