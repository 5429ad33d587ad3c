/*
 * Fills the clean_db tables from rule databases bundled as assets, then notifies listeners when
 * loading is done. init submits four tasks through the ImageLoader service's execute. syncPackages
 * turns cache rules for installed packages into table_cache rows, and loadAdRules and loadResidue
 * copy ad and residue rules when their tables are empty. loadResidueIds hashes each installed
 * package name into residueIds. Every task ends in onTaskDone, which counts down pendingTasks and,
 * at zero, notifies listeners with LoadTask::onLoaded and makes isInitialized true. Rule databases
 * are copied out of assets on first use and read with raw queries, and display names come from
 * language tables through queryLangName.
 */
package app.clean;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import app.boost.logic.service.ServiceLocator;
import framework.core.manager.api.ImageLoader;
import common.lib.core.impl.BaseObservable;
import framework.core.util.AppIconHelper;
import lib.common.utils.JsonUtil;

import app.clean.core.model.CacheEntry;
import app.clean.core.model.ResidueEntry;
import app.clean.core.util.AssetCopier;
import app.clean.core.util.HashUtil;
import app.clean.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class CleanLoader extends BaseObservable<LoadTask> implements CleanLoaderApi {
    public ImageLoader executor;
    public long startTime;
    public SharedPreferences prefs;
    /**
     * Filled by a background task in init, so the list is complete only once isInitialized returns
     * true.
     */
    public List<Long> residueIds = new ArrayList();
    public Context context;
    /**
     * Starts at the number of tasks init submits. If the number of tasks changes, this count must
     * change with it, or onLoaded fires early or never.
     */
    public AtomicInteger pendingTasks = new AtomicInteger(4);

    public final void loadResidue() {
        // The import is skipped whenever table_residue already has rows.
        Map<String, ResidueEntry> residueMap = CleanDbHelper.getInstance().getResidueMap();
        if (residueMap == null || residueMap.isEmpty()) {
            String path = getDbPath(context, "residue.db");
            SQLiteDatabase db = openDatabase(context, path, "ad_rule.zip");
            if (db == null) {
                return;
            }

            // Rows of contenttype 101 are the ones loadAdRules takes. Rows without pkgs are left
            // out, so every rule kept has owner ids to resolve.
            String sql = "select dir,pkgs,langnamealert from pathquery where contenttype!=101 and pkgs is not null";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String dir = cursor.getString(0);
                String pkgs = cursor.getString(1);
                String langIds = cursor.getString(2);

                // Stored paths use '+' between segments, so "Android+data" becomes "Android/data".
                dir = dir.replace("+", "/");
                String[] idsArr = pkgs.split(",");
                StringBuilder sb = new StringBuilder();
                for (String id : idsArr) {
                    // Each id is resolved to its owner's package id. The package ids are joined
                    // as "12,34,", and the trailing comma is cut below.
                    String sql2 = "select pkg from pkgresidual where pkgid=" + id;
                    // An id with no row in pkgresidual is left out.
                    Cursor cursor2 = db.rawQuery(sql2, null);
                    if (cursor2.moveToNext()) {
                        String pkgId = cursor2.getString(0);
                        sb.append(pkgId).append(",");
                    }
                    cursor2.close();
                }
                // A rule none of whose owners is known is skipped.
                if (sb.length() == 0) {
                    continue;
                }
                String pkgIds = sb.substring(0, sb.length() - 1);
                // langIds lists language-tagged name ids, and queryLangName picks the English name
                // from the langname table.
                String langName = queryLangName(db, "name", "langname", langIds);

                CleanDbHelper.getInstance().insertResidue(new ResidueEntry(dir, pkgIds, langName));
            }
            cursor.close();
            db.close();
        }
    }

    public final void onTaskDone() {
        // listeners are told once all four load tasks have finished
        if (this.pendingTasks.decrementAndGet() == 0) {
            Logger.log("db init complete:" + (System.currentTimeMillis() - this.startTime));
            notifyListeners(LoadTask::onLoaded);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        this.startTime = System.currentTimeMillis();
        // Holds pk_list, the installed-package list saved after the last successful cache scan,
        // which syncPackages compares against.
        this.prefs = context.getSharedPreferences("clean_db", Context.MODE_PRIVATE);
        this.executor = ServiceLocator.getInstance().getService(ImageLoader.class);
        // Each task calls onTaskDone after its work, including when the work returns early, so the
        // count can still reach zero.
        this.executor.execute(() -> {
            syncPackages();
            onTaskDone();
        });
        this.executor.execute(() -> {
            loadAdRules();
            onTaskDone();
        });
        this.executor.execute(() -> {
            loadResidue();
            onTaskDone();
        });
        this.executor.execute(() -> {
            loadResidueIds();
            onTaskDone();
        });
    }

    public final void loadAdRules() {
        // Skipped whenever table_ad already has rows.
        Map<String, String> adMap = CleanDbHelper.getInstance().getAdMap();
        if (adMap == null || adMap.isEmpty()) {
            String path = getDbPath(context, "ad_rule.db");
            SQLiteDatabase db = openDatabase(context, path, "ad_rule.zip");
            if (db == null) {
                return;
            }
            // Only contenttype 101 rows are ad rules here; loadResidue reads the rest.
            String sql = "select dir,langnamealert from pathquery where contenttype=101";
            Cursor cr = db.rawQuery(sql, null);
            if (cr == null) {
                return;
            }

            while (cr.moveToNext()) {
                String dir = cr.getString(0);
                String langIds = cr.getString(1);

                dir = dir.replace("+", "/");
                String langName = queryLangName(db, "name", "langname", langIds);

                CleanDbHelper.getInstance().insertAd(dir, langName);
            }
            cr.close();
            db.close();
        }
    }

    public final void syncPackages() {
        try {
            // A null list stops the sync without touching the table or pk_list.
            List<String> apkList = AppIconHelper.getInstalledPackages(context);
            if (apkList == null) {
                return;
            }
            // An empty or malformed saved value makes the JSONArray constructor throw. pkgList
            // then stays empty, which forces a full scan.
            String pkgJSON = prefs.getString("pk_list", "");
            List<String> pkgList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(pkgJSON);
                JsonUtil.parseList(jsonArray, pkgList, String.class, String.class, String.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean isSuc = false;
            // With no saved list, every installed package is scanned.
            if (pkgList.isEmpty()) {
                isSuc = scanCacheRules(apkList);
            } else {
                // Otherwise only the difference is applied. Example: saved [a, b] and installed
                // [b, c] delete the rows of a, scan only c, and then save [b, c].
                for (String pk : pkgList) {
                    if (!apkList.contains(pk)) {
                        CleanDbHelper.getInstance().deleteCache(pk);
                    }
                }
                List<String> scanList = new ArrayList();
                for (String pk : apkList) {
                    if (!pkgList.contains(pk)) {
                        scanList.add(pk);
                    }
                }
                isSuc = scanCacheRules(scanList);
            }
            // The list is saved only when the rule database opened, so packages from a failed scan
            // are scanned again on the next sync.
            if (isSuc) {
                savePackageList(apkList);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    public final void loadResidueIds() {
        List<String> apkList = AppIconHelper.getInstalledPackages(context);
        if (apkList == null) {
            return;
        }
        for (String apk : apkList) {
            // Each installed package name is reduced to the same HashUtil.hash value that
            // scanCacheRules looks up in the pkg table.
            this.residueIds.add(HashUtil.hash(apk));
        }
    }

    @Override
    public List<Long> getResidueIds() {
        // Returns the live list, not a copy.
        return this.residueIds;
    }

    @Override
    public boolean isInitialized() {
        return this.pendingTasks.get() == 0;
    }

    /**
     * Returns true whenever the rule database opens, even if no package has rules. Returns false
     * only when the database cannot be opened.
     */
    public final boolean scanCacheRules(List<String> apkList) {
        String path = getDbPath(context, "cache_rule.db");
        SQLiteDatabase db = openDatabase(context, path, "cache_rule.zip");
        if (db == null) {
            return false;
        }
        for (String pkg : apkList) {
            Cursor cursor = null;
            // Packages are matched by the hash of their name, and a package with no pkg row adds
            // nothing.
            cursor = db.rawQuery("select _id from pkg where pkgid = " + HashUtil.hash(pkg), null);
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(0);
                cursor.close();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                // Only paths whose cleanpro is 0 or 1 become cache rules.
                String sql2 = "select pathid,langnamedesc from pathinfo where pkgid = " + id + " and (cleanpro = 1 or cleanpro =0 )";
                Cursor cursor2 = db.rawQuery(sql2, null);
                if (cursor2 == null) {
                    continue;
                }
                while (cursor2.moveToNext()) {
                    String pathId = cursor2.getString(0);
                    // The description is the English abbreviation from query_abbrev, chosen by
                    // queryLangName.
                    String desc = queryLangName(db, "abbrev", "query_abbrev", cursor2.getString(1));

                    String sql3 = "select dir from pathdata where _id = " + pathId;
                    Cursor cursor3 = db.rawQuery(sql3, null);
                    while (cursor3.moveToNext()) {
                        // resolvePath returns null for paths that contain "//", and an empty
                        // result is dropped as well.
                        String modelPath = resolvePath(db, cursor3.getString(0));
                        if (TextUtils.isEmpty(modelPath)) {
                            continue;
                        }
                        CacheEntry e = new CacheEntry(modelPath, pkg, desc);
                        CleanDbHelper.getInstance().insertCache(e);
                    }
                    cursor3.close();
                }
                cursor2.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return true;
    }

    public final void savePackageList(List<String> apkList) {
        JSONArray json = new JSONArray(apkList);
        prefs.edit().putString("pk_list", json.toString()).apply();
    }

    /**
     * Returns the md5 stored for a dirmd5 id, or "" when no row exists, which leaves an empty
     * segment in the built path.
     */
    public final String queryMd5(SQLiteDatabase db, String mdid) {
        String md5Sql = "select md5 from dirmd5 where _id = " + mdid;
        Cursor md5Cursor = db.rawQuery(md5Sql, null);
        if (md5Cursor != null && md5Cursor.moveToFirst()) {
            String md5 = md5Cursor.getString(0);
            md5Cursor.close();
            return md5;
        }
        if (md5Cursor != null) {
            md5Cursor.close();
        }
        return "";
    }

    /**
     * Builds a path from '+'-separated segments; numeric segments are ids in dirmd5
     * and are replaced by their md5. Paths containing "//" are skipped.
     */
    public final String resolvePath(SQLiteDatabase db, String rawPath) {
        if (rawPath.contains("//")) {
            return null;
        }
        // Example: "Android+data+123" splits into three parts and builds "/Android/data/" plus the
        // md5 stored for id 123. substring(1) then drops the leading '/'.
        String[] parts = rawPath.split("\\+");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (isNumeric(p)) {
                // A segment that already starts with '/' gets no extra separator.
                if (!p.startsWith("/")) {
                    sb.append("/");
                }
                String md5 = queryMd5(db, p);
                sb.append(md5);
            } else {
                String[] parts2 = p.split("//");
                for (String p2 : parts2) {
                    if (isNumeric(p2)) {
                        if (!p.startsWith("/")) {
                            sb.append("/");
                        }
                        String md5 = queryMd5(db, p2);
                        sb.append(md5);
                    } else {
                        if (!p.startsWith("/")) {
                            sb.append("/");
                        }
                        sb.append(p2);
                    }
                }
            }
        }
        return sb.toString().substring(1);
    }

    /**
     * Looks up the first non-empty English text for the ids listed in the "en" part of langIds.
     */
    public final String queryLangName(SQLiteDatabase db, String codeKey, String tableName, String langIds) {
        String name = "";
        // Example: "zh:3|en:7,8" gives the en part "en:7,8", so rows 7 and 8 are read in turn and
        // the first non-empty value is returned.
        for (String desc : langIds.split("\\|")) {
            // Any part whose text contains "en" is taken, and the loop stops after the first such
            // part.
            if (desc.contains("en")) {
                String[] ids = desc.split(":")[1].split(",");
                for (String id : ids) {
                    Cursor langNameC = db.rawQuery("select " + codeKey + " from " + tableName + " where _id = " + id, null);
                    if (langNameC != null && langNameC.moveToFirst()) {
                        name = langNameC.getString(0);
                        langNameC.close();
                        if (!TextUtils.isEmpty(name)) {
                            return name;
                        }
                    } else if (langNameC != null) {
                        langNameC.close();
                    }
                }
                break;
            }
        }
        // With no usable row this is "", or the last value read if every row held an empty value.
        return name;
    }

    public boolean isNumeric(String str) {
        boolean res = false;
        Pattern pattern;
        Matcher macher;
        // The pattern allows zero digits, so an empty string also counts as numeric.
        pattern = Pattern.compile("[0-9]*");
        macher = pattern.matcher(str);
        res = macher.matches();
        if (!res) {
            return false;
        }
        return true;
    }

    public String getDbPath(Context context, String dbName) {
        // The app's own databases folder, which holds for every user and profile.
        return context.getDatabasePath(dbName).getPath();
    }

    public SQLiteDatabase openDatabase(Context context, String databasePath, String assetZip) {
        try {
            File databaseFile = new File(databasePath);
            if (!databaseFile.exists()) {
                // The rule database is copied out of assets only when the file is missing, so an
                // existing copy is reused as is.
                AssetCopier.copy(context, "databases/" + assetZip, databasePath);
            }
            // Returns null if copying or opening throws, and each caller then skips its work.
            return SQLiteDatabase.openOrCreateDatabase(databasePath, null);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
