/*
 * Feeds an expandable RecyclerView from the groups list: each ExpandableNode becomes a group
 * header row and its GroupNode children become child rows, inflated from the shared group and
 * child layouts. The base adapter walks the list through getGroup and getGroupCount and calls the
 * bind methods to fill rows. The public editMode flag is read on every bind, so after changing it
 * the caller must refresh the adapter for rows already on screen to change. Selection is only
 * displayed here, as icons chosen from each node's state.
 */
package com.quameza.app.main.clean.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameza.app.view.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;
import app.clean.group.ExpandableNode;
import app.clean.group.GroupNode;
import app.util.PackageSizeUtil;

import java.util.List;

public class CleanAdapter extends BaseExpandableRecyclerViewAdapter<ExpandableNode, GroupNode, GroupVH, ChildVH> {

    /**
     * 编辑状态不展示进度
     */
    public boolean editMode = false;
    /**
     * Must be set before the adapter is used; getGroupCount and getGroup read it directly, with no
     * null check.
     */
    public List<ExpandableNode> groups;

    @Override
    public ExpandableNode getGroup(int groupIndex) {
        return groups.get(groupIndex);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        return new GroupVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_group, viewGroup, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChildVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_child, viewGroup, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, ExpandableNode group, boolean isExpand, int pos) {
        // A null group returns early and leaves the recycled holder showing whatever its previous
        // binding set.
        if (group == null) {
            return;
        }
        holder.nameText.setText(group.getLabel());

        // formatSize returns a string array whose first two parts are joined with no separator
        // below; both sizes are formatted even when the size text ends up hidden.
        String[] splitSize = PackageSizeUtil.formatSize(group.getSize());
        String[] splitSelectedSize = PackageSizeUtil.formatSize(group.getSelectedSize());

        // Root groups and edit mode both show the select icon in place of the progress bar.
        // getSelectState() picks the icon: 0 shows selected, 1 unselected, and any other value the
        // not-all icon.
        if (group.isRoot() || editMode) {
            holder.progressBar.setVisibility(View.GONE);
            holder.selectStatus.setVisibility(View.VISIBLE);
            if (group.getSelectState() == 0) {
                holder.selectStatus.setImageResource(R.drawable.ic_selected);
            } else if (group.getSelectState() == 1) {
                holder.selectStatus.setImageResource(R.drawable.ic_unselect);
            } else {
                holder.selectStatus.setImageResource(R.drawable.icon_not_select_all);
            }
            holder.setSelectView(holder.selectStatus);

            // Size text is filled only in this branch; since edit mode always lands here, the text
            // is set whenever it is later made visible, with the total size as the first format
            // argument and the selected size as the second.
            holder.sizeText.setText(String.format(holder.sizeText.getResources().getString(R.string.clean_group_size_text),
                    splitSize[0] + splitSize[1], splitSelectedSize[0] + splitSelectedSize[1]));

        } else {//不是root节点，则显示进度条
            // Non-root rows outside edit mode swap the select icon for the progress bar; their
            // size text keeps what an earlier binding wrote, but it is hidden below.
            holder.selectStatus.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        // Level 3 nodes get no expand indicator; every other level shows it, with expanded mapped
        // to ic_unexpanded and collapsed to ic_expand, the same mapping GroupVH.onExpandChanged
        // uses.
        if(group.getLevel() == 3) {
            holder.indicatorImage.setVisibility(View.GONE);
        } else {
            holder.indicatorImage.setVisibility(View.VISIBLE);
            holder.indicatorImage.setImageResource(isExpand ? R.drawable.ic_unexpanded : R.drawable.ic_expand);
        }

        if (editMode) {
            holder.sizeText.setVisibility(View.VISIBLE);
        } else {
            holder.sizeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildVH childVH, ExpandableNode group, GroupNode child, int pos) {
        childVH.nameText.setText(child.getLabel());
        // Children with no icon fall back to the generic file drawable, loaded through the
        // ServiceLocator context rather than the row's own context.
        childVH.iconImage.setImageDrawable(child.getIcon() == null ? ServiceLocator.getContext().getDrawable(R.drawable.icon_file) : child.getIcon());
        String[] splitSize = PackageSizeUtil.formatSize(child.getSize());
        childVH.sizeText.setText(String.format(childVH.sizeText.getResources().getString(R.string.clean_child_size_text),
                splitSize[0] + splitSize[1]));

        // Child icons follow isChecked() directly, so a child has only two states, unlike group
        // headers with their third not-all icon.
        if (child.isChecked()) {
            childVH.selectStatus.setImageResource(R.drawable.ic_selected);
        } else {
            childVH.selectStatus.setImageResource(R.drawable.ic_unselect);
        }

        if (editMode) {
            childVH.sizeText.setVisibility(View.VISIBLE);
        } else {
            childVH.sizeText.setVisibility(View.GONE);
        }
    }
}
