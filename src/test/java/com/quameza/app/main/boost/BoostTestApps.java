/*
 * Helpers shared by the boost tests. install registers a package with Robolectric's package
 * manager, backed by a temp file of exactly the given size, so the size totals the screens show
 * are known in advance. idleUntil interleaves real waits with looper idling, so results that
 * worker threads post back to the main thread get run.
 */
package com.quameza.app.main.boost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/** Installs user apps with an APK file of a known size, and waits for the scan's worker thread. */
final class BoostTestApps {
    private BoostTestApps() {
    }

    static void install(Context context, String packageName, long size) throws IOException {
        // createTempFile needs a prefix of at least three characters; package names here are
        // longer.
        File apk = File.createTempFile(packageName, ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength sizes the file without writing data; the totals the tests assert equal
            // these lengths.
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        // A sized drawable gives the listed row an icon to draw.
        GradientDrawable icon = new GradientDrawable();
        icon.setSize(48, 48);
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, icon);
    }

    /** Runs the main looper until the condition holds; the listing sleeps 600 ms per app. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about 10 s of real time and as much looper time. On
        // time-out it returns quietly and leaves the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
