package app.boost.logic.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import common.lib.core.api.Creatable;

/**
 * The program's service locator: holds the application context and a table from interface to
 * implementation. getService returns one shared instance per implementation, except for
 * Creatable classes, which get a new object on each call; create always makes a new object.
 * A concrete class asked for itself is instantiated directly. Constructors take a Context or
 * nothing.
 */
public class ServiceLocator {
    /** Interface name to implementation name; names, so that a row may name a class that is built later. */
    private static final Map<String, String> TABLE = new HashMap<>();
    private static ServiceLocator instance;
    private static Context context;

    private final Map<Class<?>, Object> services = new HashMap<>();

    static {
        TABLE.put("app.boost.config.api.BoostConfigProvider", "app.boost.config.impl.BoostConfigManager");
        TABLE.put("app.boost.config.api.ProtectConfig", "app.boost.config.impl.ProtectConfigImpl");
        TABLE.put("app.recent.RecentAppsContract", "app.recent.RecentAppsPresenter");
        TABLE.put("app.boost.ad.deep.DeepBoostAdView", "app.boost.ad.deep.DeepBoostAdPresenter");
        TABLE.put("clean.app.AppItemNode", "clean.app.AppItem");
        TABLE.put("app.junk.JunkScanContract", "app.junk.JunkScanner");
        TABLE.put("app.clean.CleanLoaderApi", "app.clean.CleanLoader");
        TABLE.put("lib.core.config.remote.api.RemoteConfig", "app.boost.logic.service.config.ConfigSync");
        TABLE.put("app.boost.ad.loader.NativeAdLoader", "app.boost.ad.loader.NativeAdLoaderImpl");
        TABLE.put("app.boost.session.PageSession", "app.boost.session.CleanSession");
    }

    public static synchronized void register(Class<?> api, Class<?> impl) {
        TABLE.put(api.getName(), impl.getName());
    }

    /** Keeps the application context; services made for an earlier context are dropped. */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (instance != null) {
            synchronized (instance.services) {
                instance.services.clear();
            }
        }
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> api) {
        Class<?> impl = implementationOf(api);
        if (Creatable.class.isAssignableFrom(impl)) {
            return (T) newInstance(impl);
        }
        synchronized (services) {
            Object service = services.get(impl);
            if (service == null) {
                service = newInstance(impl);
                services.put(impl, service);
            }
            return (T) service;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) newInstance(implementationOf(api));
    }

    private static synchronized Class<?> implementationOf(Class<?> api) {
        String impl = TABLE.get(api.getName());
        if (impl == null) {
            if (api.isInterface() || Modifier.isAbstract(api.getModifiers())) {
                throw new IllegalArgumentException("No implementation registered for " + api.getName());
            }
            return api;
        }
        try {
            return Class.forName(impl, true, api.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Implementation of " + api.getName() + " not found", e);
        }
    }

    private static Object newInstance(Class<?> impl) {
        try {
            try {
                Constructor<?> withContext = impl.getDeclaredConstructor(Context.class);
                withContext.setAccessible(true);
                return withContext.newInstance(context);
            } catch (NoSuchMethodException e) {
                Constructor<?> plain = impl.getDeclaredConstructor();
                plain.setAccessible(true);
                return plain.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + impl.getName(), e);
        }
    }
}
