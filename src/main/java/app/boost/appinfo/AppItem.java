/*
 * Stores an app's package name, label, icon and size in public fields behind plain getters and
 * setters. It maps the checked state onto the selected flag.
 */
package app.boost.appinfo;

import android.graphics.drawable.Drawable;

public abstract class AppItem
        implements AppInfo {

    public String packageName;
    public String label;
    public Drawable icon;
    public long size;

    /**
     * Backs isChecked and setChecked; starts false, so new items are unchecked.
     */
    public boolean selected;

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Not declared in AppInfo, so code holding only the interface cannot set the label.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean isChecked() {
        return selected;
    }

    @Override
    public void setChecked(boolean checked) {
        selected = checked;
    }

}
