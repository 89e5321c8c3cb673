/*
 * Checks the two history stores against a real on-device database: each test builds its service
 * over a fresh database helper, saves rows, then reads, orders, updates and deletes them through
 * the same service. Search history is found by keywords and listed with the latest timestamp
 * first, and play history is found by its vid.
 */
package app.data.db;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.jaltenia.app.model.PlayHistory;
import com.jaltenia.app.model.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clearing the process-wide helper makes the next service build a new database, so rows saved
     * by one test never show up in another.
     */
    @Before
    public void openOwnDatabase() {
        AppDatabaseHelper.instance = null;
    }

    private static SearchHistory search(String keywords, String timestamp) {
        SearchHistory history = new SearchHistory();
        history.setKeywords(keywords);
        history.setTimestamp(timestamp);
        return history;
    }

    @Test
    public void searchHistoryIsSavedFoundOrderedAndDeleted() {
        SearchHistoryService service = new SearchHistoryService(context);
        int first = service.save(search("rain", "2026-01-01 10:00:00"));
        int second = service.save(search("sea", "2026-01-02 10:00:00"));
        // Ids come from the store: each is positive and a later save gets a larger one.
        assertTrue(first > 0 && second > first);

        List<SearchHistory> all = service.getAll();
        assertEquals("sea", all.get(0).getKeywords());
        assertEquals("rain", all.get(1).getKeywords());

        SearchHistory rain = service.findByKeywords("rain");
        assertEquals(first, rain.getId());
        // Saving a found entry again keeps its id (first) rather than adding a row, and its newer
        // timestamp moves it ahead of "sea".
        rain.setTimestamp("2026-01-03 10:00:00");
        assertEquals(first, service.save(rain));
        assertEquals("rain", service.getAll().get(0).getKeywords());

        service.deleteById(first);
        assertNull(service.findByKeywords("rain"));
        assertEquals(1, service.getAll().size());
    }

    @Test
    public void playHistoryIsFoundByAlbumAndCleared() {
        PlayHistoryService service = new PlayHistoryService(context);
        PlayHistory history = new PlayHistory();
        history.setVid(12);
        history.setName("Album");
        history.setEpisodeName("Track 3");
        history.setTimestamp("2026-01-01 10:00:00");
        int id = service.save(history);

        PlayHistory found = service.findByVid(12);
        assertEquals(id, found.getId());
        assertEquals("Track 3", found.getEpisodeName());
        // An unknown vid gives null rather than an empty record.
        assertNull(service.findByVid(13));

        service.deleteAll();
        assertTrue(service.getAll().isEmpty());
    }
}
