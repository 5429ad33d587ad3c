/*
 * Wires CleanDetailDialog's view fields to views found by id in source, each one required and of
 * the declared type. It attaches click listeners that forward to onViewClicked on tv_install,
 * tv_path, tv_cancel and tv_clean. unbind nulls every field, detaches those four listeners and can
 * run only once.
 */
package com.quameza.app.main.new_clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.quameza.app.view.FixLineTextView;
import com.smart.clean.phone.boost.app.R;

public class CleanDetailDialog_ViewBinding implements Unbinder {
    public CleanDetailDialog target;

    /**
     * Kept so that unbind can remove the listeners from these four views after the dialog's own
     * fields are nulled.
     */
    public View installView;
    public View pathView;
    public View cancelView;
    public View cleanView;

    @UiThread
    public CleanDetailDialog_ViewBinding(CleanDetailDialog target, View source) {
        this.target = target;

        target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIvAppIcon'", ImageView.class);
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
        View view;
        // Each clickable view is fetched once as a plain View, cast for the field and reused for
        // the listener, so the field and the listener sit on the same view.
        view = Utils.findRequiredView(source, R.id.tv_install, "field 'mTvInstall' and method 'onViewClicked'");
        target.mTvInstall = Utils.castView(view, R.id.tv_install, "field 'mTvInstall'", TextView.class);
        installView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on install or
        // clean does not forward the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        // tv_path also forwards to onViewClicked, where no case handles it.
        view = Utils.findRequiredView(source, R.id.tv_path, "field 'mTvPath' and method 'onViewClicked'");
        target.mTvPath = Utils.castView(view, R.id.tv_path, "field 'mTvPath'", TextView.class);
        pathView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onViewClicked'");
        target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
        cleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // These views take no listeners and are only looked up; a missing id or the wrong type
        // fails the whole binding.
        target.mTvCacheText = Utils.findRequiredViewAsType(source, R.id.tv_cache_text, "field 'mTvCacheText'", TextView.class);
        target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
        target.mRlClean = Utils.findRequiredViewAsType(source, R.id.rl_clean, "field 'mRlClean'", RelativeLayout.class);
        target.tvPathName = Utils.findRequiredViewAsType(source, R.id.tv_path_name, "field 'tvPathName'", FixLineTextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CleanDetailDialog target = this.target;
        // Nulling target first turns a second unbind into an IllegalStateException instead of
        // repeated work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAppIcon = null;
        target.mTvAppName = null;
        target.mTvInstall = null;
        target.mTvSize = null;
        target.mTvVersion = null;
        target.mTvDate = null;
        target.mTvPath = null;
        target.mTvCancel = null;
        target.mTvClean = null;
        target.mTvCacheText = null;
        target.mTvCache = null;
        target.mRlClean = null;
        target.tvPathName = null;
        target.container = null;
        target.mScrollView = null;

        // Detaching the listeners stops these views from calling into the dialog after unbind; the
        // four listener fields are set only in the constructor, so unbind needs that constructor
        // to have finished.
        installView.setOnClickListener(null);
        installView = null;

        pathView.setOnClickListener(null);
        pathView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        cleanView.setOnClickListener(null);
        cleanView = null;

    }
}
