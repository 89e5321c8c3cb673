/*
 * Wraps an Android SQLiteOpenHelper whose create and upgrade callbacks forward to the subclass,
 * which supplies the name, version and schema steps. open(context) must run before getDao, since
 * getDao asks that helper for the writable database. Each entity class then gets one Dao, which is
 * kept and returned on every later call.
 */
package mobi.brisatia.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Owner of one database: open() creates or upgrades it through the subclass's onCreate and
 * onUpgrade, and getDao gives the data access for an entity class.
 */
public abstract class CoreSQLiteOpenHelper {
    private SQLiteOpenHelper helper;
    private final Map<Class<?>, Dao<?, ?>> daos = new HashMap<>();

    public CoreSQLiteOpenHelper() {
    }

    public abstract String getDataBaseName();

    public abstract int getDataBaseVersion();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void open(Context context) {
        // The application context keeps the helper from holding an activity. SQLiteOpenHelper
        // creates or upgrades the file only on the first getWritableDatabase call, which getDao
        // makes.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), getDataBaseName(), null, getDataBaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                CoreSQLiteOpenHelper.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                CoreSQLiteOpenHelper.this.onUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, ID> Dao<T, ID> getDao(Class<T> entityClass) {
        Dao<?, ?> dao = daos.get(entityClass);
        if (dao == null) {
            dao = new Dao<T, ID>(helper.getWritableDatabase(), entityClass);
            daos.put(entityClass, dao);
        }
        return (Dao<T, ID>) dao;
    }
}
