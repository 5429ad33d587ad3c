/*
 * Carries launch parameters between activities as Intent extras. startWithInfo writes a LaunchInfo
 * into a Bundle through toBundle and starts the target activity. parseInfo reads the same keys
 * back on the receiving side, so "from", "type", "is_empty_request" and "info" must stay the same
 * in both methods.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentHelper {

    public static void startWithInfo(Context context, Class<? extends Activity> cls, IntentHelper.LaunchInfo launchInfo) {
        // A null context or class makes the call do nothing. A null launchInfo still starts the
        // activity, just without extras.
        if (context == null || cls == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (launchInfo != null) {
            intent.putExtras(toBundle(launchInfo));
        }
        // Outside an Activity there is no task to join, so FLAG_ACTIVITY_NEW_TASK is required to
        // start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static IntentHelper.LaunchInfo parseInfo(Intent intent) {
        IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
        // With no intent or no extras, the defaults stay: from "main", type 0, flag false and info
        // empty. If extras exist but a key is missing, Bundle returns null, 0 or false, so from
        // becomes null rather than "main".
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                launchInfo.setFrom(extras.getString("from"));
                launchInfo.setType(extras.getInt("type"));
                launchInfo.setEmptyRequest(extras.getBoolean("is_empty_request"));
                launchInfo.setInfo(extras.getString("info"));
            }
        }
        return launchInfo;
    }

    public static Bundle toBundle(LaunchInfo launchInfo) {
        if (launchInfo == null)
            return null;
        Bundle bundle = new Bundle();
        bundle.putString("from", launchInfo.getFrom());
        bundle.putBoolean("is_empty_request", launchInfo.isEmptyRequest());
        bundle.putString("info", launchInfo.getInfo());
        bundle.putInt("type", launchInfo.getType());
        return bundle;
    }

    public static class LaunchInfo {

        public String from = "main";
        public int type = 0;
        public boolean emptyRequest = false;
        public String info = "";

        public LaunchInfo() {}

        public String getFrom() {
            return from;
        }

        public String getInfo() {
            return info;
        }

        public int getType() {
            return type;
        }

        public boolean isEmptyRequest() {
            return emptyRequest;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setEmptyRequest(boolean emptyRequest) {
            this.emptyRequest = emptyRequest;
        }
    }
}
