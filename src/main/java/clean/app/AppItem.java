/*
 * Models an app entry for cleaning that can hold child app entries. Its total size is its own size
 * plus each child's size, and clearing kills the app's process by package name. Equality compares
 * package names against any AppItemNode. A separate checked field drives selection.
 */
package clean.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.util.ProcessUtil;
import framework.core.util.AppIconHelper;

import java.util.ArrayList;
import java.util.List;

public class AppItem extends app.boost.appinfo.AppItem implements AppItemNode {

    public long ownSize;

    /**
     * 用于勾选
     */
    public boolean checked;

    /**
     * Starts as an empty list so getTotalSize can iterate it without a null check.
     */
    public List<AppItemNode> children = new ArrayList<>();

    public void setOwnSize(long ownSize) {
        this.ownSize = ownSize;
    }

    @Override
    public String getAppName(Context context) {
        // A null or empty package name yields the literal "Null" without any lookup, as does a
        // null context.
        if (TextUtils.isEmpty(getPackageName())) {
            return "Null";
        }
        if (context != null) {
            return AppIconHelper.getAppName(context, getPackageName());
        }
        return "Null";
    }


    public void setType(int type) {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Matches any AppItemNode with the same package name, and two null names also count as
        // equal; other types fall back to the parent's equals.
        if (obj instanceof AppItemNode) {
            return TextUtils.equals(getPackageName(), ((AppItemNode) obj).getPackageName());
        }
        return super.equals(obj);
    }

    /**
     * ownSize plus each child's getSize. Example: ownSize 100 with children of 30 and 20 gives
     * 150; no children gives just ownSize.
     */
    @Override
    public long getTotalSize(Context context) {
        long size = 0L;
        if (!children.isEmpty()) {
            for (AppItemNode appItemNode : children) {
                // Adds each child's getSize, not getTotalSize, so only one level of children is
                // counted.
                size += appItemNode.getSize();
            }
        }
        return ownSize + size;
    }

    @Override
    public void clearData(Context context) {
        // Without a context nothing is killed.
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(getPackageName())) {
            ProcessUtil.killProcess(context, getPackageName());
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
