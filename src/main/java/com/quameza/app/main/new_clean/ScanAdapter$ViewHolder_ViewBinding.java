/*
 * Binds the five view fields of ScanAdapter.ViewHolder from a row view and clears them again.
 * ViewHolder's constructor reaches it through ButterKnife.bind. Each id must exist with the stated
 * type, or findRequiredViewAsType throws. unbind may run only once; a repeat throws
 * IllegalStateException.
 */
package com.quameza.app.main.new_clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.clean.phone.boost.app.R;

public class ScanAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ScanAdapter.ViewHolder target;

  @UiThread
  public ScanAdapter$ViewHolder_ViewBinding(ScanAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivSelectStatus = Utils.findRequiredViewAsType(source, R.id.iv_select_status, "field 'ivSelectStatus'", ImageView.class);
    target.rlSizeText = Utils.findRequiredViewAsType(source, R.id.rl_size_text, "field 'rlSizeText'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.progressBar = null;
    target.ivSelectStatus = null;
    target.rlSizeText = null;
  }
}
