/*
 * Checks that AppEventQueryTask returns the values of the events rows in measurement.db that match
 * its app, package and event name. The same task is called twice: once before any row exists and
 * once after five inserts. The second call therefore shows that the task reads the table again on
 * each call, rather than keeping the first, empty result.
 */
package app.measurement.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.measurement.internal.zzn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class AppEventQueryTaskTest {

    @Test
    public void returnsTheStoredEntriesOfTheAppPackageAndEvent() {
        Context context = RuntimeEnvironment.getApplication();
        MeasurementManager manager = new MeasurementManager(context);
        zzn appInfo = new zzn();
        appInfo.a = "app1";
        AppEventQueryTask task = new AppEventQueryTask(manager, appInfo, "pkg", "open");
        // With no rows yet the task answers with an empty list, not null.
        assertEquals(Collections.emptyList(), task.call());

        // Opens the database file by the same name the task queries, so these inserts land where
        // the task reads.
        SQLiteDatabase db = context.openOrCreateDatabase("measurement.db", Context.MODE_PRIVATE, null);
        insert(db, "app1", "pkg", "open", "a");
        insert(db, "app2", "pkg", "open", "b");
        insert(db, "app1", "other", "open", "c");
        insert(db, "app1", "pkg", "close", "d");
        insert(db, "app1", "pkg", "open", "e");
        // Only the first and fifth rows match on app, package and name, and each other row differs
        // in exactly one column; the values come back in the order they were inserted.
        assertEquals(Arrays.asList("a", "e"), task.call());
    }

    /**
     * Writes one row holding the three columns the query filters on plus the value it returns.
     */
    private static void insert(SQLiteDatabase db, String appId, String pkg, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("package_name", pkg);
        values.put("name", name);
        values.put("value", value);
        db.insert("events", null, values);
    }
}
