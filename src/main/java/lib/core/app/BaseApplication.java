/*
 * Fixes the start-up order of the application's hooks in onCreate and wires remote-config updates
 * to applyRemoteConfig.
 */
package lib.core.app;

import android.app.Application;

import app.boost.logic.service.ServiceLocator;
import app.boost.logic.service.config.ConfigSync;

/**
 * Base of the application: at start it runs the hooks configure(), applyRemoteConfig() and
 * preloadAds(), and runs applyRemoteConfig() again whenever a remote config arrives.
 */
public abstract class BaseApplication extends Application {

    /** Sets the backend endpoints; runs before anything uses the network. */
    public abstract void configure();

    /** Applies the current remote config. */
    public abstract void applyRemoteConfig();

    /** Work after setup, such as preloading ads. */
    public abstract void preloadAds();

    @Override
    public void onCreate() {
        super.onCreate();
        configure();
        // Registered before the first applyRemoteConfig call, so applyRemoteConfig can run more
        // than once and must tolerate repeats.
        ServiceLocator.getInstance().getService(ConfigSync.class).addListener(this::applyRemoteConfig);
        applyRemoteConfig();
        preloadAds();
    }
}
