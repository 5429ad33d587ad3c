/*
 * Forms the top-level tree node for one clean category. It holds CleanItem children, the scanned
 * total in originalSize and the selected part in size, and shows them as selected over total.
 * Tapping the row toggles expansion. Tapping the select icon rechecks the whole subtree, then
 * select recomputes size from the children and the adapter redraws every row. getId returns the
 * selected size, and that is the value parents sum. reset empties the group for a new scan.
 */
package clean.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.base.node.ViewHolder;
import com.smart.clean.phone.boost.app.R;

import app.ui.node.NodeItem;
import app.ui.node.TreeNode;
import app.util.PackageSizeUtil;

public class CleanGroup extends TreeNode {
    public String title;
    public int type;
    public long size;
    /**
     * originalSize is the full scanned total, and size is the currently selected part of it.
     */
    public long originalSize;
    public boolean scanned;


    public CleanGroup(String title, int type) {
        this.title = title;
        this.type = type;
    }


    public void addChild(CleanItem item) {
        getChildren().add(item);
    }


    @Override
    public int getViewType() {
        return R.layout.item_clean_level_0;
    }

    @Override
    public void select() {
        long size = 0;
        // Each child's select runs first so its getId is current. Children in state 1, none
        // selected, are skipped. Example: children at 100 and 50 with the second unselected give
        // 100.
        for (NodeItem childNode : getChildren()) {
            childNode.select();
            if (childNode.getState() == 1) {
                // do nothing
            } else {
                size += childNode.getId();
            }
        }
        // Only size is overwritten, so originalSize keeps the full total for the display.
        this.size = size;
    }

    /**
     * 这个函数用来刷新所有节点的parent
     */
    @Override
    public void notifyChanged() {
        // Relinks this as every child's parent before recursing, so children added through
        // addChild get a parent. Null entries are skipped.
        for (NodeItem childNode : getChildren()) {
            if (childNode == null) {
                continue;
            }
            childNode.setParent(this);
            childNode.notifyChanged();
        }
    }

    @Override
    public long getId() {
        return size;
    }

    public String getTitle() {
        return title;
    }


    public long getOriginalSize() {
        return originalSize;
    }


    public int getType() {
        return type;
    }


    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public boolean isScanned() {
        return scanned;
    }


    public void reset() {
        getChildren().clear();
        originalSize = 0;
        size = 0;
        // State 0 is the all-selected state, so a reset group starts fully selected.
        setState(0);
        scanned = false;
        setExpanded(false);
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        holder.setText(R.id.tv_name, title);
        // Each formatted size is shown as its first two parts joined, then a slash and the total.
        String[] selectedStr = PackageSizeUtil.formatSize(getId());
        String[] totalStr = PackageSizeUtil.formatSize(getOriginalSize());
        holder.setText(R.id.tv_size, selectedStr[0] + selectedStr[1] + "/" + totalStr[0] + totalStr[1]);

        holder.itemView.setOnClickListener(v -> toggleExpand(!isExpanded()));
        holder.setImageResource(R.id.iv_arrow, CleanIcons.getExpandIcon(isExpanded()));
        holder.setImageResource(R.id.iv_select_state, CleanIcons.getSelectIcon(getState()));
        holder.setOnClickListener(R.id.iv_select_state, v -> {
            // State 0 (all selected) clears the subtree. State 2 (partial), state 1 and any other
            // value check it all.
            switch (getState()) {
                case 2:
                    // 设置为全选
                    setCheckedRecursive(true, true);
                    break;
                case 0:
                    // 设置为都不选
                    setCheckedRecursive(false, true);
                    break;
                default:
                    setCheckedRecursive(true, true);
                    break;
            }
            // Sizes are recomputed after the checks change and before the full redraw, because the
            // group and its children may all show new numbers.
            select();
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setOriginalSize(long originalSize) {
        this.originalSize = originalSize;
        // Setting the total also resets the selected size to it, for example 500 gives a display
        // of 500/500.
        this.size = originalSize;

    }

    @Override
    public void setCheckedRecursive(boolean isChecked, boolean withChildren) {
        super.setCheckedRecursive(isChecked, withChildren);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
    }


}
