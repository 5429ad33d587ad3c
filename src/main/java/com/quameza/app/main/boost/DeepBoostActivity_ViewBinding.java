/*
 * Fills the activity's layout-backed view fields from its root view and clears them again. The
 * constructor resolves seven views by id with a type check each, so a missing id or a wrong widget
 * type fails at bind time, not on first use. tvCount and ivCheckBox are not set here; initView
 * finds them in the inflated header. unbind nulls the same seven fields and drops the target, and
 * a second unbind throws IllegalStateException.
 */
package com.quameza.app.main.boost;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.view.AlignTopTextView;
import com.smart.clean.phone.boost.app.R;

public class DeepBoostActivity_ViewBinding implements Unbinder {
  public DeepBoostActivity target;

  @UiThread
  public DeepBoostActivity_ViewBinding(DeepBoostActivity target, View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    // Bound as AlignTopTextView, so initView can call setAlignTextTop on it without a cast.
    target.tvSymbolPercent = Utils.findRequiredViewAsType(source, R.id.tv_symbol_percent, "field 'tvSymbolPercent'", AlignTopTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.view_lottie_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.flItemContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_container, "field 'flItemContainer'", FrameLayout.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and clearing the field before nulling the views makes unbind
    // one-shot.
    DeepBoostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.tvSymbolPercent = null;
    target.recyclerView = null;
    target.button = null;
    target.mLottieAnimationView = null;
    target.flItemContainer = null;
    target.clRoot = null;
  }
}
