/*
 * Injects the two views DeepCleanGuideActivity uses by resource ID and clears them again on
 * unbind, following the Butter Knife Unbinder contract.
 */
package com.quameza.app.main.deepclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.app.view.AutoSwitchLayout;
import com.smart.clean.phone.boost.app.R;

public class DeepCleanGuideActivity_ViewBinding implements Unbinder {
    public DeepCleanGuideActivity target;

    @UiThread
    public DeepCleanGuideActivity_ViewBinding(DeepCleanGuideActivity target, View source) {
        this.target = target;

        // Required lookups throw if the ID is missing from the layout, naming the field in the
        // message.
        target.mAutoSwitchLayout = Utils.findRequiredViewAsType(source, R.id.auto_switch, "field 'mAutoSwitchLayout'", AutoSwitchLayout.class);
        target.mViewClose = Utils.findRequiredView(source, R.id.view_guide_dialog, "field 'mViewClose'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepCleanGuideActivity target = this.target;
        // unbind works once; a second call throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAutoSwitchLayout = null;
        target.mViewClose = null;
    }
}
