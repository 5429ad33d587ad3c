/*
 * Shows one row per CleanGroup while the scan runs. Each row shows the group title plus a progress
 * bar until the group reports isScanned, then shows the status icon instead. JunkCleanActivity
 * hands it the session's group list and calls refreshItemByType from its onProgress callback, so a
 * row is rebound when its group type is reported. Once results arrive, the activity replaces this
 * adapter with a NodeAdapter.
 */
package com.quameza.app.main.new_clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quameza.app.main.base.adapter.BaseRecyclerViewAdapter;
import com.quameza.app.main.base.adapter.BaseViewHolder;
import com.smart.clean.phone.boost.app.R;

import clean.ui.CleanGroup;

import java.util.List;

// 扫描普通适配器
public class ScanAdapter extends BaseRecyclerViewAdapter<CleanGroup> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_scan_layout;
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        // Each holder binds its views in its own constructor, so bindItem can use the fields
        // directly.
        return new ViewHolder(itemView);
    }

    /**
     * When isScanned is true the status icon shows; otherwise the progress bar shows. A null
     * model leaves the recycled holder as it was.
     */
    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // 加载数据
        CleanGroup model = getItem(position);
        if (model != null) {
            viewHolder.tvName.setText(model.getTitle());
            if (model.isScanned()) {
                // 显示选中状态
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.ivSelectStatus.setVisibility(View.VISIBLE);
            } else {
                // 显示加载进度
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.ivSelectStatus.setVisibility(View.GONE);
            }
        }

    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public ProgressBar progressBar;
        public ImageView ivSelectStatus;
        public RelativeLayout rlSizeText;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds ScanAdapter$ViewHolder_ViewBinding by class name and fills
            // the five fields through it.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This rebinds only the first group of the given type. A null list or no match does
     * nothing.
     */
    public void refreshItemByType(int type) {

        List<CleanGroup> items = getItems();
        if (items == null) {
            return;
        }
        // A linear search. With groups of types [1, 2, 2], a call with 2 rebinds only index 1.
        for (int i = 0; i < items.size(); i++) {
            CleanGroup item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item.getType() == type) {
                // notifyItemChanged rebinds this single row through bindItem and leaves the other
                // rows untouched.
                notifyItemChanged(i);
                break;
            }
        }

    }
}
