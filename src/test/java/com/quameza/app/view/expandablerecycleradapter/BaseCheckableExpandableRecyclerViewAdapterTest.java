/*
 * Drives a real RecyclerView under Robolectric through group expansion and check clicks, then
 * reads back the check state that the adapter passed to each holder. The minimal Group, Holder,
 * ChildHolder and Adapter subclasses do nothing but supply rows and record the last value given to
 * setCheckState. After each click the main looper is idled and the list is laid out again, so
 * holders are rebound before their state is read. The assertions expect 0 for an unchecked group,
 * 1 for a partly checked group and 2 for a fully checked group. A checked child also shows 2.
 */
package com.quameza.app.view.expandablerecycleradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class BaseCheckableExpandableRecyclerViewAdapterTest {

    static class Group implements BaseCheckableExpandableRecyclerViewAdapter.ExpandableGroup<String> {
        final List<String> children;

        Group(String... children) {
            this.children = Arrays.asList(children);
        }

        @Override
        public List<String> getChildren() {
            return children;
        }

        @Override
        public int getChildCount() {
            return children.size();
        }

        @Override
        public String getChildAt(int index) {
            return children.get(index);
        }

        @Override
        public boolean hasChildren() {
            return !children.isEmpty();
        }
    }

    static class Holder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableGroupViewHolder {
        /**
         * Starts at -1 so a holder that was never bound can be told apart from a real state of 0,
         * which the test asserts for a fresh group.
         */
        int state = -1;
        final View check;

        Holder(FrameLayout view) {
            super(view);
            // A separate child view inside the group's frame gives the group row two click
            // targets: the whole row and this check view.
            check = new View(view.getContext());
            view.addView(check);
        }

        @Override
        public void setCheckState(int checkState) {
            state = checkState;
        }

        @Override
        public View getCheckableView() {
            return check;
        }

        @Override
        public void onExpandChanged(RecyclerView.Adapter adapter, boolean isExpand) {
        }
    }

    static class ChildHolder extends BaseCheckableExpandableRecyclerViewAdapter.BaseCheckableChildViewHolder {
        int state = -1;

        ChildHolder(View view) {
            super(view);
        }

        @Override
        public void setCheckState(int checkState) {
            state = checkState;
        }

        @Override
        public View getCheckableView() {
            return itemView;
        }
    }

    static class Adapter extends BaseCheckableExpandableRecyclerViewAdapter<Group, String, Holder, ChildHolder> {
        final List<Group> groups;

        Adapter(Group... groups) {
            this.groups = Arrays.asList(groups);
            // Both fields are set in the constructor, so they are in place before setAdapter
            // triggers the first bind.
            selectionMode = 10;
            changePayload = "check";
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Group getGroup(int groupIndex) {
            return groups.get(groupIndex);
        }

        @Override
        public Holder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new FrameLayout(parent.getContext()));
        }

        @Override
        public ChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new ChildHolder(new View(parent.getContext()));
        }

        @Override
        public void onBindGroupViewHolder(Holder holder, Group group, boolean isExpand, int position) {
        }

        @Override
        public void onBindChildViewHolder(ChildHolder holder, Group group, String child, int position) {
        }
    }

    /**
     * Idling first runs any notifications the adapter posted. The fixed 500 by 2000 exact size is
     * far taller than this five-row list, so every row gets a holder that
     * findViewHolderForAdapterPosition can return.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
    }

    @Test
    public void checkingChildrenRepaintsTheirOwnGroup() {
        Group one = new Group("a");
        Group two = new Group("b", "c");
        Adapter adapter = new Adapter(one, two);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        layout(list);
        // Before any click only the two group rows exist, and group one reports 0 (unchecked).
        assertEquals(0, ((Holder) list.findViewHolderForAdapterPosition(0)).state);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Expanding group one puts its child "a" at position 1, which pushes group two to position
        // 2, so this click expands group two. That gives 2 groups + 1 + 2 children = 5 rows.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        layout(list);
        assertEquals(5, adapter.getItemCount());

        // Position 1 is child "a". As the only child of group one, checking it makes that group
        // fully checked (2).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(list);
        assertEquals(2, ((ChildHolder) list.findViewHolderForAdapterPosition(1)).state);
        assertEquals(2, ((Holder) list.findViewHolderForAdapterPosition(0)).state);

        // Position 3 is "b", the first of group two's two children. Checking one of two leaves
        // group two at 1, and group one keeps its 2, so each group is repainted from its own
        // children only.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        layout(list);
        assertEquals(1, adapter.getGroupCheckState(two));
        assertEquals(1, ((Holder) list.findViewHolderForAdapterPosition(2)).state);
        assertEquals(2, ((Holder) list.findViewHolderForAdapterPosition(0)).state);

        ((Holder) list.findViewHolderForAdapterPosition(2)).check.performClick();
        layout(list);
        // A click on the check view of the partly checked group checks every child. The
        // still-unchecked "c" at position 4 therefore also shows 2.
        assertEquals(2, adapter.getGroupCheckState(two));
        assertEquals(2, ((ChildHolder) list.findViewHolderForAdapterPosition(4)).state);

        ((Holder) list.findViewHolderForAdapterPosition(2)).check.performClick();
        layout(list);
        // A second click on a fully checked group clears it to 0.
        assertEquals(0, adapter.getGroupCheckState(two));
        // Unchecking removes the group's entries from checkedItems instead of keeping them in
        // another state.
        assertTrue(adapter.checkedItems.stream().noneMatch(item -> item.group == two));
    }
}
