/*
 * Sets up the application: static network settings, remote-config parsing into the boost config
 * provider, ad preloading and a scene listener. onCreate initialises the service locator before
 * anything else, because JsonUtil.init receives its instance and every later step fetches services
 * from it. After super.onCreate it starts a config sync, runs Initializer and registers the scene
 * callbacks.
 */
package com.quameza.app;

import android.preference.PreferenceManager;

import app.boost.logic.service.ServiceLocator;
import app.boost.logic.service.config.ConfigSync;
import app.boost.config.api.BoostConfigProvider;
import app.boost.logic.tool.startup.Initializer;
import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;
import lib.common.utils.JsonUtil;
import lib.common.utils.ProcessUtil;
import lib.core.app.BaseApplication;
import lib.core.config.remote.api.RemoteConfig;
import lib.core.net.NetworkConfig;
import lib.scene.core.api.SceneInfo;
import lib.scene.core.api.SceneListener;
import lib.scene.core.api.SceneService;

import org.json.JSONObject;

public class HApplication extends BaseApplication {
    @Override
    public void configure() {
        // Static settings for the network layer. Every path is built from one version prefix and
        // the package name.
        NetworkConfig.host = "api.example";
        NetworkConfig.secret = "YOUR_API_SECRET";
        NetworkConfig.configPath = "/api/v7/config/com.smart.clean.phone.boost.app";
        NetworkConfig.countryPath = "/api/v7/country/com.smart.clean.phone.boost.app";
        NetworkConfig.logPath = "/api/v7/log/com.smart.clean.phone.boost.app";
        NetworkConfig.crashPath = "/api/v7/crash/com.smart.clean.phone.boost.app";
        NetworkConfig.region = "GP";
        NetworkConfig.debug = false;
    }

    @Override
    public void applyRemoteConfig() {
        RemoteConfig remoteConfig = ServiceLocator.getInstance().getService(RemoteConfig.class);
        JSONObject json = remoteConfig.getConfigJson();
        // Without a config JSON the provider is not touched and keeps its current state.
        if (json == null) {
            return;
        }
        BoostConfigProvider boostConfigProvider = ServiceLocator.getInstance().getService(BoostConfigProvider.class);
        boostConfigProvider.parseConfig(json);
    }

    @Override
    public void preloadAds() {
        int type = ProcessUtil.getProcessType();
        // Only process type 1 requests ads; every other process returns without preloading.
        if (1 != type) {
            return;
        }
        AdFormat adFormat = AdManager.getInstance().getService(AdFormat.class);
        // Each placement is requested with the source label "application", which sets these
        // requests apart from the "scene" and "splash" ones.
        adFormat.requestAd("view_result", "application");
        adFormat.requestAd("interstitial_result", "application");
        adFormat.requestAd("interstitial_exit", "application");
    }

    /**
     * On each shown scene the listener requests two placements with source "scene". It returns
     * null for delay, timeout and ad config, and "view_alert" as the alert placement for every
     * scene.
     */
    public final void registerSceneCallbacks() {
        SceneListener listener = new SceneListener() {
            @Override
            public void onSceneShown() {
                AdFormat adFormat = AdManager.getInstance().getService(AdFormat.class);
                adFormat.requestAd("view_result", "scene");
                adFormat.requestAd("interstitial_result", "scene");
            }

            @Override
            public Long getDelay() {
                return null;
            }

            @Override
            public Long getTimeout() {
                return null;
            }

            @Override
            public String getAlertPlacement(String scene) {
                return "view_alert";
            }

            @Override
            public SceneInfo getAdConfig(String scene) {
                return null;
            }

            @Override
            public boolean isSceneEnabled(String scene) {
                // Reads one global switch, so it gives the same answer for every scene. It
                // defaults to true when the preference was never written.
                return PreferenceManager.getDefaultSharedPreferences(HApplication.this).getBoolean("scene_setting_open", true);
            }
        };
        ServiceLocator.getInstance().getService(SceneService.class).setSceneListener(listener);
    }

    @Override
    public void onCreate() {
        ServiceLocator.init(this);
        // Needs the locator created by the line above.
        JsonUtil.init(ServiceLocator.getInstance());
        super.onCreate();
        ServiceLocator.getInstance().getService(ConfigSync.class).sync();
        Initializer.init(this);
        registerSceneCallbacks();
    }
}
