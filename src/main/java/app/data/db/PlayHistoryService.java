/*
 * Reads and writes play-history rows through a DAO taken from the shared AppDatabaseHelper. getAll
 * lists entries newest first by timestamp, findByVid looks one up by vid, and save either updates
 * or inserts depending on the entry's id. The constructor, save, deleteById and deleteAll log
 * database errors and swallow them instead of throwing.
 */
package app.data.db;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.jaltenia.app.model.PlayHistory;

import java.util.List;

import mobi.brisatia.mobile.db.Dao;
import mobi.brisatia.mobile.db.QueryBuilder;

public class PlayHistoryService {
    /**
     * Null until the constructor obtains a DAO, and it stays null if that lookup throws.
     */
    public Dao<PlayHistory, Integer> dao = null;

    public PlayHistoryService(Context context) {
        try {
            dao = AppDatabaseHelper.getInstance(context).getDao(PlayHistory.class);
            dao.showSql(true);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("PlayHistoryService", "DataService init fail!");
        }
    }

    public List<PlayHistory> getAll() {
        QueryBuilder q = new QueryBuilder(PlayHistory.class);
        q.orderBy("timestamp desc");
        return dao.query(q);
    }

    public void deleteById(Integer id) {
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PlayHistoryService", "DataService delete fail!");
        }
    }

    public void deleteAll() {
        try {
            dao.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
            mobi.brisatia.mobile.logging.Log.e("PlayHistoryService", "DataService deleteAll fail!");
        }
    }

    /**
     * Returns the id on a successful update, whatever dao.create returns for a new row, and -1 if
     * a SQLException is thrown. Example: an entry with id 7 whose update changes one row returns
     * 7. An update that changes no rows returns that count, 0.
     */
    public int save(PlayHistory playHistory) {
        int res = -1;
        try {
            // Ids above zero mean an existing row to update. Zero or negative ids are inserted as
            // new rows.
            if (playHistory.getId() > 0 && playHistory.getId() != -1) {
                res = dao.update(playHistory);
                if (res > 0) {
                    res = playHistory.getId();
                }
            } else {
                res = dao.create(playHistory);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("PlayHistoryService", "DataService save fail!");
        }
        return res;
    }


    /**
     * Returns the first match for vid, or null when nothing matches or the query yields null. The
     * query sets no order, so if several rows match, the database decides which one comes first.
     */
    public PlayHistory findByVid(int vid) {
        QueryBuilder q = new QueryBuilder(PlayHistory.class);
        q.addQuery("vid", vid, "=");
        List<PlayHistory> list = dao.query(q);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
