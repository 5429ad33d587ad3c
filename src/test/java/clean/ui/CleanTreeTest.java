/*
 * Exercises selection in a two-level junk tree: a group holding an app item with two child
 * folders, plus a single APK item. Unchecking a leaf and calling refreshTree on it must update the
 * state and the selected size, read through getId, of every ancestor. Calling select on the group
 * re-sums from the top. The second test checks that NodeAdapter can drop a root node that has no
 * parent.
 */
package clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quameza.app.main.base.node.NodeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Selection in the junk tree: states 0 all / 1 none / 2 part, and selected sizes summed upward. */
@RunWith(RobolectricTestRunner.class)
public class CleanTreeTest {

    @Test
    public void unselectingRowsUpdatesStatesAndSelectedSizes() {
        CleanItem thumbs = new CleanItem("/s/Gallery/.thumbnails", "Thumbnails", 100);
        CleanItem temp = new CleanItem("/s/Gallery/temp", "Temporary files", 200);
        thumbs.setSecondLevel(true);
        temp.setSecondLevel(true);
        CleanItem app = new CleanItem("com.example.gallery", Arrays.asList(thumbs, temp), 300);
        CleanItem apk = new CleanItem("/s/old.apk", "old.apk", 600);
        CleanGroup group = new CleanGroup("Junk", 0);
        group.addChild(app);
        group.addChild(apk);
        group.notifyChanged();
        group.setRoot(group);
        group.select();
        // Everything is selected: 100 + 200 under the app plus 600 for the APK gives 900.
        assertEquals(900, group.getId());

        thumbs.setCheckedRecursive(false, true);
        thumbs.refreshTree();
        assertEquals(2, app.getState());
        assertEquals(2, group.getState());
        // With thumbs out, the app keeps only temp's 200 and the group drops to 200 + 600 = 800,
        // both in the partial state 2.
        assertEquals(200, app.getId());
        assertEquals(800, group.getId());

        temp.setCheckedRecursive(false, true);
        temp.refreshTree();
        // With both children unchecked the app turns to state 1, and the group keeps only the
        // APK's 600.
        assertEquals(1, app.getState());
        assertEquals(600, group.getId());

        // Checking down from the group returns every node to state 0, and select re-sums the full
        // 900.
        group.setCheckedRecursive(true, true);
        group.select();
        assertEquals(0, thumbs.getState());
        assertEquals(900, group.getId());
    }

    @Test
    public void removingANodeWithoutParentDropsItsRow() {
        CleanGroup group = new CleanGroup("Junk", 0);
        group.setRoot(group);
        NodeAdapter adapter = new NodeAdapter();
        adapter.updateItems(Collections.singletonList(group));
        // The group is its own root with no parent node; removing it must still empty the
        // adapter's item list.
        adapter.removeNode(group);
        assertTrue(adapter.getItems().isEmpty());
    }
}
