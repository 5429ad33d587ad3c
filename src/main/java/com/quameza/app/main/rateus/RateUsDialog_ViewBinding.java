/*
 * ButterKnife binder for RateUsDialog: the constructor fills the dialog's three view fields from
 * the inflated content, and unbind clears them again.
 */
package com.quameza.app.main.rateus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.quameza.app.view.StarRatingBar;
import com.smart.clean.phone.boost.app.R;

public class RateUsDialog_ViewBinding implements Unbinder {
    public RateUsDialog target;

    @UiThread
    public RateUsDialog_ViewBinding(RateUsDialog target, View source) {
        this.target = target;

        // Each lookup is by id and type; a view missing from the layout, or of another class,
        // makes ButterKnife throw with the quoted field name in the message.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", StarRatingBar.class);
        target.mIvRateUsClose = Utils.findRequiredViewAsType(source, R.id.iv_rate_us_close, "field 'mIvRateUsClose'", ImageView.class);
        target.bTvRateUs = Utils.findRequiredViewAsType(source, R.id.tv_rate_us_confirm, "field 'bTvRateUs'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RateUsDialog target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingBar = null;
        target.mIvRateUsClose = null;
        target.bTvRateUs = null;
    }
}
