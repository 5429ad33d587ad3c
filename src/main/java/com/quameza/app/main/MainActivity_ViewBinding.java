/*
 * Binds MainActivity's layout to the activity: eight views are looked up by id and stored into the
 * activity's own fields, and eleven more are given click listeners that all forward to
 * target.onViewClicked with the clicked view. The constructor needs the activity's layout to
 * already be in source, because every lookup is required and fails when its id is absent. The
 * clicked views are kept in this object's fields only so that unbind can later detach their
 * listeners. unbind undoes both halves and works once; the target field doubles as the flag that
 * says whether bindings are still live.
 */
package com.quameza.app.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.smart.clean.phone.boost.app.R;

public class MainActivity_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and nulled in unbind; a null here means the bindings are already
   * cleared.
   */
  public MainActivity target;

  /**
   * These eleven views are held only so unbind can remove their listeners; the activity never gets
   * them as fields.
   */
  public View llMainTitle;
  public View tvRateUs;
  public View tvContactUs;
  public View tvPrivacy;
  public View tvTermOfService;
  public View flBoost;
  public View flBattery;
  public View flMoreFunction;
  public View flCooler;
  public View rlMain;
  public View tvScene;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each click-bound lookup before it is copied into its own field.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted text only names the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvCenterUnit = Utils.findRequiredViewAsType(source, R.id.tv_center_unit, "field 'tvCenterUnit'", TextView.class);
    target.tvCenterText = Utils.findRequiredViewAsType(source, R.id.tv_center_text, "field 'tvCenterText'", TextView.class);
    target.tvCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_clean_size, "field 'tvCleanSize'", TextView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
    target.llCleanSize = Utils.findRequiredViewAsType(source, R.id.ll_clean_size, "field 'llCleanSize'", LinearLayout.class);
    target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieAnimationView'", LottieAnimationView.class);
    // The "method 'onViewClicked'" text names the binding in the error raised if ll_main_title is
    // absent.
    view = Utils.findRequiredView(source, R.id.ll_main_title, "method 'onViewClicked'");
    llMainTitle = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same method, so onViewClicked has to tell the views apart
        // by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate_us, "method 'onViewClicked'");
    tvRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'onViewClicked'");
    tvContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    tvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_term_of_service, "method 'onViewClicked'");
    tvTermOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_boost, "method 'onViewClicked'");
    flBoost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_battery, "method 'onViewClicked'");
    flBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_more_function, "method 'onViewClicked'");
    flMoreFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cooler, "method 'onViewClicked'");
    flCooler = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main, "method 'onViewClicked'");
    rlMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene, "method 'onViewClicked'");
    tvScene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind lands here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so a failure further down still leaves the binding marked as
    // unbound.
    this.target = null;

    target.drawerLayout = null;
    target.tvScore = null;
    target.tvCenterUnit = null;
    target.tvCenterText = null;
    target.tvCleanSize = null;
    target.llScore = null;
    target.llCleanSize = null;
    target.mLottieAnimationView = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the view would keep the activity reachable.
    llMainTitle.setOnClickListener(null);
    llMainTitle = null;
    tvRateUs.setOnClickListener(null);
    tvRateUs = null;
    tvContactUs.setOnClickListener(null);
    tvContactUs = null;
    tvPrivacy.setOnClickListener(null);
    tvPrivacy = null;
    tvTermOfService.setOnClickListener(null);
    tvTermOfService = null;
    flBoost.setOnClickListener(null);
    flBoost = null;
    flBattery.setOnClickListener(null);
    flBattery = null;
    flMoreFunction.setOnClickListener(null);
    flMoreFunction = null;
    flCooler.setOnClickListener(null);
    flCooler = null;
    rlMain.setOnClickListener(null);
    rlMain = null;
    tvScene.setOnClickListener(null);
    tvScene = null;
  }
}
