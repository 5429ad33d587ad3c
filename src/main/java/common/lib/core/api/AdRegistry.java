/*
 * Add and remove contract for listeners; BaseObservable implements it.
 */
package common.lib.core.api;

/**
 * A registry of listeners: what a service tells about itself goes to every listener added here.
 */
public interface AdRegistry<T> {

    void addListener(T listener);

    void removeListener(T listener);
}
