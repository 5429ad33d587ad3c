/*
 * Finds this process's name by matching its pid among the running app processes and compares it
 * with the package name. Any failure to learn the name (no context, no ActivityManager, no
 * matching entry) counts as the main process, 1.
 */
package lib.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

import app.boost.logic.service.ServiceLocator;

/**
 * Which of the app's processes this is: 1 for the main process (named as the package), 2 for any
 * other.
 */
public class ProcessUtil {

    public static int getProcessType() {
        Context context = ServiceLocator.getContext();
        if (context == null) {
            return 1;
        }
        String name = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    name = info.processName;
                }
            }
        }
        // Example: a process named com.x:push differs from package com.x, giving 2.
        return name == null || name.equals(context.getPackageName()) ? 1 : 2;
    }
}
