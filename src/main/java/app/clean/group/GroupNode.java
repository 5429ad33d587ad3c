/*
 * Marks a child node that carries app info and a checked flag.
 */
package app.clean.group;

import app.boost.appinfo.AppInfo;
import app.ui.anim.callback.Checkable;

public interface GroupNode<T> extends AppInfo, Checkable {
}
