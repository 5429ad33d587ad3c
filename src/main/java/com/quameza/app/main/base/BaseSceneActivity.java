/*
 * Base activity that records the current time in SceneTimeManager under the scene name the
 * subclass returns.
 */
package com.quameza.app.main.base;

import android.os.Bundle;
import android.util.Log;

import app.boost.logic.service.ServiceLocator;
import lib.core.base.scene.SceneTimeManager;

public abstract class BaseSceneActivity extends BaseActivity {
    public SceneTimeManager sceneTracker;

    public void reportSceneTime() {
        // Does nothing if the locator returned no tracker.
        if (null != sceneTracker) {
            String scene = getSceneName();
            Log.d("ProtectTime", "setSceneTime: scene=" + scene);
            sceneTracker.setSceneTime(scene, System.currentTimeMillis());
        }
    }

    public abstract String getSceneName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate, so the tracker is ready when initView runs inside it.
        sceneTracker = ServiceLocator.getInstance().getService(SceneTimeManager.class);
        super.onCreate(savedInstanceState);
    }
}
