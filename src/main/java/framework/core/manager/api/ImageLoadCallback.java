/*
 * Subclasses must supply doInBackground; onComplete and handleMessage do nothing unless
 * overridden.
 */
package framework.core.manager.api;

import android.os.Message;

/**
 * A task for {@link ImageLoader}: doInBackground runs on a worker thread, then onComplete on the
 * main thread; messages posted for it reach handleMessage on the main thread.
 */
public abstract class ImageLoadCallback {

    public abstract void doInBackground();

    public void onComplete() {
    }

    public void handleMessage(Message message) {
    }
}
