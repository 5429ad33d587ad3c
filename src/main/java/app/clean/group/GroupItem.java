/*
 * Fixes the group child base to AppItemNode as its type parameter.
 */
package app.clean.group;

import clean.app.AppItemNode;

public class GroupItem extends GroupBase<AppItemNode> {
}
