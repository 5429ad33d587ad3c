/*
 * Describes an app entry by package name, label, icon and size, and is also Creatable and
 * Checkable for selection lists.
 */
package app.boost.appinfo;

import android.graphics.drawable.Drawable;

import common.lib.core.api.Creatable;

import app.ui.anim.callback.Checkable;

public interface AppInfo
        extends Creatable, Checkable {

    void setIcon(Drawable icon);

    void setPackageName(String packageName);

    void setSize(long size);

    String getLabel();

    Drawable getIcon();

    String getPackageName();

    long getSize();

}
