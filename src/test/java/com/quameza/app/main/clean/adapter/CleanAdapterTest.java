/*
 * Builds a CleanAdapter by hand with two ExpandableGroup headers, binds it to a RecyclerView and
 * checks how each header draws and how expanding one adds its children as rows. Icons are compared
 * by the drawable resource they were created from, read through Robolectric's shadow.
 * ServiceLocator is initialised before any view is bound.
 */
package com.quameza.app.main.clean.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.boost.logic.service.ServiceLocator;
import app.clean.group.ExpandableGroup;
import app.clean.group.GroupItem;

/**
 * A plain Application replaces the app's own application class, so only what the test sets up
 * runs.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class CleanAdapterTest {

    private static GroupItem item(String label, boolean checked) {
        GroupItem item = new GroupItem();
        item.setLabel(label);
        item.setChecked(checked);
        return item;
    }

    /**
     * Uses EXACTLY measure specs, so the list takes the full 1080x4000 size and every row gets
     * laid out; idling first lets posted adapter work run.
     */
    static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static int iconOf(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsGroupsByStateAndExpandsIntoCheckedChildren() {
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        ExpandableGroup root = new ExpandableGroup();
        root.root = true;
        root.setLabel("Cache");
        // With child a checked and b unchecked, and selectState set to 2, the header is expected
        // to draw icon_not_select_all.
        root.selectState = 2;
        root.children = Arrays.asList(item("a", true), item("b", false));
        // Not marked root and given no children; its header is expected to show a progress bar and
        // hide the check box.
        ExpandableGroup running = new ExpandableGroup();
        running.setLabel("Running");
        CleanAdapter adapter = new CleanAdapter();
        adapter.groups = Arrays.asList(root, running);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        layout(list);

        // Collapsed groups take one row each.
        assertEquals(2, adapter.getItemCount());
        GroupVH first = (GroupVH) list.findViewHolderForAdapterPosition(0);
        GroupVH second = (GroupVH) list.findViewHolderForAdapterPosition(1);
        assertEquals("Cache", first.nameText.getText().toString());
        assertEquals(R.drawable.icon_not_select_all, iconOf(first.selectStatus));
        assertEquals(View.VISIBLE, second.progressBar.getVisibility());
        assertEquals(View.GONE, second.selectStatus.getVisibility());

        first.itemView.performClick();
        layout(list);
        // Expanding root adds its two children: 2 headers + 2 children = 4 rows, with a at 1, b at
        // 2 and Running pushed to 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(R.drawable.ic_unexpanded, iconOf(first.indicatorImage));
        ChildVH b = (ChildVH) list.findViewHolderForAdapterPosition(2);
        assertEquals("b", b.nameText.getText().toString());
        assertEquals(R.drawable.ic_unselect, iconOf(b.selectStatus));
        assertEquals(R.drawable.ic_selected, iconOf(((ChildVH) list.findViewHolderForAdapterPosition(1)).selectStatus));
    }
}
