/*
 * Single-method callback that receives the new checked value of a toggle.
 */
package app.ui.anim.callback;

public interface ToggleListener {
    void onToggle(boolean checked);
}
