package com.quameza.app.main.new_clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.c.b_2;
import b.c.c_2;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

/**
 * Binds the detention dialog's views and routes the close, cancel and quit clicks to
 * onViewClicked.
 */
public class CleanDetentionDialog_ViewBinding implements Unbinder {
    public CleanDetentionDialog target;

    public View closeView;
    public View cancelView;
    public View quitView;

    @UiThread
    public CleanDetentionDialog_ViewBinding(CleanDetentionDialog target, View source) {
        this.target = target;

        // The top image is bound only as a field and gets no click listener.
        target.mIvBgTop = c_2.b(source, R.id.iv_bg_top, "field 'mIvBgTop'", ImageView.class);
        View view;
        // Each clickable view is fetched, cast under the same id, and kept so unbind can detach
        // its listener.
        view = c_2.a(source, R.id.iv_dialog_close, "field 'mIvDialogClose' and method 'onViewClicked'");
        target.mIvDialogClose = c_2.a(view, R.id.iv_dialog_close, "field 'mIvDialogClose'", ImageView.class);
        closeView = view;
        // The listener captures the dialog through target until it is removed.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTvDialogCenterText = c_2.b(source, R.id.tv_dialog_center_text, "field 'mTvDialogCenterText'", TextView.class);
        view = c_2.a(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = c_2.a(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
        view = c_2.a(source, R.id.tv_quit, "field 'mTvQuit' and method 'onViewClicked'");
        target.mTvQuit = c_2.a(view, R.id.tv_quit, "field 'mTvQuit'", TextView.class);
        quitView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CleanDetentionDialog target = this.target;
        // Unbinding is single-use: a second call throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBgTop = null;
        target.mIvDialogClose = null;
        target.mTvDialogCenterText = null;
        target.mTvCancel = null;
        target.mTvQuit = null;

        // Removing the listeners drops the dialog references they captured.
        closeView.setOnClickListener(null);
        closeView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        quitView.setOnClickListener(null);
        quitView = null;

    }
}
