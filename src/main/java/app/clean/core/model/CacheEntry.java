package app.clean.core.model;

/**
 * A cache rule of one installed app: a folder under external storage (relative path, segments
 * that are 32 hex digits stand for an MD5 of the real folder name) and its description.
 */
public class CacheEntry {
    public String path;
    public String packageName;
    public String desc;

    public CacheEntry(String path, String packageName, String desc) {
        this.path = path;
        this.packageName = packageName;
        this.desc = desc;
    }
}
