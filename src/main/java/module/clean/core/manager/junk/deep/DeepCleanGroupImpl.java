/*
 * Keeps the group state in a field that setItems, setChecked and updateState recompute from the
 * children's checked flags, rather than on each read; a child changed directly leaves it stale
 * until updateState runs. Sizes are summed over the children on every call.
 */
package module.clean.core.manager.junk.deep;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanGroupImpl implements DeepCleanGroup {
    public String title;
    public List<DeepCleanItem> items = new ArrayList<>();
    /**
     * Starts at 1, none checked, matching the empty list.
     */
    public int state = 1;

    @Override
    public void setItems(List<DeepCleanItem> items) {
        // A null list becomes an empty one, so the loops never see null; a given list is kept by
        // reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        updateState();
    }

    @Override
    public List<DeepCleanItem> getChildren() {
        return items;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getTotalSize() {
        long total = 0L;
        for (DeepCleanItem item : items) {
            total += item.getSize();
        }
        return total;
    }

    @Override
    public long getSelectedSize() {
        long selected = 0L;
        for (DeepCleanItem item : items) {
            if (item.isChecked()) {
                selected += item.getSize();
            }
        }
        return selected;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isChecked() {
        return state == 0;
    }

    @Override
    public void setChecked(boolean checked) {
        for (DeepCleanItem item : items) {
            // Each child gets false as its second argument; the group state is then recomputed
            // once for all.
            item.setChecked(checked, false);
        }
        updateState();
    }

    @Override
    public void updateState() {
        int count = 0;
        for (DeepCleanItem item : items) {
            if (item.isChecked()) {
                count++;
            }
        }
        // Example: 2 of 5 checked gives 2, 5 of 5 gives 0, none gives 1; an empty list also gives
        // 1, so isChecked is false.
        state = count == 0 ? 1 : count == items.size() ? 0 : 2;
    }

    @Override
    public int getChildCount() {
        return items.size();
    }

    @Override
    public DeepCleanItem getChildAt(int index) {
        return items.get(index);
    }

    @Override
    public boolean hasChildren() {
        return !items.isEmpty();
    }
}
