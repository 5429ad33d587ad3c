/*
 * Base NodeItem that keeps tree links, the expansion flag and a check state where 0 is checked and
 * 1 unchecked; select() and row binding are left to subclasses. setCheckedRecursive pushes a value
 * down, and refreshTree then recomputes each ancestor up to the root, which gets select().
 */
package app.ui.node;

import com.quameza.app.main.base.node.NodeAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode implements NodeItem {
    public boolean expanded = false;
    public NodeItem parent;
    public NodeItem root;
    public int state = 0; // 0 or 1 when all children agree, 2 when they are mixed
    public NodeAdapter adapter;
    public List<NodeItem> children = new ArrayList<>();

    @Override
    public void setParent(NodeItem parent) {
        this.parent = parent;
    }

    /**
     * Reaches only the children present at the time of the call, so children added later need
     * their own setRoot.
     */
    @Override
    public void setRoot(NodeItem root) {
        this.root = root;
        for (NodeItem child : getChildren()) {
            if (child == null) {
                continue;
            }
            child.setRoot(root);
        }
    }

    @Override
    public void updateState() {
        // Null children are skipped; with none left the node becomes 0. Children 0,0 give 0; 1,1
        // give 1; 0,1 or any child at 2 give 2.
        boolean allChecked = true, noneChecked = true;
        for (NodeItem child : getChildren()) {
            if (child == null) {
                continue;
            }
            if (child.getState() != 0) {
                allChecked = false;
            }
            if (child.getState() != 1) {
                noneChecked = false;
            }
        }
        if (!allChecked && !noneChecked) setState(2);
        else if (allChecked) setState(0);
        else setState(1);
    }

    @Override
    public NodeItem getParent() {
        return parent;
    }

    @Override
    public NodeItem getRoot() {
        return root;
    }

    @Override
    public boolean isRoot() {
        return this == getRoot();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public void refreshTree() {
        // Has no effect without a parent. Otherwise it climbs one level at a time, recomputing
        // each parent, and the root is recomputed and then selected.
        NodeItem parent = getParent();
        if (parent != null) {
            parent.updateState();
            if (!parent.isRoot()) {
                parent.refreshTree();
            } else {
                parent.select();
            }
        }
    }

    public int indexInAdapter() {
        // Relies on List.indexOf, so it depends on the items' equals; it returns -1 without an
        // adapter or when this node is absent.
        return getAdapter() != null ? adapter.getItems().indexOf(this) : -1;
    }

    @Override
    public List<NodeItem> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addChildren(List<? extends NodeItem> list) {
        children.addAll(list);
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void setCheckedRecursive(boolean isChecked, boolean withChildren) {
        // When withChildren is true, every descendant gets the same value before this node's own
        // state changes.
        if (withChildren) {
            for (NodeItem child : getChildren()) {
                if (child == null) {
                    continue;
                }
                child.setCheckedRecursive(isChecked, withChildren);
            }
        }
        // Never yields 2, so ancestors stay stale until refreshTree is called.
        state = isChecked ? 0 : 1;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean hasChildren() {
        return getChildCount() > 0;
    }

    @Override
    public void toggleExpand(boolean expand) {
        // Returns without changing expanded when there are no children, the state already matches,
        // there is no adapter, or this node is not in the list.
        if (!hasChildren()) {
            return;
        }
        if (expanded == expand){
            return;
        }
        NodeAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int index = indexInAdapter();
        if (index == -1) {
            return;
        }
        List<NodeItem> items = adapter.getItems();
        if (expand) {
            // Only direct children are inserted: a node at index 3 with children A and B puts A at
            // 4 and B at 5.
            items.addAll(index + 1, getChildren());
        } else {
            // Children collapse first, so their own descendant rows leave the list before the
            // children do.
            for (NodeItem child : getChildren()) {
                child.toggleExpand(false);
            }
            items.removeAll(getChildren());
        }
        expanded = expand;
        adapter.notifyDataSetChanged();
    }

    public NodeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(NodeAdapter adapter) {
        this.adapter = adapter;
    }

}
