/*
 * Binds the BoostActivity's seven screen views from the content view, and nulls them again on
 * unbind. These are the value and unit texts, the list, the boost button, the Lottie header
 * animation, the item container and the root layout. Each field is filled with ButterKnife's
 * required-view helpers, which fail when an id is missing or the view has the wrong type. The
 * activity's initView relies on these fields being set, since it uses tvSymbolPercent,
 * recyclerView and mLottieAnimationView directly. unbind releases the activity reference first, so
 * it can run only once.
 */
package com.quameza.app.main.boost;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.view.AlignTopTextView;
import com.smart.clean.phone.boost.app.R;

public class BoostActivity_ViewBinding implements Unbinder {
	public BoostActivity target;

	@UiThread
	public BoostActivity_ViewBinding(BoostActivity target, View source) {
		this.target = target;

		target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
		// The unit text is bound as AlignTopTextView, so initView can align it to the top of
		// tv_value.
		target.tvSymbolPercent = Utils.findRequiredViewAsType(source, R.id.tv_symbol_percent, "field 'tvSymbolPercent'", AlignTopTextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
		target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.view_lottie_anim, "field 'mLottieAnimationView'", LottieAnimationView.class);
		target.flItemContainer = Utils.findRequiredViewAsType(source, R.id.fl_item_container, "field 'flItemContainer'", FrameLayout.class);
		target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BoostActivity target = this.target;
		// Calling unbind twice throws, because the first call already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvValue = null;
		target.tvSymbolPercent = null;
		target.recyclerView = null;
		target.button = null;
		target.mLottieAnimationView = null;
		target.flItemContainer = null;
		target.clRoot = null;
	}
}
