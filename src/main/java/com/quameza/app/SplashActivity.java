/*
 * Splash screen that asks for storage access on create and holds navigation to MainActivity until
 * the permission answer arrives. When navigation runs it forwards the scene. It reports a 1500 ms
 * delay and preloads two ad placements with the "splash" source.
 */
package com.quameza.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;

import cm.logic.tool.CMSplashActivity;

import com.quameza.app.main.MainActivity;
import com.smart.clean.phone.boost.app.R;

import app.util.PermissionUtil;

/**
 * Splash Activity.
 */
public class SplashActivity extends CMSplashActivity {
    // While set, navigation waits for the permission result
    public boolean waitingForPermission;

    @Override
    public void navigateToMain() {
        if (waitingForPermission) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // The scene extra is added only when a scene exists, so MainActivity sees no "scene" key
        // otherwise.
        if (null != getScene()) {
            intent.putExtra("scene", getScene());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void preloadAds() {
        AdFormat adFormat = AdManager.getInstance().getService(AdFormat.class);
        adFormat.requestAd("view_result", "splash");
        adFormat.requestAd("interstitial_result", "splash");
    }

    public final void checkPermissions() {
        // The flag takes the return value of requestStorageAccess; true holds navigation until the
        // permission result.
        waitingForPermission = PermissionUtil.requestStorageAccess(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared whatever the grant results are, so a denial still leads to MainActivity. The
        // loops below only log each result and each permission.
        waitingForPermission = false;
        for (Integer result : grantResults) {
            Log.d(SplashActivity.class.getSimpleName(), "onRequestPermissionsResult: hasPermission=" + (result
                            == PackageManager.PERMISSION_GRANTED));
        }
        for (String permission : permissions) {
            Log.d(SplashActivity.class.getSimpleName(), "onRequestPermissionsResult: permission=" + permission);
        }
        navigateToMain();
    }

    @Override
    public long getDelayMillis() {
        // Splash delay in milliseconds.
        return 1500;
    }
}
