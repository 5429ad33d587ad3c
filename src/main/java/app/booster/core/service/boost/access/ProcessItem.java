package app.booster.core.service.boost.access;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
