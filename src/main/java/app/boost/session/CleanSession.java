/*
 * Runs a junk scan as one background job on the ImageLoader executor and keeps its results in five
 * CleanGroup objects indexed by type. The job posts Messages to its own handleMessage, which
 * updates title, total and the groups and notifies listeners. Apart from the resets in scan and in
 * the clean's onComplete, those fields change only there. The running and ready flags order the
 * calls: scan is ignored while running, and clean needs a finished scan. A clean drops the
 * results, so the next clean needs a new scan.
 */
package app.boost.session;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Message;

import app.boost.logic.service.ServiceLocator;
import app.clean.CleanDbHelper;
import app.clean.CleanLoaderApi;
import app.clean.LoadTask;
import app.clean.core.model.CacheEntry;
import app.clean.core.model.ResidueEntry;
import app.clean.core.util.HashUtil;
import app.util.ProcessUtil;
import clean.ui.CleanGroup;
import clean.ui.CleanItem;
import common.lib.core.impl.BaseObservable;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.manager.api.ImageLoader;
import framework.core.util.CacheHelper;

import com.smart.clean.phone.boost.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The junk session Home and the junk clean screen share. scan() scans
 * external storage by category (rules from CleanLoader for cache, ad and residue folders, then
 * APK files and running apps) and clean() cleans the selected items. Listeners are called on the
 * main thread: onResult per item found, onProgress(group type) per finished category, onStart
 * when the results are ready, onCancel once the clean is done.
 */
public class CleanSession extends BaseObservable<SessionListener> implements PageSession {
    /**
     * The TYPE_ values double as indexes into groups, which the constructor fills in this order.
     */
    public static final int TYPE_CACHE = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_RESIDUE = 2;
    public static final int TYPE_APK = 3;
    public static final int TYPE_MEMORY = 4;

    /**
     * MSG_RESULT carries a path and the running total; MSG_GROUP carries a finished category's
     * items.
     */
    private static final int MSG_RESULT = 1;
    private static final int MSG_GROUP = 2;
    /** A rule segment of 32 hex digits stands for a folder whose name has that MD5. */
    private static final Pattern MD5 = Pattern.compile("[0-9a-f]{32}");

    private final Context context;
    private final List<CleanGroup> groups = new ArrayList<>();
    /**
     * Path of the latest item found, shown while scanning.
     */
    private String title = "";
    /**
     * Bytes found so far across all categories.
     */
    private long total;
    private boolean running;
    private boolean ready;

