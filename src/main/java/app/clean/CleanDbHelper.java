/*
 * Keeps the cleaner's rules in a local SQLite database named clean_db, at schema version 1, with
 * one table each for cache, ad and residue rules. The insert methods write single rows with bound
 * arguments. The three getters each read a whole table once into a HashMap keyed by path and
 * return that same map on later calls. One shared instance, built with the class, serves all
 * callers. Failures are logged or printed and become a false result or a possibly empty map rather
 * than being thrown.
 */
package app.clean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.boost.logic.service.ServiceLocator;
import app.clean.core.model.CacheEntry;
import app.clean.core.model.ResidueEntry;

import app.clean.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanDbHelper extends SQLiteOpenHelper {

    /**
     * Built when the class loads, so ServiceLocator.getContext() must already return a context the
     * first time the class is touched.
     */
    public static CleanDbHelper sInstance = new CleanDbHelper();

    /**
     * Stores one residue rule. pkgs is kept as the comma-joined id string that getResidueMap later
     * splits back into numbers. Returns false, after logging the message, if the write throws.
     */
    public boolean insertResidue(ResidueEntry residueEntry) {
        boolean ret = false;
        try {
            String sql = String.format(
                    "insert into %s(path,pkgs,name) values (?,?,?)",
                    TABLE_RESIDUE);

            this.getWritableDatabase().execSQL(sql,
                    new Object[]{residueEntry.path, residueEntry.pkgs, residueEntry.name});
            ret = true;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return ret;
    }

    public static final String TABLE_CACHE = "table_cache";
    /**
     * Filled lazily by getCacheMap. insertCache and deleteCache change only the table, so a map
     * that is already loaded keeps its old rows.
     */
    public Map<String, CacheEntry> cacheMap;

    /**
     * Cached cleanup rules, keyed by path.
     */
    public Map<String, CacheEntry> getCacheMap() {
        // A non-empty map is reused as is. A null or empty one triggers a fresh read, so an empty
        // table is queried again on every call.
        if (cacheMap != null && !cacheMap.isEmpty()) {
            return cacheMap;
        }
        cacheMap = new HashMap<>();
        try {
            String sql = String.format("select * from %s", TABLE_CACHE);
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Indexes follow the column order from onCreate: 0 is id, then packagename, path
                // and desc.
                String packageName = cursor.getString(1);
                String dir = cursor.getString(2);
                String langName = cursor.getString(3);
                // Rows that share a path collapse to one entry, and the last row read wins.
                cacheMap.put(dir, new CacheEntry(dir, packageName, langName));
            }
            cursor.close();
        } catch (Exception ex) {

        }
        return cacheMap;
    }

    public static final String TABLE_AD = "table_ad";
    public Map<String, String> adMap;

    /**
     * Ad rules: path to name.
     */
    public Map<String, String> getAdMap() {
        if (adMap != null && !adMap.isEmpty()) {
            return adMap;
        }
        adMap = new HashMap<>();
        try {
            String sql = String.format("select * from %s", TABLE_AD);
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Column 1 is path and column 2 is name, per the table_ad layout in onCreate.
                String dir = cursor.getString(1);
                String langName = cursor.getString(2);
                adMap.put(dir, langName);
            }
            cursor.close();
        } catch (Exception ex) {

        }
        return adMap;
    }

    public static final String TABLE_RESIDUE = "table_residue";
    public Map<String, ResidueEntry> residueMap;

    /**
     * Residue rules keyed by path; each entry holds the path, package ids and name.
     */
    public Map<String, ResidueEntry> getResidueMap() {
        if (residueMap != null && !residueMap.isEmpty()) {
            return residueMap;
        }
        residueMap = new HashMap<>();
        try {
            String sql = String.format("select * from %s", TABLE_RESIDUE);
            Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);

            while (cursor.moveToNext()) {
                String dir = cursor.getString(1);
                String pkgs = cursor.getString(2);
                String langName = cursor.getString(3);

                ResidueEntry residueEntry = new ResidueEntry();
                residueEntry.path = dir;
                residueEntry.pkgs = pkgs;
                // Example: pkgs "12,34,x" yields pkgIds [12, 34]. An entry that fails Long.valueOf
                // is printed and dropped, and the rest of the row is kept.
                String[] pkgIds = pkgs.split(",");
                List<Long> ids = new ArrayList<>();
                for (String pid : pkgIds) {
                    try {
                        ids.add(Long.valueOf(pid));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                residueEntry.pkgIds = ids;
                residueEntry.name = langName;
                residueMap.put(dir, residueEntry);
            }
            cursor.close();
        } catch (Exception ex) {
            // A failure here, including a null pkgs column, ends the read, and rows loaded before
            // it stay in the map.
            ex.printStackTrace();
        }
        return residueMap;
    }


    public CleanDbHelper() {
        // Nothing is opened yet. The file is created or opened on the first getReadableDatabase or
        // getWritableDatabase call, which runs onCreate for a new file.
        super(ServiceLocator.getContext(), "clean_db", null, 1);
    }

    public static CleanDbHelper getInstance() {
        return sInstance;
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table has an autoincrement id in column 0, so the getters read data from index 1
        // onward.
        String sql_cache = String.format(
                "create table %s(id integer primary key autoincrement,packagename varchar(64),path varchar(128),desc varchar(64))",
                TABLE_CACHE);
        db.execSQL(sql_cache);

        String sql_ad = String.format(
                "create table %s(id integer primary key autoincrement,path varchar(128),name varchar(64))",
                TABLE_AD);
        db.execSQL(sql_ad);

        String sql_residue = String.format(
                "create table %s(id integer primary key autoincrement,path varchar(128),pkgs varchar(128),name varchar(64))",
                TABLE_RESIDUE);
        db.execSQL(sql_residue);
    }

    /**
     * db version 更新的时候调
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Adds one ad rule row. The same path may be inserted more than once, and getAdMap keeps only
     * the last of them.
     */
    public boolean insertAd(String dir, String langName) {
        boolean ret = false;
        try {
            String sql = String.format(
                    "insert into %s(path,name) values (?,?)",
                    TABLE_AD);

            this.getWritableDatabase().execSQL(sql, new Object[]{dir, langName});

            ret = true;
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return ret;
    }

    /**
     * Returns false for a null entry or when the write throws. On a failed write the message is
     * logged and the stack trace printed.
     */
    public boolean insertCache(CacheEntry e) {
        if (e == null) {
            return false;
        }
        boolean ret = false;
        try {
            String sql = String.format(
                    "insert into %s(packagename,path,desc) values (?,?,?)",
                    TABLE_CACHE);

            this.getWritableDatabase().execSQL(sql, new Object[]{e.packageName, e.path, e.desc});

            ret = true;
        } catch (Exception ex) {
            Logger.log("添加异常：" + ex.getMessage());
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes every cache row owned by the package; syncPackages calls it for packages no longer
     * installed. Errors are printed and otherwise ignored.
     */
    public void deleteCache(String pkgName) {
        String sql = String.format("delete from %s where packagename=?", TABLE_CACHE);
        try {
            this.getWritableDatabase().execSQL(sql, new Object[]{pkgName});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
