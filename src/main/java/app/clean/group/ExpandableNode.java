/*
 * Sets out what an expandable group offers: app info, a checkable flag, and the adapter's group
 * bean typed on GroupNode children. It adds root, level, selected size and selection state.
 */
package app.clean.group;

import app.boost.appinfo.AppInfo;
import app.ui.anim.callback.Checkable;

import com.quameza.app.view.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

public interface ExpandableNode extends AppInfo, Checkable, BaseExpandableRecyclerViewAdapter.GroupBean<GroupNode> {
    /**
     *  是否是最上层
     */
    boolean isRoot();

    /**
     *  层级
     */
    int getLevel();

    /**
     * 大小
     */
    long getSelectedSize();


    /**
     *  选择状态：0 全选，1 未选，其他为部分选中
     */
    int getSelectState();
}
