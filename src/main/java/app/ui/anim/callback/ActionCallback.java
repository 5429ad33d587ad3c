/*
 * Two-outcome callback: implementers react to acceptance through onAccept or to cancellation
 * through onCancel.
 */
package app.ui.anim.callback;

public interface ActionCallback {
    void onAccept();

    void onCancel();
}
