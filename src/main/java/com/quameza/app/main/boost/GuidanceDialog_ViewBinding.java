/*
 * Binds the guidance dialog's close icon, two permission labels and grant button by id, each
 * required and type-checked, and clears them in unbind. GuidanceDialog.onCreate binds after
 * setContentView, so these ids resolve in dialog_guidance; unbind may run only once.
 */
package com.quameza.app.main.boost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class GuidanceDialog_ViewBinding implements Unbinder {
  public GuidanceDialog target;

  @UiThread
  public GuidanceDialog_ViewBinding(GuidanceDialog target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_guidance_close, "field 'mIvClose'", ImageView.class);
    target.tvFloatWindowPermission = Utils.findRequiredViewAsType(source, R.id.tv_float_window_permission, "field 'tvFloatWindowPermission'", TextView.class);
    target.tvAccessibilityService = Utils.findRequiredViewAsType(source, R.id.tv_accessibility_service, "field 'tvAccessibilityService'", TextView.class);
    target.btnGrantNow = Utils.findRequiredViewAsType(source, R.id.btn_grant_now, "field 'btnGrantNow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidanceDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.tvFloatWindowPermission = null;
    target.tvAccessibilityService = null;
    target.btnGrantNow = null;
  }
}
