/*
 * A RecyclerView adapter that shows a flat list of NodeItem rows, where each item reports its own
 * view type and binds itself into the shared ViewHolder. The view type doubles as a layout id:
 * onCreateViewHolder hands it straight to ViewHolder.inflate. removeNode keeps the tree and the
 * visible list in step. It detaches the node from its parent's children and from the list, drops a
 * non-root parent left with no children, refreshes the tree, and then redraws everything.
 */
package com.quameza.app.main.base.node;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.node.NodeItem;

import java.util.ArrayList;
import java.util.List;

public class NodeAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Public and handed out as-is by getItems, so anyone changing this list alters what is shown
     * without the adapter being notified.
     */
    public List<NodeItem> items = new ArrayList<>();

    public NodeAdapter() {
        this.items = new ArrayList<>();
    }

    public List<NodeItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the default view type, which onCreateViewHolder then also
        // treats as a layout id.
        NodeItem item = this.items.get(position);
        if (item != null)
            return item.getViewType();
        return super.getItemViewType(position);
    }

    public void updateItems(List<? extends NodeItem> data) {
        // The list is emptied before copying, so data must not be this adapter's own list, or it
        // would be cleared before addAll reads it.
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.inflate(parent, viewType);
    }

    /**
     * 删除节点
     *
     * @param node 目标节点
     */
    public void removeNode(NodeItem node) {
        // Null input is ignored, leaving the list and tree untouched.
        if (node == null)
            return;

        // 从父节点里面删除
        if (node.getParent() != null)
            node.getParent().getChildren().remove(node);
        // 从显示的列表里面删除
        getItems().remove(node);

        // 父节点
        NodeItem parent = node.getParent();
        // 即将被删除
        if (parent != null && !parent.isRoot()
                && parent.getChildCount() == 0) {
            // 从父节点里面删除
            parent.getParent().getChildren().remove(parent);
            // 列表删除
            getItems().remove(parent);
        }
        // Sizes and select states of the ancestors follow the removal before the list redraws.
        node.refreshTree();
        // A full refresh is used because up to two rows, the node and possibly its parent,
        // disappear at positions that are not tracked here.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NodeItem item = this.items.get(position);
        if (item != null) {
            // Only items bound through this adapter get the back-reference; an item bound
            // elsewhere, such as the floating header, is not given one.
            item.bindViewHolder(holder);
            item.setAdapter(this);
        }

    }
}
