/*
 * The String-path methods check for a null or empty path first, then use the File-based sizeOf and
 * delete, which AppIconHelper also calls directly.
 */
package framework.core.util;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers: existence, size (a directory counts all it holds), extension and deletion. Paths
 * that cannot be read count as empty.
 */
public class CacheHelper {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : sizeOf(new File(path));
    }

    /** The text after the last '.' of the file name, or "" when there is none. */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Examples: a.tar.gz gives gz, README gives an empty string, and .nomedia gives nomedia.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Deletes a file, or a directory's content and, when deleteRoot is set, the directory too. */
    public static void clean(String path, boolean deleteRoot) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path), deleteRoot);
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // A missing path is neither a file nor a directory and lands here; listFiles is null for
        // it or for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    static void delete(File file, boolean deleteRoot) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted along with themselves, depth first, so a directory
                // is empty by the time its own delete runs; delete results are not checked.
                delete(child, true);
            }
        }
        if (deleteRoot) {
            file.delete();
        }
    }
}
