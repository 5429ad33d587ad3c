/*
 * Injects the five views LockScreenActivity uses, looked up by resource ID in the source view, and
 * releases them on unbind under the Butter Knife Unbinder contract. The lookups must finish before
 * the activity's initView touches these fields.
 */
package com.quameza.app.main.lock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.clean.phone.boost.app.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
    public LockScreenActivity target;

    @UiThread
    public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its ID is absent or the view is not of the given class,
        // with the field named in the message.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
        target.ivNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'ivNotification'", ImageView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LockScreenActivity target = this.target;
        // unbind may run only once; a second call throws since target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, so any use of them
        // after unbinding throws a NullPointerException.
        target.tvTime = null;
        target.tvDate = null;
        target.flAdContainer = null;
        target.ivNotification = null;
        target.root = null;
    }
}
