/*
 * Exit screen built on CMExitActivity. It shows its own layout and logs a creation event. When
 * destroyed, it releases the exit interstitial and then all ads.
 */
package com.quameza.app.main;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import base.util.LogUtil;
import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;

import cm.logic.tool.CMExitActivity;

import com.smart.clean.phone.boost.app.R;

public class ExitActivity extends CMExitActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        LogUtil.logEvent("exit", "create", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdFormat adService = AdManager.getInstance().getService(AdFormat.class);
        adService.releaseAd("interstitial_exit");
        adService.releaseAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true without calling super, so the key is consumed and the screen stays
        // open. Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
