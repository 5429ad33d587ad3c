/*
 * Holds the listener list behind AdRegistry: notifyListeners hands each listener to a Notifier,
 * which makes the actual call.
 */
package common.lib.core.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.lib.core.api.AdRegistry;

/**
 * Keeps a listener list and calls each listener in turn; safe to notify from any thread.
 */
public class BaseObservable<T> implements AdRegistry<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(T listener) {
        // Null and already added listeners are ignored, so each listener is called once per
        // notify.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(Notifier<T> notifier) {
        // Iterates a snapshot, so a listener added or removed during a notify does not change this
        // pass.
        for (T listener : listeners) {
            notifier.call(listener);
        }
    }

    public interface Notifier<T> {
        void call(T listener);
    }
}
