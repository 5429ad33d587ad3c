/*
 * Wires MyToolbar's close icon, title and right text to its fields by id. If a view is missing or
 * has the wrong type, it throws with a message naming the field. Clicks on the close icon go
 * through a debouncing listener to onViewClicked. unbind clears the fields and that listener, and
 * it may be called only once.
 */
package com.quameza.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class MyToolbar_ViewBinding implements Unbinder {
  public MyToolbar target;

  public View closeView;

  @UiThread
  public MyToolbar_ViewBinding(final MyToolbar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // Kept so that unbind can detach the click listener later.
    closeView = view;
    // The debouncing listener swallows rapid repeat clicks, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyToolbar target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvRight = null;

    // Done through the kept closeView, because target.ivClose has just been cleared.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
