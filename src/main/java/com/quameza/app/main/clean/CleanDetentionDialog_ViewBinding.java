/*
 * Binds CleanDetentionDialog's five view fields from the inflated layout and hooks three of them
 * to its onViewClicked, in the class form that ButterKnife looks up by the _ViewBinding name. Each
 * lookup is required, so a missing id or a wrong view type throws at bind time, with the quoted
 * field text in the message. unbind reverses the work by clearing the fields and the three click
 * listeners, and it may run only once.
 */
package com.quameza.app.main.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class CleanDetentionDialog_ViewBinding implements Unbinder {
  public CleanDetentionDialog target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  public View viewIvDialogClose;

  public View viewTvCancel;

  public View viewTvQuit;

  @UiThread
  public CleanDetentionDialog_ViewBinding(CleanDetentionDialog target, View source) {
    this.target = target;

    View view;
    target.mIvBgTop = Utils.findRequiredViewAsType(source, R.id.iv_bg_top, "field 'mIvBgTop'", ImageView.class);
    // The untyped findRequiredView is used because the plain view is also needed for the listener
    // and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'mIvDialogClose' and method 'onViewClicked'");
    target.mIvDialogClose = Utils.castView(view, R.id.iv_dialog_close, "field 'mIvDialogClose'", ImageView.class);
    viewIvDialogClose = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until its reset, posted
    // to the main thread, has run, so a double tap does not call the listener and dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDialogCenterText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_center_text, "field 'mTvDialogCenterText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "field 'mTvQuit' and method 'onViewClicked'");
    target.mTvQuit = Utils.castView(view, R.id.tv_quit, "field 'mTvQuit'", TextView.class);
    viewTvQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanDetentionDialog target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBgTop = null;
    target.mIvDialogClose = null;
    target.mTvDialogCenterText = null;
    target.mTvCancel = null;
    target.mTvQuit = null;

    viewIvDialogClose.setOnClickListener(null);
    viewIvDialogClose = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvQuit.setOnClickListener(null);
    viewTvQuit = null;
  }
}
