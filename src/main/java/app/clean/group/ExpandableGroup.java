/*
 * Holds one expandable group row for the expandable recycler adapter, with expansion, depth,
 * selected size, selection state and child nodes kept in public fields that callers set directly.
 * The Checkable flag is mapped onto expanded, so setChecked and isChecked read and write the
 * expansion state. A null children list counts as no children.
 */
package app.clean.group;

import app.boost.appinfo.AppItem;

import java.util.List;

/**
 * 用于扩展使用
 */
public class ExpandableGroup extends AppItem implements ExpandableNode {

    public boolean expanded;

    public boolean root = false;

    public int level;

    public long selectedSize;

    /**
     * Defaults to 0, which the node contract reads as fully selected.
     */
    public int selectState = 0;

    public List<GroupNode> children;

    @Override
    public boolean isRoot() {
        return root;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setChecked(boolean checked) {
        this.expanded = checked;
    }

    @Override
    public boolean isChecked() {
        return expanded;
    }

    @Override
    public boolean hasChildren() {
        return getChildCount() > 0;
    }

    @Override
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public GroupNode getChildAt(int index) {
        // An index at or past the end returns null instead of throwing, but a negative index still
        // reaches List.get and throws.
        if (children == null || children.size() <= index) {
            return null;
        }
        return children.get(index);
    }

    @Override
    public long getSelectedSize() {
        return selectedSize;
    }

    @Override
    public int getSelectState() {
        return selectState;
    }
}
