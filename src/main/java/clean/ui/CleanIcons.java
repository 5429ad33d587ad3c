/*
 * Maps a selection state to its select drawable and an expansion flag to its arrow drawable.
 */
package clean.ui;

import com.smart.clean.phone.boost.app.R;

public class CleanIcons {
    public static int getSelectIcon(int state) {
        switch (state) {
            case 0:
                return R.drawable.ic_select_all;
            case 2:
                return R.drawable.ic_select_part;
            case 1:
                return R.drawable.ic_select_none;
        }
        // Unknown state values get the partial icon, the same as state 2.
        return R.drawable.ic_select_part;
    }

    public static int getExpandIcon(boolean isExpanded) {
        return isExpanded ? R.drawable.ic_unexpanded : R.drawable.ic_expand;
    }
}
