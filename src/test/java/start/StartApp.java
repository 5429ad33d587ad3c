package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import java.util.List;

/**
 * The start command (README): the host's part only. Robolectric creates the application from the manifest;
 * this launches the launcher activity the manifest declares, lets time run past the splash delay, follows each
 * activity that is started, prints each screen's visible texts and writes its picture to target/screens/.
 * The system's permission dialog is answered "allow". A user's keys may be given in order with
 * -Dstart.actions=back,rl_main,... (Back, or a tap on the view of that id, each on the screen shown then; the
 * started activity is followed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A prepared storage for the junk scan: an app cache, an ad folder, a removed app's leftover and an APK.
        for (String path : new String[]{"Android/data/" + app.getPackageName() + "/cache/web.tmp", ".adcache/ad.bin",
                "KwaiVideo/clip.mp4", "Download/old.apk"}) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[256 * 1024]);
            }
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent next = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        List<String> actions = new ArrayList<>();
        for (String action : System.getProperty("start.actions", "").split(",")) {
            if (!action.isEmpty()) {
                actions.add(action);
            }
        }
        Activity activity = null;
        for (int i = 1; i <= MAX_SCREENS; i++) {
            if (next == null) {
                if (activity == null || actions.isEmpty()) {
                    break;
                }
                String action = actions.remove(0);
                System.out.println("--- user: " + action);
                if ("back".equals(action)) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    // a tap on the view with that id name
                    int id = activity.getResources().getIdentifier(action, "id", app.getPackageName());
                    activity.findViewById(id).performClick();
                }
                idle();
                next = nextScreen(app, activity);
                i--;
                continue;
            }
            activity = launch(next);
            idle();
            next = nextScreen(app, activity);
            String name = activity.getClass().getSimpleName();
            System.out.println("=== screen " + i + ": " + name);
            View root = activity.getWindow().getDecorView();
            for (String text : visibleTexts(root, new ArrayList<>())) {
                System.out.println("  " + text);
            }
            File png = new File(dir, String.format("%02d-%s.png", i, name));
            writePicture(root, png);
            System.out.println("  picture: " + png);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Background work (such as the junk scan) runs on real threads: give it time, then run what it posted.
        for (int t = 0; t < 20; t++) {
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
        while ((intent = shadowOf(app).getNextStartedActivity()) != null
                || (intent = shadowOf(current).getNextStartedActivity()) != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("--- system: permission dialog, allowed");
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                idle();
                continue;
            }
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
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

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
