/*
 * Contract for one row of an expandable checkbox tree shown through a NodeAdapter: each item knows
 * its parent, root and children, holds an integer check state, can splice its children in or out
 * of the adapter, and passes check changes down to descendants or up to ancestors.
 */
package app.ui.node;

import com.quameza.app.main.base.node.NodeAdapter;
import com.quameza.app.main.base.node.ViewHolder;

import java.util.List;

public interface NodeItem {
    long getId();

    int getViewType();

    void setAdapter(NodeAdapter adapter);

    int getState();

    boolean isRoot();

    NodeItem getParent();

    NodeItem getRoot();

    boolean hasChildren();

    int getChildCount();

    List<NodeItem> getChildren();

    void toggleExpand(boolean expand);

    void setExpanded(boolean expanded);

    void bindViewHolder(ViewHolder holder);

    void select();

    void setCheckedRecursive(boolean isChecked, boolean withChildren);

    void notifyChanged();

    void updateState();

    void refreshTree();

    void setParent(NodeItem parent);

    void setRoot(NodeItem root);
}
