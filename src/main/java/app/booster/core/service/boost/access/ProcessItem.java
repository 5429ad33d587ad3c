package app.booster.core.service.boost.access;

import android.app.Activity;

import app.util.ProcessUtil;

/**
 * One app to force-stop: its settings page is opened from the activity that asked for the run.
 */
public class ProcessItem {
    public final int type;
    public final String packageName;
    public final Activity activity;

    public ProcessItem(int type, String packageName, Activity activity) {
        this.type = type;
        this.packageName = packageName;
        this.activity = activity;
    }

    public void open() {
        ProcessUtil.openAppSettings(activity, packageName);
    }
}
