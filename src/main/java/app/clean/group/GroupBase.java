/*
 * Gives group child nodes a plain checked flag on top of the app-info item. Subclasses choose the
 * type parameter.
 */
package app.clean.group;

import app.boost.appinfo.AppItem;

/**
 * 实现 GroupNode 和 AppInfo
 */
public abstract class GroupBase<T> extends AppItem implements GroupNode<T> {

    public boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
