/*
 * Binds the three view fields of CourseAnimActivity to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.quameza.app.main.anim;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

public class CourseAnimActivity_ViewBinding implements Unbinder {
  public CourseAnimActivity target;

  @UiThread
  public CourseAnimActivity_ViewBinding(CourseAnimActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType takes the field name for its error message when the id is absent or
    // the view has the wrong type.
    target.mLottieScan = Utils.findRequiredViewAsType(source, R.id.lottie_scan, "field 'mLottieScan'", LottieAnimationView.class);
    target.mMyToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mMyToolbar'", MyToolbar.class);
    target.mTvAnimHint = Utils.findRequiredViewAsType(source, R.id.tv_anim_hint, "field 'mTvAnimHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAnimActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieScan = null;
    target.mMyToolbar = null;
    target.mTvAnimHint = null;
  }
}
