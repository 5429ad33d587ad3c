/*
 * Holds no state: the context and every service come straight from ServiceLocator, so any class
 * the locator knows can be fetched, not only ad services.
 */
package lib.ads;

import android.content.Context;

import app.boost.logic.service.ServiceLocator;

/**
 * Entry to the ad services: getService hands out the shared ad service (AdFormat) from the
 * program's locator.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return ServiceLocator.getContext();
    }

    public <T> T getService(Class<T> service) {
        return ServiceLocator.getInstance().getService(service);
    }
}
