/*
 * ButterKnife binder for CardViewHolder: the constructor looks up each of the seven views in the
 * row by id and assigns it to the holder, and unbind nulls them all and detaches the holder.
 */
package com.quameza.app.main.result;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.quameza.app.view.CircleView;
import com.smart.clean.phone.boost.app.R;

public class CardViewHolder_ViewBinding implements Unbinder {
    public CardViewHolder target;

    @UiThread
    public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another class makes ButterKnife
        // throw, and the quoted field name appears in that error, so the item layout must contain
        // all seven ids.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.flIconContainer = Utils.findRequiredViewAsType(source, R.id.fl_icon_container, "field 'flIconContainer'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvExecute = Utils.findRequiredViewAsType(source, R.id.tv_execute, "field 'tvExecute'", TextView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
        target.mCircleView = Utils.findRequiredViewAsType(source, R.id.view_circle, "field 'mCircleView'", CircleView.class);
    }

  
    @Override
    @CallSuper
    public void unbind() {
        CardViewHolder target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field drops the holder's references to the row views once the binding
        // ends.
        target.ivIcon = null;
        target.flIconContainer = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvExecute = null;
        target.mCardView = null;
        target.mCircleView = null;
    }
}
