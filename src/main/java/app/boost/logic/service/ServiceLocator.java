/*
 * Resolves a requested type to a class through TABLE and builds it by reflection with the stored
 * context. init must run before the first service is built, because newInstance passes whatever
 * context is stored, and that is null before init. Instances are cached by implementation class
 * under a lock on the services map. Table lookups, init and getInstance lock the class instead.
 */
package app.boost.logic.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.boost.ad.deep.DeepBoostAdPresenter;
import app.boost.ad.deep.DeepBoostAdView;
import app.boost.ad.loader.NativeAdLoader;
import app.boost.ad.loader.NativeAdLoaderImpl;
import app.boost.config.api.BoostConfigProvider;
import app.boost.config.api.ProtectConfig;
import app.boost.config.impl.BoostConfigManager;
import app.boost.config.impl.ProtectConfigImpl;
import app.boost.logic.service.config.ConfigSync;
import app.boost.session.CleanSession;
import app.boost.session.PageSession;
import app.clean.CleanLoader;
import app.clean.CleanLoaderApi;
import app.junk.JunkScanContract;
import app.junk.JunkScanner;
import app.recent.RecentAppsContract;
import app.recent.RecentAppsPresenter;
import clean.app.AppItem;
import clean.app.AppItemNode;
import common.lib.core.api.Creatable;
import lib.core.config.remote.api.RemoteConfig;
import lib.scene.core.api.SceneService;
import lib.scene.core.impl.SceneServiceImpl;

/**
 * The program's service locator: holds the application context and a table from interface to
 * implementation. getService returns one shared instance per implementation, except for
 * Creatable classes, which get a new object on each call; create always makes a new object.
 * A concrete class asked for itself is instantiated directly. Constructors take a Context or
 * nothing.
 */
public class ServiceLocator {
    /** Interface to implementation. */
    private static final Map<Class<?>, Class<?>> TABLE = new HashMap<>();
    /**
     * Created lazily by getInstance and never replaced; init clears its cache instead.
     */
    private static ServiceLocator instance;
    private static Context context;

    /**
     * Keyed by implementation, so two interfaces mapped to one class would share an instance.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    static {
        TABLE.put(BoostConfigProvider.class, BoostConfigManager.class);
        TABLE.put(ProtectConfig.class, ProtectConfigImpl.class);
        TABLE.put(RecentAppsContract.class, RecentAppsPresenter.class);
        TABLE.put(DeepBoostAdView.class, DeepBoostAdPresenter.class);
        TABLE.put(AppItemNode.class, AppItem.class);
        TABLE.put(JunkScanContract.class, JunkScanner.class);
        TABLE.put(CleanLoaderApi.class, CleanLoader.class);
        TABLE.put(RemoteConfig.class, ConfigSync.class);
        TABLE.put(SceneService.class, SceneServiceImpl.class);
        TABLE.put(NativeAdLoader.class, NativeAdLoaderImpl.class);
        TABLE.put(PageSession.class, CleanSession.class);
    }

    /** Keeps the application context; services made for an earlier context are dropped. */
    public static synchronized void init(Context ctx) {
        // The application context outlives any Activity passed in.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (instance != null) {
            synchronized (instance.services) {
                // Callers already holding older instances keep them; only later getService calls
                // rebuild with the new context.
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
            // Checked before the cache, so a Creatable instance is never stored and each call pays
            // for construction.
            return (T) newInstance(impl);
        }
        synchronized (services) {
            // Building inside the lock means two threads asking at once get the same instance. A
            // constructor that asks for another service on the same thread simply re-enters the
            // lock.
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
        // Never reads or fills the cache, even for classes getService would share.
        return (T) newInstance(implementationOf(api));
    }

    private static synchronized Class<?> implementationOf(Class<?> api) {
        Class<?> impl = TABLE.get(api);
        if (impl != null) {
            return impl;
        }
        // An unregistered concrete class stands for itself; an unregistered interface or abstract
        // class cannot be built.
        if (api.isInterface() || Modifier.isAbstract(api.getModifiers())) {
            throw new IllegalArgumentException("No implementation registered for " + api.getName());
        }
        return api;
    }

    private static Object newInstance(Class<?> impl) {
        try {
            try {
                // Only a constructor declared with exactly Context matches, and it wins when a
                // class has both kinds.
                Constructor<?> withContext = impl.getDeclaredConstructor(Context.class);
                // Lets private and package-private constructors be used.
                withContext.setAccessible(true);
                return withContext.newInstance(context);
            } catch (NoSuchMethodException e) {
                Constructor<?> plain = impl.getDeclaredConstructor();
                plain.setAccessible(true);
                return plain.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // Also wraps exceptions thrown by the constructor itself, which arrive as
            // InvocationTargetException, and the case of a class with neither constructor.
            throw new IllegalStateException("Cannot create " + impl.getName(), e);
        }
    }
}
