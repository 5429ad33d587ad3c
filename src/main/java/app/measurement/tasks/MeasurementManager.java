package app.measurement.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The measurement service that AppEventQueryTask runs against: ensureInitialized opens its event
 * storage (table events in the database measurement.db), which the task then queries.
 */
public class MeasurementManager {
    public final Context context;
    public Storage storage;

    public MeasurementManager(Context context) {
        this.context = context;
    }

    public static MeasurementManager getService(MeasurementManager manager) {
        return manager;
    }

    public synchronized void ensureInitialized() {
        if (storage == null) {
            SQLiteDatabase db = context.openOrCreateDatabase("measurement.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS events (app_id TEXT, package_name TEXT, name TEXT, value TEXT)");
            storage = new Storage(db);
        }
    }

    public Storage getStorage() {
        return storage;
    }

    public static class Storage {
        public final SQLiteDatabase db;

        public Storage(SQLiteDatabase db) {
            this.db = db;
        }

        /**
         * Values of the events stored for the app, package and event name, oldest first.
         */
        public List<String> queryEntries(String appId, String packageName, String eventName) {
            List<String> values = new ArrayList<>();
            try (Cursor cursor = db.query("events", new String[] {"value"},
                    "app_id = ? AND package_name = ? AND name = ?",
                    new String[] {appId, packageName, eventName}, null, null, "rowid")) {
                while (cursor.moveToNext()) {
                    values.add(cursor.getString(0));
                }
            }
            return values;
        }
    }
}
