/*
 * Backs the deep clean list: each DeepCleanGroup is a header row and its DeepCleanItem children
 * are child rows, reusing GroupVH, ChildVH and the same layouts as CleanAdapter. Groups are
 * appended one at a time through addItem, each append triggering a full refresh. Unlike
 * CleanAdapter, headers always show the select icon and sizes, and tapping a header or child icon
 * flips its checked state, rebinds every row with notifyDataSetChanged and then calls the
 * registered OnDataChangedListener so the owner can react to the new selection.
 */
package com.quameza.app.main.clean.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quameza.app.view.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.smart.clean.phone.boost.app.R;

import framework.core.util.AppIconHelper;
import app.boost.logic.service.ServiceLocator;
import module.clean.core.manager.junk.deep.DeepCleanGroup;
import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;
import cleaner.booster.app.feature.model.deepclean.items.InstalledAppItem;
import app.util.PackageSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanAdapter extends BaseExpandableRecyclerViewAdapter<DeepCleanGroup, DeepCleanItem, GroupVH, ChildVH> {

    /**
     * Read directly by getGroupCount and getGroup; changing it without addItem needs a manual
     * notifyDataSetChanged for the list to show it.
     */
    public List<DeepCleanGroup> items = new ArrayList<>();

    public List<DeepCleanGroup> getItems() {
        return items;
    }

    public void addItem(DeepCleanGroup item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_group, parent, false));
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_child, parent, false));
    }

    @Override
    public DeepCleanGroup getGroup(int groupIndex) {
        return items.get(groupIndex);
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, DeepCleanGroup deepCleanGroup, boolean expand, int position) {
        holder.nameText.setText(deepCleanGroup.getTitle());

        holder.progressBar.setVisibility(View.GONE);
        holder.selectStatus.setVisibility(View.VISIBLE);

        holder.sizeText.setVisibility(View.VISIBLE);
        // Both sizes are formatted and shown on every header, total first and selected second in
        // the format string.
        String[] splitSize = PackageSizeUtil.formatSize(deepCleanGroup.getTotalSize());
        String[] splitSelectedSize = PackageSizeUtil.formatSize(deepCleanGroup.getSelectedSize());
        holder.sizeText.setText(String.format(holder.sizeText.getResources().getString(R.string.clean_group_size_text),
                splitSize[0] + splitSize[1], splitSelectedSize[0] + splitSelectedSize[1]));

        // State 0 shows the selected icon, 1 the unselected one and any other value the not-all
        // icon, the same mapping CleanAdapter uses for getSelectState().
        if (deepCleanGroup.getState() == 0) {
            holder.selectStatus.setImageResource(R.drawable.ic_selected);
        } else if (deepCleanGroup.getState() == 1) {
            holder.selectStatus.setImageResource(R.drawable.ic_unselect);
        } else {
            holder.selectStatus.setImageResource(R.drawable.icon_not_select_all);
        }
        onGroupBound(deepCleanGroup);

        holder.indicatorImage.setImageResource(expand ? R.drawable.ic_unexpanded : R.drawable.ic_expand);

        // The click listener is replaced on every bind because holders are recycled; each lambda
        // captures the group bound now, so a tap toggles the group the row currently shows.
        holder.selectStatus.setOnClickListener(v -> {
            deepCleanGroup.setChecked(!deepCleanGroup.isChecked());
            notifyDataSetChanged();
            listener.onDataChanged();
        });
    }

    /**
     * Must be set through setListener before any row can be tapped, since both click handlers call
     * it without a null check.
     */
    public OnDataChangedListener listener;

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindChildViewHolder(ChildVH childVH, DeepCleanGroup deepCleanGroup, DeepCleanItem deepCleanItem, int position) {
        Context context = ServiceLocator.getContext();
        childVH.nameText.setText(deepCleanItem.getLabel());
        childVH.iconImage.setImageDrawable(deepCleanItem.getIcon() == null ? context.getDrawable(R.drawable.icon_file) : deepCleanItem.getIcon());
        String[] splitSize = PackageSizeUtil.formatSize(deepCleanItem.getSize());
        // Installed-app items show whether their package is still installed in place of a size;
        // splitSize is computed for every item but read only in the other branch.
        if (deepCleanItem instanceof InstalledAppItem) {
            boolean isInstalled = AppIconHelper.isAppInstalled(context, deepCleanItem.getPackageName());
            childVH.sizeText.setText(isInstalled ? R.string.text_installed : R.string.text_uninstalled);
        } else {
            childVH.sizeText.setText(String.format(childVH.sizeText.getResources().getString(R.string.clean_child_size_text),
                    splitSize[0] + splitSize[1]));
        }

        // Checked items get the first colour on their size or status text, unchecked items the
        // second.
        if (deepCleanItem.isChecked()) {
            childVH.sizeText.setTextColor(Color.parseColor("#24AAFF"));
        } else {
            childVH.sizeText.setTextColor(Color.parseColor("#BABABA"));
        }
        // The child's select icon is driven by the view's selected state, whereas CleanAdapter
        // sets an image resource on it.
        childVH.selectStatus.setSelected(deepCleanItem.isChecked());
        childVH.selectStatus.setOnClickListener(v -> {
            // updateState() runs before the refresh so whatever it changes on the group is already
            // in place when the header rebinds and reads getState().
            deepCleanItem.setChecked(!deepCleanItem.isChecked(), true);
            deepCleanGroup.updateState();
            notifyDataSetChanged();
            listener.onDataChanged();
        });
    }

    /**
     * Called after each checkbox toggle, once the list has been told to rebind.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
