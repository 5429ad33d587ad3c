/*
 * Binds DeepCleanActivity's seven view fields from the activity layout, in the class form that
 * ButterKnife looks up by name. Every lookup is required, so a missing id or a view of another
 * type throws during binding, naming the quoted field. No click listeners are set here; the
 * button's handler is attached later in DeepCleanActivity.onScanCompleted.
 */
package com.quameza.app.main.clean;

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

public class DeepCleanActivity_ViewBinding implements Unbinder {
  public DeepCleanActivity target;

  @UiThread
  public DeepCleanActivity_ViewBinding(DeepCleanActivity target, View source) {
    this.target = target;

    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
    // mTvSymbolDisk is bound to the tv_symbol_percent id and must be an AlignTopTextView.
    target.mTvSymbolDisk = Utils.findRequiredViewAsType(source, R.id.tv_symbol_percent, "field 'mTvSymbolDisk'", AlignTopTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.view_lottie_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
    target.flItemContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_container, "field 'flItemContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanActivity target = this.target;
    // Unbinding twice throws instead of clearing again. After unbind, every bound view field of
    // the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvValue = null;
    target.mTvSymbolDisk = null;
    target.mRecyclerView = null;
    target.mButton = null;
    target.mClRoot = null;
    target.mLottieAnimationView = null;
    target.flItemContainer = null;
  }
}
