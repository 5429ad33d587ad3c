package com.quameza.app.main.boost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import binding.util.ViewFinder;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

/**
 * Binds one list row's views. view_space is looked up as optional, so mViewSpace can be null.
 */
public class DeepBoostActivity$ViewHolder_ViewBinding implements Unbinder {
  public DeepBoostActivity.ViewHolder target;

  @UiThread
  public DeepBoostActivity$ViewHolder_ViewBinding(DeepBoostActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAppIcon = ViewFinder.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppName = ViewFinder.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.tvSize = ViewFinder.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.ivCheckBox = ViewFinder.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    target.mViewSpace = ViewFinder.findOptionalView(source, R.id.view_space, "field 'mViewSpace'");
  }

  /**
   * A second unbind throws. Afterwards every view field of the holder is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeepBoostActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppIcon = null;
    target.tvAppName = null;
    target.tvSize = null;
    target.ivCheckBox = null;
    target.mViewSpace = null;
  }
}
