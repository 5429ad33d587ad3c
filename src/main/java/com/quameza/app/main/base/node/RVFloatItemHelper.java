/*
 * Keeps a floating header in sync with a RecyclerView list: the header shows the root node of the
 * first visible row and is pushed up as the next root row reaches it. createFloatView must run
 * first to build and bind the header holder; until it does, onScrolled returns at once. onScrolled
 * also needs the LinearLayoutManager found at construction. It reads the shared NodeAdapter list,
 * rebinds the header only when the root changes, and shifts it with translationY. refreshFloatView
 * rebinds the current node after its data changes.
 */
package com.quameza.app.main.base.node;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.node.NodeItem;

import java.util.List;

public class RVFloatItemHelper extends RecyclerView.OnScrollListener {

    /**
     * Zero means not measured yet; onScrolled reads the measured height on the first scroll that
     * gets that far, and again on later scrolls while it stays zero.
     */
    public int floatHeight = 0;                // view height
    public RecyclerView recyclerView;          // main
    public View floatView;                     // float view
    public ViewHolder floatViewHolder;         // holder
    public NodeAdapter adapter;                // adapter
    /**
     * Stays null when the RecyclerView has no LinearLayoutManager at construction time, which
     * disables onScrolled.
     */
    public LinearLayoutManager layoutManager;  // layout
    /**
     * Compared by identity in onScrolled so the header is rebound only when the root actually
     * changes.
     */
    public NodeItem currentNode;               // current one

    public RVFloatItemHelper(RecyclerView recyclerView, NodeAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) layoutManager;
        }
    }

    /**
     * 创建悬浮窗口
     */
    public View createFloatView() {

        // layout id
        int itemViewType = adapter.getItemViewType(0);
        // holder
        floatViewHolder = adapter.onCreateViewHolder(recyclerView, itemViewType);

        List<NodeItem> items = adapter.getItems();
        if (items.size() > 0) {
            // The header starts on the first row's own node, not its root; the first scroll
            // replaces it with the root.
            currentNode = items.get(0);
            // bind view holder
            currentNode.bindViewHolder(floatViewHolder);
        }

        // 悬浮view
        floatView = floatViewHolder.itemView;

        // Inflated without attaching to recyclerView, so the caller has to place this view in its
        // own layout.
        return floatView;
    }

    /**
     * 刷新悬浮框
     */
    public void refreshFloatView() {
        if (currentNode != null && floatViewHolder != null) {
            currentNode.bindViewHolder(floatViewHolder);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // 悬浮 view 为空
        if (floatView == null) {
            return;
        }

        // holder
        if (floatViewHolder == null) {
            return;
        }

        // 适配器
        if (adapter == null) {
            return;
        }

        // 管理器为空
        if (layoutManager == null) {
            return;
        }

        // ----------    计算悬浮窗口       ----------

        // 第一个可见Item的位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // A negative position means no row is visible yet, so there is nothing to show.
        if (firstItem < 0) {
            return;
        }

        // 最后可见Item的位置
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (floatHeight == 0) {
            // 悬浮框的高度
            floatHeight = floatView.getMeasuredHeight();
        }

        // 可见列表
        List<NodeItem> data = adapter.getItems();
        // 列表数量
        int size = data.size();
        if (size == 0) {
            return;
        }

        // 更新悬浮框对应的节点
        if (firstItem < size) {
            // Example: rows [A, a1, a2, B] with a2 first visible gives firstItem 2, whose root is
            // A, so the header shows A.
            NodeItem node = data.get(firstItem).getRoot();
            if (currentNode != node) {
                node.bindViewHolder(floatViewHolder);
                currentNode = node;
            }
        }

        // 悬浮框跟随列表移动
        floatView.setTranslationY(0);

        // 第一个可见Item后面的Item的位置
        int nextItem = firstItem + 1;
        // With a single visible row there is no following row to push the header.
        if (nextItem > lastItem) {
            return;
        }

        // 遍历子View，找到紧跟在第一个可见Item后面的Item
        int childCount = recyclerView.getChildCount();
        // Child index and adapter position differ, so each attached child is checked until the one
        // at nextItem is found.
        for (int i = 0; i < childCount; i++) {

            // 当前子View
            View childView = recyclerView.getChildAt(i);
            // 所在适配器的位置
            int adapterPosition = recyclerView.getChildAdapterPosition(childView);

            // 不是要找的Item或越界了
            if (adapterPosition != nextItem || adapterPosition >= size || adapterPosition <= -1)
                continue;
            // 当前显示的Item数据
            NodeItem curData = data.get(adapterPosition);

            // 子view的顶部
            int top = childView.getTop();

            // 处理悬浮view的位置
            if (curData != null && curData.isRoot() && top > 0 && top < floatHeight) {
                // Example: floatHeight 120 and the next root row's top at 80 give -40, lifting the
                // header so its bottom meets that row; a top of 0 or less, or 120 or more, leaves
                // translation at 0.
                floatView.setTranslationY(top - floatHeight);
            }

            // Only the row directly after the first visible one matters, so the search stops here.
            break;
        }
    }
}
