/*
 * Contract for a group row of the expandable deep-clean list: it owns its child items, reports
 * their total and checked sizes, and keeps a three-way check state that callers refresh through
 * updateState after changing one child.
 */
package module.clean.core.manager.junk.deep;

import com.quameza.app.view.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;

import java.util.List;

/**
 * One group of the deep-clean list (large files, APKs or logs).
 * getState() is 0 when every child is checked, 1 when none is, 2 when some are.
 */
public interface DeepCleanGroup extends BaseExpandableRecyclerViewAdapter.GroupBean<DeepCleanItem> {
    void setItems(List<DeepCleanItem> items);

    List<DeepCleanItem> getChildren();

    void setTitle(String title);

    String getTitle();

    long getTotalSize();

    long getSelectedSize();

    int getState();

    boolean isChecked();

    /**
     * Checks or unchecks every child.
     */
    void setChecked(boolean checked);

    /**
     * Recomputes the state from the children after one of them changed.
     */
    void updateState();
}
