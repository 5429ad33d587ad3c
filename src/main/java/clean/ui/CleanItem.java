/*
 * Represents a row below the group level in the clean tree: either an item that may have children,
 * or one flagged secondLevel that is drawn as a file leaf. It keeps the full size and a
 * selectedSize, and exposes selectedSize through getId so the parent's select can sum it. Binding
 * picks icon and label by type, shows selected over total, and wires the select icon and row
 * click. A row click expands items with children or opens the detail dialog backed by a
 * CleanDetailClickListener. Every constructor sets selectedSize to size, so new items start fully
 * counted.
 */
package clean.ui;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.base.node.ViewHolder;
import com.quameza.app.main.new_clean.CleanDetailDialog;
import com.smart.clean.phone.boost.app.R;

import app.ui.node.NodeItem;
import app.ui.node.TreeNode;
import app.util.ApkUtil;
import app.util.PackageSizeUtil;
import framework.core.util.AppIconHelper;

import java.util.List;

/**
 * 第二层级 item
 */
public class CleanItem extends TreeNode {

    public String title;
    public String path;
    public String packageName;

    public long size;

    public long selectedSize;

    /**
     * No constructor sets this, so it stays 0 until setType. It picks the bind branch and the
     * clean action in CleanDetailClickListener, and type 4 rows never open the dialog.
     */
    public int type;
    /**
     * 是否是第二层级
     */
    public boolean secondLevel;

    /**
     * The given list becomes this item's children. Title and packageName stay null.
     */
    public CleanItem(String path, List<CleanItem> secondaryChildren, long size) {
        this.path = path;
        this.size = size;
        this.selectedSize = size;
        this.addChildren(secondaryChildren);
    }

    /**
     * Reads the field directly, so item must not be null.
     */
    public static String packageNameOf(CleanItem item) {
        return item.packageName;
    }

    public void setSecondLevel(boolean secondLevel) {
        this.secondLevel = secondLevel;
    }

    @Override
    public int getViewType() {
        // secondLevel decides the layout no matter how many children the item has.
        if (secondLevel) {
            return R.layout.item_clean_level_2;
        }
        return R.layout.item_clean_level_1;
    }

    /**
     * Recomputes selectedSize. A leaf or second-level item counts its full size unless it is in
     * state 1 (none selected), in which case it counts 0. Other items call select on each child
     * first so the child's getId is current, then sum the children not in state 1. Example:
     * children at 10 and 30 with the second unselected give 10.
     */
    @Override
    public void select() {
        long size = 0;
        if (secondLevel || getChildCount() == 0) {
            if (getState() != 1) {
                size = getSize();
            }
        } else {
            for (NodeItem childNode : getChildren()) {
                childNode.select();
                if (childNode.getState() == 1) {
                    // do nothing
                } else {
                    size += childNode.getId();
                }
            }
        }
        // This value is what getId hands to the parent when it sums.
        selectedSize = size;
    }

    @Override
    public void refreshTree() {
        super.refreshTree();
    }

    /**
     * 这个函数用来刷新所有节点的parent
     */
    @Override
    public void notifyChanged() {
        // Relinks this as each child's parent before recursing. Null entries are skipped.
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
        return selectedSize;
    }

    public String getTitle() {
        return title;
    }


    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }


    public int getType() {
        return type;
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        // Second-level rows always get the file icon and title, whatever their type.
        if (secondLevel) {
            holder.setImageResource(R.id.iv_icon, R.drawable.icon_file);
            holder.setText(R.id.tv_name, title);
        } else {
            // Type 0 resolves icon and name from path and falls back to the default icon and the
            // unknow string when the lookup returns nothing.
            if (type == 0) {
                Drawable icon = AppIconHelper.getAppIcon(holder.itemView.getContext(), getPath());
                if (icon != null) {
                    holder.setImageDrawable(R.id.iv_icon, icon);
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.virus_default);
                }
                String label = AppIconHelper.getAppName(holder.itemView.getContext(), getPath());
                if (!TextUtils.isEmpty(label)) {
                    holder.setText(R.id.tv_name, label);
                } else {
                    holder.setTextRes(R.id.tv_name, R.string.unknow);
                }
            } else if (type == 1) {
                holder.setImageResource(R.id.iv_icon, R.drawable.icon_file);
                holder.setText(R.id.tv_name, title);
            } else if (type == 2) {
                holder.setImageResource(R.id.iv_icon, R.drawable.ic_dir);
                holder.setText(R.id.tv_name, title);
            } else if (type == 3) {
                holder.setImageDrawable(R.id.iv_icon, ApkUtil.getApkIcon(holder.itemView.getContext(), getPackageName()));
                holder.setText(R.id.tv_name, ApkUtil.getApkLabel(holder.itemView.getContext(), getPackageName()));
            } else if (type == 4 && !TextUtils.isEmpty(getPath())) {
                holder.setImageDrawable(R.id.iv_icon, AppIconHelper.getAppIcon(holder.itemView.getContext(), getPath()));
                holder.setText(R.id.tv_name, AppIconHelper.getAppName(holder.itemView.getContext(), getPath()));
            }
        }
        // Size text reads selected over total, for example selectedSize 10 and size 40 show 10
        // first, then 40.
        String[] selectedStr = PackageSizeUtil.formatSize(getId());
        String[] totalStr = PackageSizeUtil.formatSize(getSize());

        // Only state 0, all selected, gets the highlight color. Partial and none use the secondary
        // color.
        if (getState() == 0) {
            holder.setTextColor(R.id.tv_size, R.color.clean_item_text_color);
        } else {
            holder.setTextColor(R.id.tv_size, R.color.textColorSecond);
        }
        holder.setText(R.id.tv_size, selectedStr[0] + selectedStr[1] + "/" + totalStr[0] + totalStr[1]);

        holder.setImageResource(R.id.iv_select_state, CleanIcons.getSelectIcon(getState()));
        holder.setOnClickListener(R.id.iv_select_state, v -> {
            // Same cycle as the group: state 0 clears the subtree and every other state checks it
            // all.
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
            // The tree is refreshed before the full redraw so every row shows the new sizes.
            refreshTree();
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(v -> {
            // Items with children only expand. Leaves open the detail dialog unless they are type
            // 4, where a row click does nothing.
            if (hasChildren()) {
                toggleExpand(!isExpanded());
            } else if (getType() != 4) {
                // The view's context is cast to AppCompatActivity, so the row must be hosted in
                // one. The second argument is false only for type 3. The listener is attached
                // after show.
                CleanDetailDialog dialog = new CleanDetailDialog(((AppCompatActivity) v.getContext()), type != 3, this);
                dialog.show();
                dialog.setListener(new CleanDetailClickListener(this, v));
            }
        });
    }

    /**
     * Only packageName and size are stored. Path and title stay null.
     */
    public CleanItem(String packageName, ApplicationInfo info, long size) {
        this.packageName = packageName;
        this.size = size;
        this.selectedSize = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Path stays null, so type 0 and type 4 lookups have no path to use.
     */
    public CleanItem(String packageName, String title, long size) {
        this.packageName = packageName;
        this.title = title;
        this.size = size;
        this.selectedSize = size;
    }

    /**
     * Package name and title stay null.
     */
    public CleanItem(String path, long size) {
        this.path = path;
        this.size = size;
        this.selectedSize = size;
    }

    @Override
    public void setCheckedRecursive(boolean isChecked, boolean withChildren) {
        super.setCheckedRecursive(isChecked, withChildren);
    }
}
