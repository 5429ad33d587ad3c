/*
 * Fills JunkCleanActivity's public view fields from a root view and clears them again, following
 * the Butter Knife Unbinder contract. The constructor looks up each id in source through
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type. The
 * layout must therefore contain all twelve ids with matching classes. unbind sets the same twelve
 * fields to null, after which the activity's null checks on tvPath and button make its callbacks
 * return early.
 */
package com.quameza.app.main.new_clean;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.view.AlignTopTextView;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

public class JunkCleanActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and that null marks the binding as already
   * used.
   */
  public JunkCleanActivity activity;

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity activity, View source) {
    this.activity = activity;

    activity.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolbar.class);
    activity.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.view_lottie_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    activity.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    activity.tvSymbolPercent = Utils.findRequiredViewAsType(source, R.id.tv_symbol_percent, "field 'tvSymbolPercent'", AlignTopTextView.class);
    activity.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    activity.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    activity.rlValues = Utils.findRequiredViewAsType(source, R.id.rl_values, "field 'rlValues'", RelativeLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    activity.flItemContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_container, "field 'flItemContainer'", FrameLayout.class);
    activity.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    activity.tvSelectedSize = Utils.findRequiredViewAsType(source, R.id.tv_selected_size, "field 'tvSelectedSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkCleanActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields. A second unbind call therefore sees null and
    // throws IllegalStateException rather than running again.
    this.activity = null;

    activity.toolBar = null;
    activity.mLottieAnimationView = null;
    activity.tvValue = null;
    activity.tvSymbolPercent = null;
    activity.tvUnit = null;
    activity.tvPath = null;
    activity.rlValues = null;
    activity.recyclerView = null;
    activity.button = null;
    activity.flItemContainer = null;
    activity.clRoot = null;
    activity.tvSelectedSize = null;
  }
}
