/*
 * Callback that CleanLoader invokes once all its load tasks finish.
 */
package app.clean;

public interface LoadTask {
    void onLoaded();
}
