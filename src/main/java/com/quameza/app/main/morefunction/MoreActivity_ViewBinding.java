/*
 * Connects MoreActivity's recyclerView field to the R.id.recyclerView view in source, failing if
 * that view is missing or is not a RecyclerView, and clears the field on unbind. unbind works once
 * only; a second call throws because target has already been nulled.
 */
package com.quameza.app.main.morefunction;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class MoreActivity_ViewBinding implements Unbinder {
    public MoreActivity target;

    @UiThread
    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
