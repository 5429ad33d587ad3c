/*
 * Binds the five views of a boost list row holder by id from the row view, and clears them again
 * on unbind. The views are the icon, name, size, checkbox and trailing spacer. Each lookup goes
 * through ButterKnife's required-view helpers, which fail when the id is absent or the view has
 * the wrong type. unbind works only once per binding.
 */
package com.quameza.app.main.boost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.smart.clean.phone.boost.app.R;

public class BoostActivity$ViewHolder_ViewBinding implements Unbinder {
	public BoostActivity.ViewHolder target;

	@UiThread
	public BoostActivity$ViewHolder_ViewBinding(BoostActivity.ViewHolder target, View source) {
		this.target = target;

		target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
		target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
		target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
		target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
		// The spacer is bound as a plain View, so no type check is applied.
		target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
	}

	@Override
	@CallSuper
	public void unbind() {
		BoostActivity.ViewHolder target = this.target;
		// A second unbind throws instead of silently nulling an already released holder.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivAppIcon = null;
		target.tvAppName = null;
		target.tvSize = null;
		target.ivCheckBox = null;
		target.mViewSpace = null;
	}
}
