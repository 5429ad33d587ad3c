/*
 * Runs the whole app under Robolectric as a scripted session and records every screen it reaches.
 * start first seeds external storage and the package manager, then loops. Each turn either
 * launches the pending intent or applies the next user action. nextScreen drains started intents,
 * answers permission requests and maps implicit intents to this app's activities. launch creates
 * activities or redelivers to a live singleTask one. Each shown screen is printed through
 * visibleTexts and drawn by writePicture. idle must follow every launch or action so that posted
 * and background work lands before the next intent is looked for.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): the host's part only. Robolectric creates the application from the manifest;
 * this launches the launcher activity the manifest declares, lets time run past the splash delay, follows each
 * activity that is started, prints each screen's visible texts and writes its picture to target/screens/.
 * The system's permission dialog is answered "allow". A user's keys may be given in order with
 * -Dstart.actions=back,rl_main,... (Back, or a tap on the view of that id, each on the screen shown then; the
 * started activity is followed); "unlock" unlocks the device and "wait:N" lets N minutes pass. A singleTask
 * activity that is still running gets the new intent instead of a second instance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Caps the session so a chain of activities that keep starting one another still ends.
     */
    private static final int MAX_SCREENS = 20;
    /**
     * Keyed by activity class name. Only the latest controller per class is kept, and entries are
     * never removed, so launch checks isFinishing before reusing one.
     */
    private final Map<String, ActivityController<? extends Activity>> running = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A prepared storage for the junk scan: an app cache, an ad folder, a removed app's leftover and an APK.
        for (String path : new String[]{"Android/data/" + app.getPackageName() + "/cache/web.tmp", ".adcache/ad.bin",
                "KwaiVideo/clip.mp4", "Download/old.apk"}) {
            // Each seeded file holds 256 KiB of zeros. getParentFile().mkdirs() creates the folder
            // path first.
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[256 * 1024]);
            }
        }
        // Three user apps for the boost screens, each with an APK file of its size.
        for (String label : new String[]{"Chat", "Game", "Music"}) {
            File apk = new File(app.getCacheDir(), label + ".apk");
            try (FileOutputStream out = new FileOutputStream(apk)) {
                // The size in MiB is the label's length minus 2: Chat 2, Game 2, Music 3.
                out.write(new byte[(label.length() - 2) * 1024 * 1024]);
            }
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.sourceDir = apk.getPath();
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity matching the launcher intent is used. If the manifest declares none,
        // get(0) throws.
        Intent next = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        List<String> actions = new ArrayList<>();
        // Splitting an empty property yields one empty string, and "a,,b" yields an empty middle
        // entry. The isEmpty check drops both.
        for (String action : System.getProperty("start.actions", "").split(",")) {
            if (!action.isEmpty()) {
                actions.add(action);
            }
        }
        Activity activity = null;
        for (int i = 1; i <= MAX_SCREENS; i++) {
            if (next == null) {
                // With no intent pending, the loop can only go on by applying a user action to a
                // shown screen.
                if (activity == null || actions.isEmpty()) {
                    break;
                }
                String action = actions.remove(0);
                System.out.println("--- user: " + action);
                if ("unlock".equals(action)) {
                    app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
                } else if (action.startsWith("wait:")) {
                    // The text after "wait:" is a number of minutes of looper time.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(action.substring(5))));
                } else if ("back".equals(action)) {
                    // A down and an up event together make a full Back press, which the activity
                    // handles as a key release.
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    // a tap on the view with that id name
                    int id = activity.getResources().getIdentifier(action, "id", app.getPackageName());
                    activity.findViewById(id).performClick();
                }
                idle();
                next = nextScreen(app, activity);
                // The action opened or closed a screen, so the screen number is not used up. The
                // next turn launches the new intent, or finds nothing more to do, under the same
                // number.
                if (next != null || activity.isFinishing()) {
                    i--;
                    continue;
                }
                // Nothing was opened or closed: the same screen is shown again, as the action left it.
            } else {
                // A screen launched here may already have started another. That intent is kept in
                // next and launched on the following turn, after this screen is recorded.
                activity = launch(next);
                idle();
                next = nextScreen(app, activity);
            }
            String name = activity.getClass().getSimpleName();
            System.out.println("=== screen " + i + ": " + name);
            View root = activity.getWindow().getDecorView();
            for (String text : visibleTexts(root, new ArrayList<>())) {
                System.out.println("  " + text);
            }
            // For example, screen 3 of MainActivity becomes "03-MainActivity.png".
            File png = new File(dir, String.format("%02d-%s.png", i, name));
            writePicture(root, png);
            System.out.println("  picture: " + png);
        }
    }

    private static void idle() {
        // Three seconds of looper time cover posted delays such as the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Background work (such as the junk scan) runs on real threads: give it time, then run what it posted.
        for (int t = 0; t < 60; t++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The next activity of this app that was started; the system's permission dialog answers "allow". */
    private static Intent nextScreen(Application app, Activity current) {
        Intent intent;
        // Intents started through the application are checked before those started through the
        // current activity.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null
                || (intent = shadowOf(current).getNextStartedActivity()) != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            // A permission request shows as an intent with ACTION_REQUEST_PERMISSIONS. The
            // permissions are granted and the result is delivered with all zeros, which is
            // PERMISSION_GRANTED. The loop then looks for what the activity started in reply.
            if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("--- system: permission dialog, allowed");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                idle();
                continue;
            }
            // An implicit intent is kept only if it resolves to an activity of this app, and it is
            // made explicit. Anything else is printed and skipped.
            if (intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    System.out.println("--- outside the app: " + intent);
                    continue;
                }
                intent.setClassName(app, info.activityInfo.name);
            }
            return intent;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller = running.get(name);
        Activity activity = controller == null ? null : controller.get();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && activity != null && !activity.isFinishing()) {
            System.out.println("--- new intent to the running " + activity.getClass().getSimpleName());
            controller.newIntent(intent);
            return activity;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        controller = Robolectric.buildActivity(cls, intent);
        running.put(name, controller);
        return controller.setup().get();
    }

    /**
     * Walks depth first in child order, appending non-empty TextView texts, buttons included. A
     * view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static List<String> visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Lays the decor view out at an exact 1080 by 1920 and draws it into an ARGB bitmap. Under the
     * class's native graphics mode this gives real pixels. The picture is written as PNG, where
     * the quality argument of 100 has no effect.
     */
    private static void writePicture(View root, File png) throws Exception {
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
