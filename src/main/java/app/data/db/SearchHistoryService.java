/*
 * Manages search history the same way the play-history service manages its rows. A DAO from the
 * shared AppDatabaseHelper backs listing newest first, deletion by id, lookup by keywords and an
 * update-or-insert save. Exceptions from DAO setup, save and deleteById are logged and swallowed,
 * so a failed save shows only as -1.
 */
package app.data.db;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.jaltenia.app.model.SearchHistory;

import java.util.List;

import mobi.brisatia.mobile.db.Dao;
import mobi.brisatia.mobile.db.QueryBuilder;

public class SearchHistoryService {
    public Dao<SearchHistory, Integer> dao = null;

    public SearchHistoryService(Context context) {
        try {
            dao = AppDatabaseHelper.getInstance(context).getDao(SearchHistory.class);
            dao.showSql(true);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("SearchHistoryService", "DataService init fail!");
        }
    }

    public List<SearchHistory> getAll() {
        QueryBuilder q = new QueryBuilder(SearchHistory.class);
        q.orderBy("timestamp desc");
        return dao.query(q);
    }

    public void deleteById(Integer id) {
        try {
            dao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SearchHistoryService", "DataService delete fail!");
        }
    }

    /**
     * An id above zero updates that row and returns the id if a row changed, or the update count 0
     * otherwise. Any other id inserts and returns what dao.create gives. A result of -1 means a
     * SQLException occurred.
     */
    public int save(SearchHistory searchHistory) {
        int res = -1;
        try {
            if (searchHistory.getId() > 0 && searchHistory.getId() != -1) {
                res = dao.update(searchHistory);
                if (res > 0) {
                    res = searchHistory.getId();
                }
            } else {
                res = dao.create(searchHistory);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("SearchHistoryService", "DataService save fail!");
        }
        return res;
    }


    /**
     * Matches keywords exactly with "=" and returns the first row, or null if none match.
     */
    public SearchHistory findByKeywords(String keywords) {
        QueryBuilder q = new QueryBuilder(SearchHistory.class);
        q.addQuery("keywords", keywords, "=");
        List<SearchHistory> list = dao.query(q);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
