/*
 * Builds a list of app entries shown as running or recent, then clears the checked ones, reporting
 * progress to RecentAppsListener. start runs a listing pass that refills the shared apps list,
 * from installed packages on API 26 and up or running services below, posting each entry as
 * message 1001 for onAppFound. bind runs a clearing pass over the same list, calling clearData on
 * checked entries and posting each as 1002 for onAppStopped. Both passes lock apps, so clearing
 * started during listing waits for it.
 */
package app.recent;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.boost.ad.loader.NativeAdLoader;
import app.boost.logic.service.ServiceLocator;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.manager.api.ImageLoader;
import common.lib.core.impl.BaseObservable;
import framework.core.util.AppIconHelper;

import clean.app.AppItem;
import clean.app.AppItemNode;
import app.util.ProcessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentAppsPresenter extends BaseObservable<RecentAppsListener> implements RecentAppsContract {
    /**
     * Application context from ServiceLocator, used for preferences, system services and icon and
     * size lookups; separate from the Context passed to bind.
     */
    public final Context context;
    public ImageLoader service;
    /**
     * Whichever callback start or bind stored last; the loaders post their 1001 messages to
     * whatever this holds at that moment.
     */
    public ImageLoadCallback callback;

    public boolean started = false;
    public boolean cancelled = false;
    public boolean bound = false;
    /**
     * Guarded by synchronized(apps) in both passes; loaders insert at index 0, so the entry found
     * last sits first.
     */
    public List<AppItemNode> apps = new ArrayList<>();

    public RecentAppsPresenter() {
        context = ServiceLocator.getContext();
        service = ServiceLocator.getInstance().getService(ImageLoader.class);
    }

    @Override
    public boolean bind(final Context context) {
        if (bound) {
            return false;
        }
        bound = true;
        // Clearing the stored package list makes the next API 26+ listing pick a new random set
        // instead of reusing this one.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("last_packages", null).apply();
        ImageLoadCallback call = new ImageLoadCallback() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1002:
                        final AppItem node = (AppItem) message.obj;
                        RecentAppsPresenter.this.notifyListeners(listener -> listener.onAppStopped(node));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void doInBackground() {
                int stopped = 0;
                // The listing pass fills the list under the same lock, so the size is read once it
                // is done.
                synchronized (apps) {
                    int count = apps.size();
                    // Walks from the end down, re-checking the index against the current size so
                    // an index past the end is skipped.
                    for (int i = count - 1; i >= 0; i--) {
                        if (i < apps.size()) {
                            AppItemNode node = apps.get(i);
                            if (node.isChecked()) {
                                // This context is the bind parameter, which shadows the field
                                // inside the callback.
                                node.clearData(context);
                                stopped++;
                                Message message = Message.obtain();
                                message.what = 1002;
                                message.obj = node;
                                // Posts to this clearing pass, even when start() has stored
                                // another callback since.
                                service.post(this, message);
                            }
                        }
                    }
                }
                // The result page of this boost shows how many apps it stopped.
                ServiceLocator.getInstance().getService(NativeAdLoader.class).setResultFigure(1, stopped);
            }

            @Override
            public void onComplete() {
                // Resetting bound lets the next bind call run a new clearing pass.
                bound = false;
                RecentAppsPresenter.this.notifyListeners(RecentAppsListener::onFinish);
            }
        };
        callback = call;
        service.execute(call);
        return true;
    }

    @Override
    public boolean start() {
        if (started) {
            return false;
        }
        synchronized (apps) {
            started = true;
            cancelled = false;
            callback = new ImageLoadCallback() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 1001:
                            final AppItem appItem = (AppItem) message.obj;
                            RecentAppsPresenter.this.notifyListeners(listener -> listener.onAppFound(appItem));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void doInBackground() {
                    // The clearing pass reads the list under this lock.
                    synchronized (apps) {
                        apps.clear();
                        // From API 26 getRunningServices returns only the caller's own services,
                        // so installed packages are the source there.
                        if (Build.VERSION.SDK_INT >= 26) {
                            loadInstalledPackages(apps, true);
                        } else {
                            loadRunningServices(apps, true);
                        }
                    }
                }

                @Override
                public void onComplete() {
                    started = false;
                    RecentAppsPresenter.this.notifyListeners(RecentAppsListener::onScanFinished);
                }
            };
            service.execute(callback);
            return true;
        }
    }

    @Override
    public List<AppItemNode> getRecentApps() {
        // Runs a loader on the calling thread without posting messages and fills a new list, not
        // apps; on API 26+ this includes a 600 ms sleep per entry.
        List<AppItemNode> recentApps = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 26) {
            loadInstalledPackages(recentApps, false);
        } else {
            loadRunningServices(recentApps, false);
        }
        return recentApps;
    }

    /**
     * Keeps one entry per package, so a package with several services appears once with its first
     * service's pid and memory. If service is null when a message is due, the entry is already
     * added but the loop ends.
     */
    public final void loadRunningServices(List<AppItemNode> apps, boolean notify) {
        if (apps == null)
            return;
        Map<String, AppItemNode> packages = new HashMap<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(1000);
        if (list == null)
            return;
        for (ActivityManager.RunningServiceInfo info : list) {
            if (cancelled) {
                break;
            }
            if (info == null)
                continue;
            String pkgName = info.service.getPackageName();
            if (isExcluded(pkgName)) {
                continue;
            }
            int pid = info.pid;
            AppItem node = (AppItem) ServiceLocator.getInstance().getService(AppItemNode.class);
            // The pid is stored as the entry's type, and ProcessUtil's memory for that pid serves
            // as both own size and size.
            node.setType(pid);
            long memory = ProcessUtil.getProcessMemory(context, pid);
            node.setOwnSize(memory);
            node.setSize(memory);
            node.setPackageName(pkgName);
            node.setIcon(AppIconHelper.getAppIcon(context, pkgName));
            node.setChecked(true);
            // Only one entry per package, and only if it has a size
            if (node.getTotalSize(context) > 0
                    && !packages.containsKey(pkgName)) {
                apps.add(0, node);
                packages.put(node.getPackageName(), node);
                if (notify) {
                    if (service == null)
                        break;
                    Message message = Message.obtain();
                    message.what = 1001;
                    message.obj = node;
                    service.post(callback, message);
                }
            }
        }
    }

    /**
     * With a stored list, rebuilds those packages and returns without rewriting it; otherwise
     * takes non-excluded installed packages in PackageManager order up to a random count and
     * stores them comma-joined, like "a.b,c.d,". Each entry sleeps 600 ms, so five entries take at
     * least three seconds.
     */
    public final void loadInstalledPackages(List<AppItemNode> apps, boolean notify) {
        if (apps == null)
            return;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pkgs = prefs.getString("last_packages", null);
        // Reuse the packages stored by the previous run, if any
        if (pkgs != null) {
            // split drops trailing empty strings, so the trailing comma adds no element; other
            // empty elements are skipped below.
            String[] pkgarray = pkgs.split(",");
            for (String pkg : pkgarray) {
                if (cancelled)
                    break;
                if (!TextUtils.isEmpty(pkg)) {
                    AppItem node = (AppItem) ServiceLocator.getInstance().getService(AppItemNode.class);
                    node.setPackageName(pkg);
                    node.setIcon(AppIconHelper.getAppIcon(context, pkg));
                    node.setChecked(true);
                    long size = ProcessUtil.getAppSize(context, pkg);
                    node.setOwnSize(size);
                    node.setSize(size);
                    apps.add(0, node);
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (notify && service != null) {
                        Message message = Message.obtain();
                        message.what = 1001;
                        message.obj = node;
                        service.post(callback, message);
                    }
                }
            }
            return;
        }
        // Random number of packages to show, from 3 to 7
        int display_num = (int) (Math.random() * 5.0 + 3.0);
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        StringBuilder builder = new StringBuilder();
        for (PackageInfo pi : packages) {
            if (cancelled)
                break;
            if (pi == null)
                continue;
            String pkgName = pi.packageName;
            if (isExcluded(pkgName)) {
                continue;
            }
            AppItem node = (AppItem) ServiceLocator.getInstance().getService(AppItemNode.class);
            node.setPackageName(pkgName);
            node.setIcon(AppIconHelper.getAppIcon(context, pkgName));
            node.setChecked(true);
            long size = ProcessUtil.getAppSize(context, pkgName);
            node.setOwnSize(size);
            node.setSize(size);
            // Checked after the entry is built, so the loop ends on the first package past the
            // count, discarding its lookups.
            if (apps.size() >= display_num)
                break;
            apps.add(0, node);
            builder.append(pkgName).append(",");
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (notify && service != null) {
                Message message = Message.obtain();
                message.what = 1001;
                message.obj = node;
                service.post(callback, message);
            }
        }
        // Written even when the loop stopped on cancel, so a partial set becomes the stored list
        // for the next run.
        prefs.edit().putString("last_packages", builder.toString()).apply();
    }

    /**
     * Null or empty names are not excluded. Otherwise a name is excluded by its prefix, by
     * containing google, android or facebook, as a system app, or as this app's own package; e.g.
     * com.google.maps is excluded, while com.example.game reaches the system-app check.
     */
    public final boolean isExcluded(String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return false;
        if (pkgName.startsWith("com.android.") || pkgName.startsWith("android")
                || pkgName.contains("google")
                || pkgName.contains("android") || pkgName.contains("facebook")) {
            return true;
        }
        if (AppIconHelper.isSystemApp(context, pkgName)
                || pkgName.equals(AppIconHelper.getCurrentPackageName(context))) {
            return true;
        }
        return false;
    }
}
