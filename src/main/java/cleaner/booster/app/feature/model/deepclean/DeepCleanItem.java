package cleaner.booster.app.feature.model.deepclean;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One row of the deep-clean list: a file found on storage. Items start checked, so a finished
 * scan offers everything it found for cleaning.
 */
public abstract class DeepCleanItem {
    public String path;
    public Drawable icon;
    public long size;
    public boolean checked = true;

    public abstract String getLabel();

    /**
     * Only APK items have a package; file items return null.
     */
    public String getPackageName() {
        return null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * fromUser tells a tap on the row from a change made by its group; the flag is the same.
     */
    public void setChecked(boolean checked, boolean fromUser) {
        this.checked = checked;
    }

    /**
     * Deletes the file. Runs on a worker thread.
     */
    public void delete() {
        if (path != null) {
            new File(path).delete();
        }
    }
}
