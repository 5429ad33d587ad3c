/*
 * Maps RecyclerView positions to groups and children by walking the groups from index 0 on each
 * call, counting one row per group plus its children while that group is in expandedGroups. Item
 * count, view type and binding all use this walk, so they agree only while group data stays
 * unchanged between an update and its notify call. Taps on group rows toggle expansion and send
 * matching range notifications; subclasses supply the groups, holders and binding.
 */
package com.quameza.app.view.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two-level list: every group row, each followed by its children while the group is expanded.
 * A tap on a group row expands or folds it. With no groups, the empty view producer's row shows.
 * A full bind calls onBind...ViewHolder and then the bind... hooks; a bind with payloads calls only
 * the hooks.
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseExpandableRecyclerViewAdapter.GroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Group and child view types; the empty row uses ViewProducer.VIEW_TYPE_EMPTY, which differs
     * from both.
     */
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Expansion is kept per group object through equals and hashCode, not per index, so it follows
     * a group that moves; a group replaced by a non-equal object shows as collapsed.
     */
    public final Set<G> expandedGroups = new HashSet<>();
    public ViewProducer emptyViewProducer;

    public abstract int getGroupCount();

    public abstract G getGroup(int groupIndex);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, G group, boolean isExpand, int position);

    public abstract void onBindChildViewHolder(CVH holder, G group, C child, int position);

    /**
     * Called by subclasses once a group row is bound.
     */
    public void onGroupBound(G group) {
    }

    /**
     * Empty hook; bindGroupViewHolderWithPayloads calls it only on a full bind, right after
     * onBindGroupViewHolder.
     */
    public void bindGroupViewHolder(GVH holder, G group, boolean expand, int flatPosition) {
    }

    public void bindGroupViewHolderWithPayloads(GVH holder, G group, boolean expand, List<Object> payloads, int flatPosition) {
        // With payloads the default does nothing, so a subclass that sends payloads must override
        // this to apply them.
        if (payloads == null || payloads.isEmpty()) {
            bindGroupViewHolder(holder, group, expand, flatPosition);
        }
    }

    public void bindChildViewHolder(CVH holder, G group, C child, int flatPosition) {
    }

    /**
     * Calls bindChildViewHolder on a full bind and does nothing on a partial one;
     * bindChildViewHolderWithPayloads routes through here, so overriding either one changes the
     * child payload path.
     */
    public void updateChildCheckState(CVH holder, G group, C child, List<Object> payloads, int flatPosition) {
        if (payloads == null || payloads.isEmpty()) {
            bindChildViewHolder(holder, group, child, flatPosition);
        }
    }

    public void bindChildViewHolderWithPayloads(CVH holder, G group, C child, List<Object> payloads, int flatPosition) {
        updateChildCheckState(holder, group, child, payloads, flatPosition);
    }

    public void setEmptyViewProducer(ViewProducer emptyViewProducer) {
        this.emptyViewProducer = emptyViewProducer;
        // Whether the empty row shows can change with the producer, so every row is queried again.
        notifyDataSetChanged();
    }

    public boolean isGroupExpanding(G group) {
        return expandedGroups.contains(group);
    }

    /**
     * Returns {group index, child index}, the child index being -1 for a group row.
     */
    public int[] getGroupChildIndexes(int adapterPosition) {
        int pos = 0;
        // Example with group 0 expanded holding 2 children and group 1 collapsed: position 0 gives
        // {0, -1}; position 2 moves pos to 1, then 2 < 1 + 2 gives {0, 1}; position 3 moves pos to
        // 3 and matches group 1, giving {1, -1}.
        for (int i = 0; i < getGroupCount(); i++) {
            if (pos == adapterPosition) {
                return new int[] {i, -1};
            }
            pos++;
            G group = getGroup(i);
            if (isGroupExpanding(group)) {
                int count = group.getChildCount();
                if (adapterPosition < pos + count) {
                    return new int[] {i, adapterPosition - pos};
                }
                pos += count;
            }
        }
        // A position past the last row, such as 4 in that example, gives {-1, -1}.
        return new int[] {-1, -1};
    }

    /**
     * The row of the group at groupIndex; getGroupCount() gives the number of rows.
     */
    public int getGroupAdapterPosition(int groupIndex) {
        int pos = 0;
        for (int i = 0; i < groupIndex; i++) {
            G group = getGroup(i);
            // Each earlier group adds its own row plus its children only while expanded: with
            // group 0 expanded holding 2 children, group 1 starts at 3, and
            // getGroupAdapterPosition(2) is 4.
            pos += 1 + (isGroupExpanding(group) ? group.getChildCount() : 0);
        }
        return pos;
    }

    public boolean isEmptyState() {
        // With no groups and no producer, the list shows nothing rather than an empty row.
        return getGroupCount() == 0 && emptyViewProducer != null;
    }

    @Override
    public int getItemCount() {
        return isEmptyState() ? 1 : getGroupAdapterPosition(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyState()) {
            return ViewProducer.VIEW_TYPE_EMPTY;
        }
        return getGroupChildIndexes(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewProducer.VIEW_TYPE_EMPTY) {
            // Reached only in empty state, where isEmptyState has already required a producer.
            return emptyViewProducer.onCreateViewHolder(parent);
        }
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Attached once per holder; the holder's position is read at click time, so reusing
            // the holder for another group row needs no new listener.
            holder.itemView.setOnClickListener(v -> toggleGroup(holder));
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Checked by the holder's view type, since in empty state the position maps to no group.
        if (holder.getItemViewType() == ViewProducer.VIEW_TYPE_EMPTY) {
            emptyViewProducer.onBindViewHolder(holder);
            return;
        }
        int[] indexes = getGroupChildIndexes(position);
        G group = getGroup(indexes[0]);
        boolean full = payloads.isEmpty();
        if (indexes[1] < 0) {
            GVH groupHolder = (GVH) holder;
            boolean expand = isGroupExpanding(group);
            if (full) {
                onBindGroupViewHolder(groupHolder, group, expand, position);
            }
            bindGroupViewHolderWithPayloads(groupHolder, group, expand, payloads, position);
        } else {
            CVH childHolder = (CVH) holder;
            C child = group.getChildAt(indexes[1]);
            if (full) {
                onBindChildViewHolder(childHolder, group, child, position);
            }
            bindChildViewHolderWithPayloads(childHolder, group, child, payloads, position);
        }
    }

    private void toggleGroup(GVH holder) {
        int position = holder.getAdapterPosition();
        // NO_POSITION comes while adapter changes are pending or after the row was removed; the
        // tap is then ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        G group = getGroup(getGroupChildIndexes(position)[0]);
        // A group without children neither expands nor folds, so a tap on its row does nothing.
        if (!group.hasChildren()) {
            return;
        }
        boolean expand = !isGroupExpanding(group);
        // The set changes before the notify, so getItemCount already counts or drops the children
        // when RecyclerView asks; the range starts at the row right below the group.
        if (expand) {
            expandedGroups.add(group);
            notifyItemRangeInserted(position + 1, group.getChildCount());
        } else {
            expandedGroups.remove(group);
            notifyItemRangeRemoved(position + 1, group.getChildCount());
        }
        // Tells the holder the new state after the list change has been announced.
        holder.onExpandChanged(this, expand);
    }

    /**
     * A group of the list. hasChildren() tells whether the group can be expanded.
     */
    public interface GroupBean<C> {
        int getChildCount();

        C getChildAt(int index);

        boolean hasChildren();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public View selectView;

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The view that shows the group's check state.
         */
        public void setSelectView(View selectView) {
            this.selectView = selectView;
        }

        public abstract void onExpandChanged(RecyclerView.Adapter adapter, boolean isExpand);
    }
}
