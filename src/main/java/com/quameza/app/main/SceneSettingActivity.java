/*
 * Shows an on/off switch for the "scene_setting_open" flag in the default shared preferences,
 * which is treated as on when the key is absent. Turning it on happens at once from the row click.
 * Turning it off only shows a NotificationSwitchDialog, and only that dialog's confirm listener
 * writes false. Each real change updates the stored flag, the switch image and the sceneOpen
 * field, then reports the new state through NotificationReport.reportSwitch.
 */
package com.quameza.app.main;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.main.notification.NotificationSwitchDialog;
import com.smart.clean.phone.boost.app.R;

import app.report.NotificationReport;

public class SceneSettingActivity extends BaseActivity {

  /**
   * Starts true but is overwritten from preferences in initView before any click can read it.
   */
  public Boolean sceneOpen = true;

  @Override
  public int getLayoutId() {
    return R.layout.activity_scene_setting;
  }

  @Override
  public void initView() {
    setStatusBarColorRes(R.color.colorMain);

    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    // Both listeners share this editor; apply writes in the background, so the flag is not yet on
    // disk when the handler returns.
    SharedPreferences.Editor sceneEdit = localSharedPreferences.edit();

    ImageView ivSwitch = findViewById(R.id.iv_switch);
    RelativeLayout rlSwitch = findViewById(R.id.rl_switch);

    // Confirmed in the dialog: switch the scene setting off
    View.OnClickListener confitmListener = view -> {
      // Skips the write and the report if the switch is already off when confirm is pressed.
      if (sceneOpen) {
        sceneEdit.putBoolean("scene_setting_open", false);
        sceneEdit.apply();
        ivSwitch.setImageDrawable(getDrawable(R.drawable.ic_notification_switch_close));
        sceneOpen = false;
        NotificationReport.reportSwitch(false);
      }
    };
    // Built before sceneOpen is loaded; that is fine because the listener reads the field only
    // when it is clicked.
    NotificationSwitchDialog switchDialog = new NotificationSwitchDialog(this, confitmListener);

    sceneOpen = localSharedPreferences.getBoolean("scene_setting_open", true);

    if (sceneOpen) {
      ivSwitch.setImageDrawable(getDrawable(R.drawable.ic_notification_switch_open));
    } else {
      ivSwitch.setImageDrawable(getDrawable(R.drawable.ic_notification_switch_close));
    }

    rlSwitch.setOnClickListener(v -> {
      if (sceneOpen) {
        switchDialog.show();
      } else {
        sceneEdit.putBoolean("scene_setting_open", true);
        sceneEdit.apply();
        ivSwitch.setImageDrawable(getDrawable(R.drawable.ic_notification_switch_open));
        sceneOpen = true;
        NotificationReport.reportSwitch(true);
      }
    });
  }

}
