/*
 * Stores each scene's last run time in the private preferences file scene_time, keyed by scene
 * name, and compares it with a protect time read per feature from the boost config service.
 */
package lib.core.base.scene;

import android.content.Context;
import android.content.SharedPreferences;

import app.boost.config.api.BoostConfigProvider;
import app.boost.config.api.ProtectConfig;
import app.boost.logic.service.ServiceLocator;

/**
 * Remembers when each scene's feature was last done (the result page records it), so that no
 * alert for that scene shows within the feature's protect time from the boost config.
 */
public class SceneTimeManager {
    public static final long DEFAULT_PROTECT_TIME = 30 * 60 * 1000L;

    private final SharedPreferences preferences;

    public SceneTimeManager(Context context) {
        preferences = context.getSharedPreferences("scene_time", Context.MODE_PRIVATE);
    }

    public void setSceneTime(String scene, long millis) {
        preferences.edit().putLong(scene, millis).apply();
    }

    /** True while the scene's feature ran less than its protect time ago. */
    public boolean isProtected(String scene) {
        long last = preferences.getLong(scene, 0L);
        long now = System.currentTimeMillis();
        // A missing time (0) or a future one, as after a clock change, is not protected. Example:
        // a run 10 minutes ago with a 30-minute protect time gives true.
        return last > 0 && last <= now && now - last < getProtectTime(scene);
    }

    /** Scene "pull_boost" reads the config named "boost", and so on. */
    private long getProtectTime(String scene) {
        // A scene without the "pull_" prefix is looked up as it stands.
        String name = scene.startsWith("pull_") ? scene.substring(5) : scene;
        BoostConfigProvider provider = ServiceLocator.getInstance().getService(BoostConfigProvider.class);
        ProtectConfig config = provider.getConfig(name);
        // A feature with no config falls back to 30 minutes.
        return config != null ? config.getProtectTime() : DEFAULT_PROTECT_TIME;
    }
}
