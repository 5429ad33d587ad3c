/*
 * Finds removable storage items by querying the MediaStore external files table three times: APK
 * files, files of at least 200 MiB, and log files grouped into today, the previous seven days and
 * earlier. startScan runs the three queries in order inside an ImageLoader callback's
 * doInBackground and hands each result list to service.post tagged with a type code. handleMessage
 * turns each message into an onResult call. The started flag blocks a second scan until onComplete
 * clears it, and cancelled is checked between queries. Every query drops rows whose path fails
 * CacheHelper.exists.
 */
package app.junk;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;

import app.boost.logic.service.ServiceLocator;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.manager.api.ImageLoader;
import common.lib.core.impl.BaseObservable;
import framework.core.util.AppIconHelper;
import framework.core.util.CacheHelper;
import app.util.ApkUtil;

import com.smart.clean.phone.boost.app.R;

import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;
import cleaner.booster.app.feature.model.deepclean.items.InstalledAppItem;
import cleaner.booster.app.feature.model.deepclean.items.LargeFileItem;
import cleaner.booster.app.feature.model.deepclean.items.LogItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Scans external storage for APK files, large files and log files.
 */

public class JunkScanner extends BaseObservable<JunkScanContract.JunkScanListener> implements JunkScanContract {
    /**
     * Set by startScan and cleared in onComplete; while true, further startScan calls return at
     * once and notify no one.
     */
    public boolean started = false;
    /**
     * Read only between the three queries, so setting it lets a running query finish and post its
     * list but skips the queries after it; startScan resets it.
     */
    public boolean cancelled = false;

    @Override
    public void startScan() {
        if (started) {
            return;
        }
        started = true;
        cancelled = false;
        // Listeners get onScanStarted as the scan begins and onScanCompleted when the background
        // work completes.
        notifyListeners(JunkScanListener::onScanStarted);
        final ImageLoader service = ServiceLocator.getInstance().getService(ImageLoader.class);
        ImageLoadCallback callback = new ImageLoadCallback() {
            @Override
            public void onComplete() {
                started = false;
                JunkScanner.this.notifyListeners(JunkScanListener::onScanCompleted);
            }

            @Override
            public void doInBackground() {
                // A cancel set before this point skips every query, so no onResult is posted for
                // this scan.
                if (cancelled) {
                    return;
                }
                // Type codes are tied to the query: 1 for APK files, 0 for large files, 2 for
                // logs, posted in that order.
                List<DeepCleanItem> apkFiles = queryApkFiles();
                Message apkMsg = Message.obtain();
                apkMsg.what = 1;
                apkMsg.obj = apkFiles;
                service.post(this, apkMsg);

                if (cancelled) {
                    return;
                }
                List<DeepCleanItem> largeFiles = queryLargeFiles();
                Message largeMsg = Message.obtain();
                largeMsg.what = 0;
                largeMsg.obj = largeFiles;
                service.post(this, largeMsg);

                if (cancelled) {
                    return;
                }
                List<DeepCleanItem> logFiles = queryLogFiles();
                Message logMsg = Message.obtain();
                logMsg.what = 2;
                logMsg.obj = logFiles;
                service.post(this, logMsg);
            }

            @Override
            public void handleMessage(final Message message) {
                if (message == null) {
                    return;
                }
                // The cast holds because every post above carries a List of DeepCleanItem;
                // message.what becomes the onResult type.
                final List<DeepCleanItem> list = (List<DeepCleanItem>) message.obj;
                JunkScanner.this.notifyListeners(listener -> listener.onResult(message.what, list));
            }
        };
        service.execute(callback);
    }

