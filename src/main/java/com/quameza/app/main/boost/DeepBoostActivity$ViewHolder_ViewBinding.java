/*
 * Binds the views of one deep boost list row into its ViewHolder and clears them again. The
 * constructor looks up each child of the row by id and stores it in the holder, and unbind nulls
 * the same fields; unbind works once per binding.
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

public class DeepBoostActivity$ViewHolder_ViewBinding implements Unbinder {
  public DeepBoostActivity.ViewHolder target;

  @UiThread
  public DeepBoostActivity$ViewHolder_ViewBinding(DeepBoostActivity.ViewHolder target,
      View source) {
    this.target = target;

    // The required lookups check both the id and the widget type, so a layout change that drops or
    // retypes one of these views fails here, while the row is being created.
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    // Plain findViewById instead of the required lookup, so a row layout without view_space leaves
    // this field null instead of failing.
    target.mViewSpace = source.findViewById(R.id.view_space);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepBoostActivity.ViewHolder target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppIcon = null;
    target.tvAppName = null;
    target.tvSize = null;
    target.ivCheckBox = null;
    target.mViewSpace = null;
  }
}
