/*
 * A caller sets the policy, then asks per scene for its ad placement key and gets a callback to
 * report an alert's display and action.
 */
package lib.scene.core.api;

import lib.scene.core.bean.SceneBean;

/**
 * Shows scenes (pop-up alerts) under the app's policy.
 */
public interface SceneService {

    void setSceneListener(SceneListener listener);

    /** The ad placement key of an alert for the scene. */
    String getAdKey(String scene);

    /** Told when an alert is shown and when its action is taken; may be null. */
    AlertCallback getAlertCallback();

    interface AlertCallback {

        void onShown(SceneBean bean);

        void onAction(SceneBean bean);
    }
}
