/*
 * Copies the three views the activity needs from a source view into its public fields, and clears
 * them again on unbind.
 */
package com.quameza.app.main.result;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

public class CompletePageActivity_ViewBinding implements Unbinder {
    public CompletePageActivity target;

    @UiThread
    public CompletePageActivity_ViewBinding(CompletePageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", MyToolbar.class);
        target.mRlCompletePage = Utils.findRequiredViewAsType(source, R.id.rl_complete_page, "field 'mRlCompletePage'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompletePageActivity target = this.target;
        // A second unbind throws, because the first one nulls target; clearing the fields drops
        // the activity's references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.myToolbar = null;
        target.mRlCompletePage = null;
    }
}
