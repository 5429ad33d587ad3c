/*
 * ButterKnife binder that fills AdCardViewHolder's ad container from the row view and clears it
 * again on unbind.
 */
package com.quameza.app.main.result;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class AdCardViewHolder_ViewBinding implements Unbinder {
  public AdCardViewHolder target;

  @UiThread
  public AdCardViewHolder_ViewBinding(AdCardViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or that view is not a CardView.
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.completepage_ad_container_fl, "field 'mFlAdContainer'", CardView.class);
  }

 
  @Override
  @CallSuper
  public void unbind() {
    AdCardViewHolder target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdContainer = null;
  }
}