    /**
     * Returns APK entries in ascending size order; on an exception it returns whatever was
     * collected before it, possibly an empty list.
     */
    public List<DeepCleanItem> queryApkFiles() {
        List<DeepCleanItem> ret = new ArrayList<>();
        try {
            Context context = ServiceLocator.getContext();
            // SQLite LIKE ignores ASCII case, so paths ending in .APK match as well as .apk.
            Cursor apkCursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.MediaColumns.TITLE }, "_data LIKE '%.apk'", null, MediaStore.Files.FileColumns.SIZE + " asc");
            if (apkCursor == null) {
                return ret;
            }
            while (apkCursor.moveToNext()) {
                int pathIndex = apkCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                String path = apkCursor.getString(pathIndex);
                // Rows whose path fails this check are skipped and add nothing to the list.
                if (CacheHelper.exists(path)) {
                    int sizeIndex = apkCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    long size = apkCursor.getLong(sizeIndex);
                    InstalledAppItem appItem = new InstalledAppItem();

                    appItem.setPath(path);
                    appItem.setIcon(ApkUtil.getApkIcon(context, path));
                    appItem.setSize(size);
                    ret.add(appItem);
                }
            }
            apkCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public List<DeepCleanItem> queryLargeFiles() {
        List<DeepCleanItem> ret = new ArrayList<>();
        // 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in int before widening to long;
        // the filter is >=, so a file of exactly that size qualifies.
        final long LARGE_FILE_SIZE = 200 * 1024 * 1024;
        try {
            Context context = ServiceLocator.getContext();
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.MediaColumns.TITLE }, MediaStore.Files.FileColumns.SIZE + " >= ?",
                    new String[] { LARGE_FILE_SIZE + "" }, MediaStore.Files.FileColumns.SIZE + " asc");
            if (cursor == null) {
                return ret;
            }
            while (cursor.moveToNext()) {
                int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                String path = cursor.getString(pathIndex);
                String name = AppIconHelper.getFileName(context, path);
                if (CacheHelper.exists(path)) {
                    int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                    long size = cursor.getLong(sizeIndex);
                    LargeFileItem item = new LargeFileItem();

                    item.setName(name);
                    item.setPath(path);
                    String ext = CacheHelper.getExtension(path);
                    item.setExtension(ext);
                    item.setSize(size);
                    ret.add(item);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * If no exception occurs, returns exactly three LogItems, today, previous seven days, earlier,
     * each summing its files' sizes, and adds an item even when its cursor is null or empty. The
     * filter matches names ending in .log or containing log before a .txt ending, e.g.
     * catalog.txt.
     */
    public List<DeepCleanItem> queryLogFiles() {
        List<DeepCleanItem> ret = new ArrayList<>();
        try {
            Context context = ServiceLocator.getContext();
            // MediaStore stores date_modified in seconds
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.MediaColumns.TITLE }, "(_data like '%.log' OR _data like '%log%.txt') AND " + MediaStore.Files.FileColumns.DATE_MODIFIED + " >= ? AND " + MediaStore.Files.FileColumns.DATE_MODIFIED + " < ? ",
                    new String[] { this.getTodayStartStamp() / 1000L + "", this.getTodayEndStamp() / 1000L + "" }, MediaStore.Files.FileColumns.DATA + " asc");
            LogItem item = new LogItem();
            item.setTitle(context.getString(R.string.title_log_today));
            fillFromCursor(item, cursor);
            ret.add(item);

            // This range is [midnight minus seven days, midnight), sharing its bound with today's
            // range, so no file lands in both.
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.MediaColumns.TITLE }, "(_data like '%.log' OR _data like '%log%.txt') AND " + MediaStore.Files.FileColumns.DATE_MODIFIED + " >= ? AND " + MediaStore.Files.FileColumns.DATE_MODIFIED + " < ? ",
                    new String[] { this.getLast7DaysStartStamp() / 1000L + "", this.getTodayStartStamp() / 1000L + "" }, MediaStore.Files.FileColumns.DATA + " asc");
            item = new LogItem();
            item.setTitle(context.getString(R.string.title_log_last_7days));
            fillFromCursor(item, cursor);
            ret.add(item);

            // Only an upper bound here, so every matching file older than seven days before
            // today's midnight falls in this bucket; files dated from tomorrow on fall in none.
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.MediaColumns.TITLE }, "(_data like '%.log' OR _data like '%log%.txt') AND " + MediaStore.Files.FileColumns.DATE_MODIFIED + " < ?",
                    new String[] { this.getLast7DaysStartStamp() / 1000L + "" }, MediaStore.Files.FileColumns.DATA + " asc");
            item = new LogItem();
            item.setTitle(context.getString(R.string.title_log_earlier));
            fillFromCursor(item, cursor);
            ret.add(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Adds each passing path to the item and its size to the running total, so the item's size
     * ends as the sum over its files; the cursor is closed after the last row.
     */
    public final void fillFromCursor(LogItem item, Cursor cursor) {
        if (item == null || cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            String path = cursor.getString(pathIndex);

            if (CacheHelper.exists(path)) {
                int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                long size = cursor.getLong(sizeIndex);

                item.addPath(path);
                item.setSize(item.getSize() + size);
            }
        }
        cursor.close();
    }

    /**
     * Midnight at the start of the current day in the default time zone, in epoch milliseconds.
     */
    private long getTodayStartStamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long getTodayEndStamp() {
        // Adds a fixed 86,400,000 ms, so on a daylight-saving change day the range ends an hour
        // off the next local midnight.
        return getTodayStartStamp() + 24 * 60 * 60 * 1000;
    }

    private long getLast7DaysStartStamp() {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 still fits in int; the result is seven
        // fixed-length days before today's midnight.
        return getTodayStartStamp() - 7 * 24 * 60 * 60 * 1000;
    }

}
