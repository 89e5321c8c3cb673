/*
 * Defines the app's local SQLite database, named "app" at version 1, and shares one lazily opened
 * helper across the process. When the database is first created, it builds tables for favorites,
 * play history and search history from their model classes. The two history services obtain their
 * DAOs through getInstance.
 */
package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaltenia.app.model.Favorite;
import com.jaltenia.app.model.PlayHistory;
import com.jaltenia.app.model.SearchHistory;

import mobi.brisatia.mobile.db.CoreSQLiteOpenHelper;
import mobi.brisatia.mobile.db.DatabaseUtils;
import mobi.brisatia.mobile.logging.Log;

public class AppDatabaseHelper extends CoreSQLiteOpenHelper {
    public static AppDatabaseHelper instance;

    /**
     * The first call creates the helper and opens it with the given context. Later calls return
     * that same instance and ignore their context argument.
     */
    public static AppDatabaseHelper getInstance(Context context) {
        if (null == instance) {
            instance = new AppDatabaseHelper();
            instance.open(context);
        }
        return instance;
    }

    @Override
    public String getDataBaseName() {
        return "app";
    }

    @Override
    public int getDataBaseVersion() {
        return 1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DataBaseHelper", "onCreate");
        DatabaseUtils.createTable(db, Favorite.class);
        DatabaseUtils.createTable(db, PlayHistory.class);
        DatabaseUtils.createTable(db, SearchHistory.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DataBaseHelper", "onUpgrade " + oldVersion + "->" + newVersion);
    }

}
