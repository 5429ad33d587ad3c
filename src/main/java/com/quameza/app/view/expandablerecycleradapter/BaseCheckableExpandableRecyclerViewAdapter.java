/*
 * Adds check-box selection to the groups and children of BaseExpandableRecyclerViewAdapter.
 * Selection is kept only in checkedItems as CheckedItem pairs: a null child means the group
 * itself, otherwise the pair marks that child. Bind methods derive each row's state from the set
 * (0 none, 1 some children, 2 all) and attach click listeners that call toggleGroup or
 * toggleChild. Those ask an optional CheckInterceptor, change the set through addSelectedItem or
 * removeSelectedItem, and refresh rows with notifyItemChanged carrying changePayload so only the
 * check state is rebound. selectionMode caps how many entries the set may hold; a value of 1 makes
 * each new selection replace the others.
 */
package com.quameza.app.view.expandablerecycleradapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseCheckableExpandableRecyclerViewAdapter<GroupBean extends BaseCheckableExpandableRecyclerViewAdapter.ExpandableGroup<ChildBean>, ChildBean, GroupViewHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder, ChildViewHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableChildViewHolder> extends BaseExpandableRecyclerViewAdapter<GroupBean, ChildBean, GroupViewHolder, ChildViewHolder> {
    /**
     * custom payload used to update the select state
     */
    public Object changePayload;
    /**
     * Relies on CheckedItem.equals and hashCode, so the set holds one entry per group and child
     * pair.
     */
    public Set<CheckedItem<GroupBean, ChildBean>> checkedItems = new HashSet<>();
    /**
     * 1 keeps a single checked item, otherwise the maximum number of checked items
     */
    public int selectionMode;
    /**
     * When null, no check or uncheck is ever vetoed.
     */
    public CheckInterceptor<GroupBean, ChildBean> checkInterceptor;

    @Override
    public void bindGroupViewHolder(GroupViewHolder holder, GroupBean group, boolean expand, int flatPosition) {
        // The group's state is computed from checkedItems on every bind, never stored on the
        // holder.
        holder.setCheckState(getGroupCheckState(group));
        if (null != holder.getCheckableView()) {
            holder.getCheckableView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group index is looked up from the holder's adapter position at click
                    // time, not from the bind-time flatPosition, so it still matches after rows
                    // shift.
                    toggleGroup(group, holder, getGroupChildIndexes(holder.getAdapterPosition())[0]);
                }
            });
        }
    }

    @Override
    public void bindGroupViewHolderWithPayloads(GroupViewHolder holder, GroupBean group, boolean expand, List<Object> payloads, int flatPosition) {
        // An empty or null payload list means a full bind, listener included.
        if (payloads == null || payloads.size() == 0) {
            bindGroupViewHolder(holder, group, expand, flatPosition);
            return;
        }
        // Only the check state is refreshed; other payloads are ignored here.
        if (payloads.contains(changePayload)) {
            holder.setCheckState(getGroupCheckState(group));
        }
    }

    @Override
    public void bindChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child, int flatPosition) {
        // Children only ever show 0 or 2.
        holder.setCheckState(getChildCheckState(child));
        if (null != holder.getCheckableView()) {
            holder.getCheckableView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChild(holder, group, child);
                }
            });
        }
    }

    @Override
    public void updateChildCheckState(ChildViewHolder holder, GroupBean group, ChildBean child, List<Object> payloads, int flatPosition) {
        // A non-empty payload list without changePayload leaves the holder untouched.
        if (payloads != null && payloads.size() != 0) {
            if (payloads.contains(changePayload)) {
                holder.setCheckState(getChildCheckState(child));
            }
            return;
        }
        bindChildViewHolder(holder, group, child, flatPosition);
    }

    @Override
    public void bindChildViewHolderWithPayloads(ChildViewHolder holder, GroupBean group, ChildBean child, List<Object> payloads, int flatPosition) {
        // Whatever the base class does with the payloads, the check state and click listener are
        // set again afterwards.
        super.bindChildViewHolderWithPayloads(holder, group, child, payloads, flatPosition);
        holder.setCheckState(getChildCheckState(child));
        if (null != holder.getCheckableView()) {
            holder.getCheckableView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChild(holder, group, child);
                }
            });
        }
    }

    public final void clearCheckedItems() {
        // Entries are removed through the iterator, so the set is changed without a
        // ConcurrentModificationException.
        Iterator<CheckedItem<GroupBean, ChildBean>> iterator = checkedItems.iterator();
        while (iterator.hasNext()) {
            CheckedItem interceptItem = iterator.next();
            int[] position = findGroupChildIndexes(interceptItem);
            GroupBean group = getGroup(position[0]);
            // The group state is read before the removal, so the group row is refreshed only when
            // its state actually changes.
            int oldState = getGroupCheckState(group);
            iterator.remove();
            // Child rows follow their group row, e.g. group at adapter position 4 and child index
            // 2 gives 7; for a group's own entry the child index is -1, so this notifies the group
            // row itself.
            int flatPosition = getGroupAdapterPosition(position[0]) + position[1] + 1;
            notifyItemChanged(flatPosition, changePayload);
            int groupState = getGroupCheckState(group);
            // For a group entry the group row was just notified above, so only child removals may
            // need a second notify.
            if (position[1] >= 0 && groupState != oldState) {
                flatPosition = getGroupAdapterPosition(position[0]);
                notifyItemChanged(flatPosition, changePayload);
            }
        }
    }

    public final int[] findGroupChildIndexes(CheckedItem<GroupBean, ChildBean> interceptItem) {
        // -1 marks an index that was not found.
        int[] result = {-1, -1};

        for (int i = 0; i < getGroupCount(); i++) {
            GroupBean itemGroup = getGroup(i);
            if (itemGroup.equals(interceptItem.group)) {
                result[0] = i;
                break;
            }
        }

        // The child index is searched only for child entries, using equals on the group's child
        // list.
        if (null != interceptItem.child) {
            GroupBean group = getGroup(result[0]);
            result[1] = group.getChildren().indexOf(interceptItem.child);
        }

        return result;
    }

    public final boolean removeGroupSelection(GroupBean group) {
        return removeSelectedItem(group, null);
    }

    public final boolean selectGroup(GroupBean group) {
        return selectItem(group, null);
    }

    public final boolean containsGroup(GroupBean group) {
        // Matches on getItem, which is the group only for entries without a child.
        for (CheckedItem<GroupBean, ChildBean> interceptItem : checkedItems) {
            if (interceptItem.getItem().equals(group)) {
                return true;
            }
        }
        return false;
    }

    public final boolean containsChild(ChildBean child) {
        for (CheckedItem<GroupBean, ChildBean> interceptItem : checkedItems) {
            if (interceptItem.getItem().equals(child)) {
                return true;
            }
        }
        return false;
    }

    public final boolean removeSelectedItem(GroupBean group, ChildBean child) {
        // A temporary pair finds the entry through equals and hashCode; false means nothing was
        // removed.
        return checkedItems.remove(new CheckedItem<>(group, child));
    }

    public final void setGroupChildrenChecked(GroupViewHolder clickedHolder, GroupBean clickedGroup, int clickedPosition, boolean checkAll) {
        // When checking all, the group's own entry is toggled: it is removed if present and added
        // otherwise. Unchecking all removes it.
        if (checkAll) {
            if (!removeGroupSelection(clickedGroup)) {
                selectGroup(clickedGroup);
            }
        } else {
            removeGroupSelection(clickedGroup);
        }

        List<ChildBean> children = clickedGroup.getChildren();

        // Child i of the clicked group sits at the group's adapter position + 1 + i.
        int startFlatPosition = clickedHolder.getAdapterPosition() + 1;
        // Read after the group's own entry changes; for a group with children the state depends
        // only on its children.
        int clickedGroupOldState = getGroupCheckState(clickedGroup);

        for (int i = 0; i < children.size(); i++) {
            ChildBean child = children.get(i);

            if (checkAll) {
                if (!containsChild(child)) {
                    // A vetoed child keeps its state and its row is not notified.
                    boolean intercept = isChildCheckIntercepted(clickedGroup, child, true);
                    if (!intercept) {
                        selectItem(clickedGroup, child);
                        notifyItemChanged(startFlatPosition + i, changePayload);
                    }
                }
            } else {
                if (containsChild(child)) {
                    boolean intercept = isChildCheckIntercepted(clickedGroup, child, false);
                    if (!intercept) {
                        // The row is notified only when an entry was really removed.
                        if (removeSelectedItem(clickedGroup, child)) {
                            notifyItemChanged(startFlatPosition + i, changePayload);
                        }
                    }
                }
            }
        }

        int newGroupState = getGroupCheckState(clickedGroup);
        if (newGroupState != clickedGroupOldState) {
            // The group row is updated through the holder directly instead of a notify.
            clickedHolder.setCheckState(newGroupState);
        }
    }

    public final int getChildCheckState(ChildBean child) {
        // A child is either checked (2) or not (0), never partial.
        return containsChild(child) ? 2 : 0;
    }

    public final int getGroupCheckState(GroupBean group) {
        // A childless group uses its own entry in the set.
        if (!group.hasChildren()) {
            return !containsGroup(group) ? 0 : 2;
        }

        int count = 0;
        List<ChildBean> children = group.getChildren();
        for (ChildBean child : children) {
            if (containsChild(child)) {
                count++;
            }
        }

        // E.g. 3 children with 1 checked gives 1, all 3 give 2, none gives 0.
        if (count == 0) {
            return 0;
        } else if (count == group.getChildCount()) {
            return 2;
        } else {
            return 1;
        }
    }

    public final void toggleGroup(GroupBean group, GroupViewHolder holder, int position) {
        int oldState = getGroupCheckState(group);
        if (group.hasChildren()) {
            // A group with no or some checked children checks all of them; a fully checked group
            // unchecks all.
            if (oldState == 0 || oldState == 1) {
                setGroupChildrenChecked(holder, group, position, true);
            } else {
                setGroupChildrenChecked(holder, group, position, false);
            }
        } else {
            // A childless group toggles its own entry after asking the interceptor; the holder
            // changes only when the set changed, since selectGroup may be refused by the cap.
            if (containsGroup(group)) {
                boolean intercept = isGroupCheckIntercepted(group, false);
                if (!intercept) {
                    if (removeGroupSelection(group)) {
                        holder.setCheckState(getGroupCheckState(group));
                    }
                }
            } else {
                boolean intercept = isGroupCheckIntercepted(group, true);
                if (!intercept) {
                    if (selectGroup(group)) {
                        holder.setCheckState(getGroupCheckState(group));
                    }
                }
            }
        }
    }

    public final void toggleChild(ChildViewHolder holder, GroupBean group, ChildBean child) {
        int oldGroupState = getGroupCheckState(group);
        int childOldState = getChildCheckState(child);
        boolean shouldUpdateGroupState = false;

        // State 2 means checked, so this tap unchecks.
        if (childOldState == 2) {
            boolean intercept = isChildCheckIntercepted(group, child, false);
            if (!intercept) {
                if (removeSelectedItem(group, child)) {
                    shouldUpdateGroupState = true;
                    holder.setCheckState(getChildCheckState(child));
                }
            }
        } else {
            boolean intercept = isChildCheckIntercepted(group, child, true);
            if (!intercept) {
                if (selectItem(group, child)) {
                    shouldUpdateGroupState = true;
                    holder.setCheckState(getChildCheckState(child));
                }
            }
        }

        // The group row is notified only when its aggregate changes, e.g. checking the last
        // unchecked of 3 children moves it from 1 to 2.
        if (shouldUpdateGroupState) {
            int newGroupState = getGroupCheckState(group);
            if (newGroupState != oldGroupState) {
                // The group's adapter position is derived from the child's current adapter
                // position.
                notifyItemChanged(getGroupAdapterPosition(getGroupChildIndexes(holder.getAdapterPosition())[0]), changePayload);
            }
        }
    }

    public final boolean isGroupCheckIntercepted(GroupBean group, boolean select) {
        // True vetoes the change; select tells whether a check or an uncheck is being tried.
        return null != checkInterceptor && checkInterceptor.interceptGroupCheck(group, select);
    }

    public final boolean isChildCheckIntercepted(GroupBean group, ChildBean child, boolean select) {
        return null != checkInterceptor && checkInterceptor.interceptChildCheck(group, child, select);
    }

    public final boolean selectItem(GroupBean group, ChildBean child) {
        CheckedItem<GroupBean, ChildBean> interceptItem = new CheckedItem<>(group, child);
        return addSelectedItem(interceptItem);
    }

    public final boolean addSelectedItem(CheckedItem<GroupBean, ChildBean> interceptItem) {
        // Mode 1 first clears every entry, notifying the affected rows, so the new item ends up
        // the only one.
        if (selectionMode == 1) {
            clearCheckedItems();
        } else {
            // Otherwise the set is capped at selectionMode entries, e.g. mode 3 with 3 entries
            // refuses; a mode of 0 or below refuses every addition.
            if (selectionMode <= checkedItems.size()) {
                return false;
            }
        }

        // Returns false when an equal pair is already present.
        return checkedItems.add(interceptItem);
    }

    /**
     * Children come as a List, so a child's index is its offset below the group row.
     */
    public interface ExpandableGroup<ChildItem> extends BaseExpandableRecyclerViewAdapter.GroupBean<ChildItem> {
        List<ChildItem> getChildren();
    }

    /**
     * Returning true from either method blocks that check or uncheck.
     */
    public interface CheckInterceptor<GroupItem extends ExpandableGroup<ChildItem>, ChildItem> {
        boolean interceptGroupCheck(GroupItem group, boolean select);

        boolean interceptChildCheck(GroupItem group, ChildItem child, boolean select);
    }

    public interface CheckableViewHolder {
        /**
         * Receives 0, 1 or 2 as computed by getGroupCheckState or getChildCheckState.
         */
        void setCheckState(int checkState);

        /**
         * When this returns null, no click listener is attached and the row cannot be toggled by
         * tapping.
         */
        View getCheckableView();
    }

    public abstract static class BaseCheckableGroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements CheckableViewHolder {
        protected BaseCheckableGroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class BaseCheckableChildViewHolder extends RecyclerView.ViewHolder implements CheckableViewHolder {
        protected BaseCheckableChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pair identifying one selection: a group with a null child stands for the group itself,
     * otherwise the child within that group.
     */
    public static class CheckedItem<GroupItem, ChildItem> {
        public GroupItem group;
        public ChildItem child;

        public CheckedItem(GroupItem group, ChildItem child) {
            this.group = group;
            this.child = child;
        }

        public Object getItem() {
            // The object that containsGroup and containsChild compare against.
            return null == child ? group : child;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The classes must match exactly, so a subclass instance never equals a CheckedItem.
            if (null != obj && CheckedItem.class == obj.getClass()) {
                CheckedItem interceptItem = (CheckedItem) obj;
                // group must not be null, since equals and hashCode call it directly; two null
                // children count as equal.
                if (this.group.equals(interceptItem.group)) {
                    return null != child ? this.child.equals(interceptItem.child) : null == interceptItem.child;
                }
                return false;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Consistent with equals: the same group and child always give the same hash.
            int result = this.group.hashCode();
            result = 31 * result + (null != this.child ? this.child.hashCode() : 0);
            return result;
        }
    }
}
