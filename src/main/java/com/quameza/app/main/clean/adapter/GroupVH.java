/*
 * Holds the views of a group header row inflated from listitem_group, shared by CleanAdapter and
 * DeepCleanAdapter, which decide on each bind whether the progress bar or the select icon is
 * visible. It extends the base adapter's group holder and overrides its onExpandChanged hook.
 */
package com.quameza.app.main.clean.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.view.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.smart.clean.phone.boost.app.R;

public class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {

    public ImageView indicatorImage;
    public TextView nameText;
    public ImageView selectStatus;
    public TextView sizeText;
    public ProgressBar progressBar;

    public GroupVH(View itemView) {
        super(itemView);
        indicatorImage = itemView.findViewById(R.id.iv_indicator);
        nameText = itemView.findViewById(R.id.tv_name);
        selectStatus = itemView.findViewById(R.id.iv_select_status);
        itemView.findViewById(R.id.view_line);
        sizeText = itemView.findViewById(R.id.tv_size);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    @Override
    public void onExpandChanged(RecyclerView.Adapter adapter, boolean isExpand) {
        indicatorImage.setImageResource(isExpand ? R.drawable.ic_unexpanded : R.drawable.ic_expand);
    }
}