    public CleanSession(Context context) {
        this.context = context;
        // Titles must stay in TYPE_ order, since the loop uses the array index as the group type.
        int[] titles = {R.string.junk_group_cache, R.string.junk_group_ad, R.string.junk_group_residue,
                R.string.junk_group_apk, R.string.junk_group_memory};
        for (int type = 0; type < titles.length; type++) {
            groups.add(new CleanGroup(context.getString(titles[type]), type));
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public List<CleanGroup> getItems() {
        return groups;
    }

    @Override
    public long getTotalSize() {
        return total;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Scans; does nothing while a scan or clean runs. The rules are read once CleanLoader has
     * loaded them.
     */
    @Override
    public void scan() {
        if (running) {
            return;
        }
        // Set before the job starts, so another scan call made meanwhile returns at once.
        running = true;
        ready = false;
        total = 0;
        title = "";
        // Old results are cleared so the groups hold only this scan's items.
        for (CleanGroup group : groups) {
            group.reset();
        }
        final CleanLoaderApi loader = ServiceLocator.getInstance().getService(CleanLoaderApi.class);
        final CountDownLatch loaded = new CountDownLatch(1);
        final LoadTask task = loaded::countDown;
        // The listener is added before the isInitialized check, so a load finishing between the
        // two still counts the latch down. A second countDown is harmless.
        loader.addListener(task);
        if (loader.isInitialized()) {
            loaded.countDown();
        }
        final ImageLoader executor = ServiceLocator.getInstance().getService(ImageLoader.class);
        executor.execute(new ImageLoadCallback() {
            long found;

            @Override
            public void doInBackground() {
                try {
                    // A timeout is not treated as failure; the scan goes on with whatever rules
                    // the database holds.
                    loaded.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                } finally {
                    // Removed on every path, interruption included, so the loader keeps no
                    // reference to this scan.
                    loader.removeListener(task);
                }
                File root = Environment.getExternalStorageDirectory();
                CleanDbHelper db = CleanDbHelper.getInstance();

                // Insertion order keeps app rows in the order their first cache folder was found.
                Map<String, List<CleanItem>> caches = new LinkedHashMap<>();
                for (CacheEntry rule : db.getCacheMap().values()) {
                    for (File dir : find(root, rule.path)) {
                        CleanItem item = folder(dir, rule.desc);
                        if (item != null) {
                            // Marks these folder rows as children of an app row.
                            item.setSecondLevel(true);
                            List<CleanItem> list = caches.get(rule.packageName);
                            if (list == null) {
                                list = new ArrayList<>();
                                caches.put(rule.packageName, list);
                            }
                            list.add(item);
                        }
                    }
                }
                List<CleanItem> apps = new ArrayList<>();
                for (Map.Entry<String, List<CleanItem>> e : caches.entrySet()) {
                    long size = 0;
                    for (CleanItem item : e.getValue()) {
                        size += item.getSize();
                    }
                    // One row per package, with its folders as children; folders of 3 MB and 1 MB
                    // make a 4 MB row.
                    CleanItem app = new CleanItem(e.getKey(), e.getValue(), size);
                    app.setType(0);
                    apps.add(app);
                }
                // Each category is posted as soon as it is finished, before the next starts, so
                // groups fill one by one.
                done(TYPE_CACHE, apps);

                List<CleanItem> ads = new ArrayList<>();
                for (Map.Entry<String, String> rule : db.getAdMap().entrySet()) {
                    for (File dir : find(root, rule.getKey())) {
                        addIfAny(ads, folder(dir, rule.getValue()));
                    }
                }
                done(TYPE_AD, ads);

                // A residue folder is junk only when none of its owners is installed.
                List<Long> installed = loader.getResidueIds();
                List<CleanItem> residues = new ArrayList<>();
                for (ResidueEntry rule : db.getResidueMap().values()) {
                    // Example: a rule with pkgIds 7 and 9, where 9 is installed, is skipped. A
                    // rule without pkgIds is always searched.
                    if (rule.pkgIds != null && !Collections.disjoint(rule.pkgIds, installed)) {
                        continue;
                    }
                    for (File dir : find(root, rule.path)) {
                        addIfAny(residues, folder(dir, rule.name));
                    }
                }
                done(TYPE_RESIDUE, residues);

                List<CleanItem> apks = new ArrayList<>();
                // Walks the whole external storage tree, every directory that can be listed.
                findApks(root, apks);
                done(TYPE_APK, apks);

                done(TYPE_MEMORY, runningApps());
            }

            /** A folder row (type 2); the path goes in packageName, as the detail dialog reads it. */
            CleanItem folder(File dir, String name) {
                long size = CacheHelper.getSize(dir.getPath());
                // A folder of size 0 yields no row and is not reported.
                if (size == 0) {
                    return null;
                }
                CleanItem item = new CleanItem(dir.getPath(), name, size);
                item.setType(2);
                found(dir.getPath(), size);
                return item;
            }

            void addIfAny(List<CleanItem> list, CleanItem item) {
                if (item != null) {
                    list.add(item);
                }
            }

            void findApks(File dir, List<CleanItem> out) {
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    if (f.isDirectory()) {
                        findApks(f, out);
                    } else if ("apk".equalsIgnoreCase(CacheHelper.getExtension(f.getPath())) && f.length() > 0) {
                        CleanItem item = new CleanItem(f.getPath(), f.getName(), f.length());
                        item.setType(3);
                        found(f.getPath(), f.length());
                        out.add(item);
                    }
                }
            }

            /** Other apps' processes the system lists (type 4, package name in path). */
            List<CleanItem> runningApps() {
                List<CleanItem> list = new ArrayList<>();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes == null) {
                    return list;
                }
                for (ActivityManager.RunningAppProcessInfo p : processes) {
                    // Processes without a package list, or whose first package is this app, are
                    // left out.
                    if (p.pkgList == null || p.pkgList.length == 0 || p.pkgList[0].equals(context.getPackageName())) {
                        continue;
                    }
                    long size = ProcessUtil.getProcessMemory(context, p.pid);
                    CleanItem item = new CleanItem(p.pkgList[0], size);
                    item.setType(4);
                    // The progress title shows the process name, while the row keeps the package.
                    found(p.processName, size);
                    list.add(item);
                }
                return list;
            }

            List<File> find(File root, String path) {
                List<File> out = new ArrayList<>();
                // Example: rule Android/data/X/cache, where X is 32 hex digits, splits into four
                // segments. Plain segments are resolved by name, and X is compared with the MD5 of
                // every child's name, so several folders may match.
                find(root, path.split("/"), 0, out);
                return out;
            }

            void find(File dir, String[] segments, int i, List<File> out) {
                // All segments matched, so this path is a hit, whether file or folder.
                if (i == segments.length) {
                    out.add(dir);
                    return;
                }
                String segment = segments[i];
                if (MD5.matcher(segment).matches()) {
                    // listFiles is null for a file or an unreadable folder, which ends this
                    // branch.
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            if (segment.equals(HashUtil.md5(child.getName()))) {
                                find(child, segments, i + 1, out);
                            }
                        }
                    }
                } else {
                    File next = new File(dir, segment);
                    // A missing plain segment ends this branch without a hit.
                    if (next.exists()) {
                        find(next, segments, i + 1, out);
                    }
                }
            }

            void found(String path, long size) {
                // found is cumulative over the whole scan: rows of 2 MB then 5 MB post totals of 2
                // MB and 7 MB.
                found += size;
                // Delivered to this callback's handleMessage, which updates the shared fields.
                executor.post(this, Message.obtain(null, MSG_RESULT, new Object[]{path, found}));
            }

            void done(int type, List<CleanItem> items) {
                // arg1 carries the type so handleMessage can pick the group.
                executor.post(this, Message.obtain(null, MSG_GROUP, type, 0, items));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RESULT) {
                    Object[] result = (Object[]) msg.obj;
                    title = (String) result[0];
                    total = (Long) result[1];
                    notifyListeners(l -> l.onResult(title, total));
                    return;
                }
                // For MSG_GROUP, arg1 is the type and therefore the group index.
                CleanGroup group = groups.get(msg.arg1);
                long size = 0;
                for (CleanItem item : (List<CleanItem>) msg.obj) {
                    group.addChild(item);
                    size += item.getSize();
                }
                // Children are added before notifyChanged, and their summed size becomes the
                // group's original size.
                group.notifyChanged();
                group.setOriginalSize(size);
                group.setScanned(true);
                notifyListeners(l -> l.onProgress(msg.arg1));
            }

            @Override
            public void onComplete() {
                // Cleared before listeners run, so an onStart listener may call clean at once.
                running = false;
                ready = true;
                notifyListeners(SessionListener::onStart);
            }
        });
    }

    /**
     * Cleans the selected rows of a finished scan in the background: running apps are stopped,
     * files and folders deleted. The results are dropped afterwards; listeners get onCancel.
     */
    @Override
    public void clean() {
        // ready is false until a scan completes and again after a clean, so every clean needs a
        // fresh scan.
        if (!ready || running) {
            return;
        }
        ready = false;
        running = true;
        // The selection is captured here, before the job starts, so later changes to the groups do
        // not affect this clean.
        final List<CleanItem> selected = new ArrayList<>();
        for (CleanGroup group : groups) {
            for (Object child : group.getChildren()) {
                collect((CleanItem) child, selected);
            }
        }
        ServiceLocator.getInstance().getService(ImageLoader.class).execute(new ImageLoadCallback() {
            @Override
            public void doInBackground() {
                for (CleanItem item : selected) {
                    if (item.getType() == 4) {
                        // Type 4 rows hold a package name, which identifies the processes to stop.
                        ProcessUtil.killProcess(context, item.getPath());
                    } else {
                        // Folder and APK rows were created with their path as the package name, so
                        // this deletes that path.
                        CacheHelper.clean(CleanItem.packageNameOf(item), true);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Results are cleared but ready stays false, so scan must run again before another
                // clean.
                for (CleanGroup group : groups) {
                    group.reset();
                }
                total = 0;
                title = "";
                running = false;
                notifyListeners(SessionListener::onCancel);
            }
        });
    }

    /**
     * Depth-first. A row with children is never added itself, only its leaves, and a leaf whose
     * state is 1 is skipped. An app row of cache folders is therefore cleaned folder by folder.
     */
    private static void collect(CleanItem item, List<CleanItem> out) {
        if (item.hasChildren()) {
            for (Object child : item.getChildren()) {
                collect((CleanItem) child, out);
            }
        } else if (item.getState() != 1) {
            out.add(item);
        }
    }
}
