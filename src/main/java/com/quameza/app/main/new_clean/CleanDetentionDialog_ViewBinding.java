/*
 * Wires CleanDetentionDialog's five view fields from source and attaches click listeners that
 * forward to onViewClicked on iv_dialog_close, tv_cancel and tv_quit. iv_bg_top and
 * tv_dialog_center_text are only looked up. Every lookup is required and type-checked, so a
 * missing id or a wrong view type fails binding. unbind nulls the fields and detaches the
 * listeners, and a second call throws.
 */
package com.quameza.app.main.new_clean;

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
     * Kept so that unbind can detach listeners from the three clickable views.
     */
    public View closeView;
    public View cancelView;
    public View quitView;

    @UiThread
    public CleanDetentionDialog_ViewBinding(CleanDetentionDialog target, View source) {
        this.target = target;

        target.mIvBgTop = Utils.findRequiredViewAsType(source, R.id.iv_bg_top, "field 'mIvBgTop'", ImageView.class);
        View view;
        // The view found once serves as both the field and the listener host; the debouncing
        // listener suppresses rapid repeat clicks on it.
        view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'mIvDialogClose' and method 'onViewClicked'");
        target.mIvDialogClose = Utils.castView(view, R.id.iv_dialog_close, "field 'mIvDialogClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvDialogCenterText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_center_text, "field 'mTvDialogCenterText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quit, "field 'mTvQuit' and method 'onViewClicked'");
        target.mTvQuit = Utils.castView(view, R.id.tv_quit, "field 'mTvQuit'", TextView.class);
        quitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CleanDetentionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBgTop = null;
        target.mIvDialogClose = null;
        target.mTvDialogCenterText = null;
        target.mTvCancel = null;
        target.mTvQuit = null;

        // Removing the listeners means later clicks on these views no longer reach the dialog,
        // including its callback.
        closeView.setOnClickListener(null);
        closeView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        quitView.setOnClickListener(null);
        quitView = null;

    }
}
