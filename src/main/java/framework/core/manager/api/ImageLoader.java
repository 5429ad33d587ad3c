/*
 * execute runs a callback's work on a shared cached thread pool and posts its completion to the
 * main handler; post delivers a message to a callback on that handler with no background work.
 */
package framework.core.manager.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.lib.core.api.Manager;

/**
 * Background task runner: work runs on a worker thread, results come back in order through one
 * main-thread handler.
 */
public class ImageLoader implements Manager {
    /**
     * Static, so every ImageLoader instance shares the same workers and handler.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void execute(final ImageLoadCallback callback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.doInBackground();
                } finally {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        });
    }

    public void execute(Runnable runnable) {
        // Plain runnables get no main-thread completion.
        WORKERS.execute(runnable);
    }

    public void post(final ImageLoadCallback callback, final Message message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(message);
            }
        });
    }
}
