/*
 * Checks two parts of the app under Robolectric. SessionService keeps saved values across
 * instances, while values placed with put stay with the one instance that holds them. JsonUtils
 * maps JSON objects onto model classes and writes them back out. Each test builds its objects from
 * the shared application context and asserts on their results.
 */
package mobi.brisatia.mobile;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.jaltenia.app.api.ApiPage;
import com.jaltenia.app.model.Cache;
import com.jaltenia.app.model.Comment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.service.session.SessionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Robolectric's application context. Every SessionService built on it reads the same stored
     * values, which is what lets the second instance in the first test see what the first one
     * saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionKeepsSavedValuesAndMemoryValues() {
        SessionService session = new SessionService(context);
        session.saveString("token", "t1");
        session.saveInt("userId", 7);
        session.put("notice", "in memory");
        session.put("CategoryFragment_tab", 2);

        // A second instance over the same context: the saved entries must reach it, but the put
        // entry must not, because it lives only in the first instance's memory.
        SessionService later = new SessionService(context);
        assertEquals("t1", later.getString("token", null));
        assertEquals(7, later.getInt("userId", 0));
        assertFalse(later.containsKey("notice"));

        assertTrue(session.containsKey("notice"));
        assertEquals("in memory", session.get("notice"));
        // getInt must also find an int placed with put, not only one stored with saveInt.
        assertEquals(2, session.getInt("CategoryFragment_tab", 0));

        session.remove("token");
        assertNull(session.getString("token", null));
        // A key that was never set yields the given default, here 5.
        assertEquals(5, session.getInt("missing", 5));
    }

    @Test
    public void jsonMapsNamesListsAndNulls() throws Exception {
        // Here praise arrives as the string "2" and must still come out as the int 2, and a JSON
        // null must give a null reply rather than an empty object.
        Comment comment = JsonUtils.parserToObject(Comment.class, new JSONObject(
                "{\"id\":3,\"nickname\":\"ann\",\"praise\":\"2\",\"reply\":null,"
                        + "\"comments\":[{\"id\":4,\"content\":\"[smile]\",\"reply\":{\"nickname\":\"ann\"}}]}"), false);
        assertEquals(3, comment.getId());
        assertEquals(2, comment.getPraise());
        assertNull(comment.getReply());
        assertEquals(1, comment.getComments().size());
        assertEquals("ann", comment.getComments().get(0).getReply().getNickname());

        // Both spellings of the field are present so that the flag decides which one is read: true
        // reads limit_num and gives 20, false reads limitNum and gives 1.
        JSONObject page = new JSONObject("{\"limit_num\":20,\"page_sum\":3,\"limitNum\":1}");
        assertEquals(20, JsonUtils.parserToObject(ApiPage.class, page, true).getLimitNum());
        assertEquals(1, JsonUtils.parserToObject(ApiPage.class, page, false).getLimitNum());

        // A round trip: the parsed cache, written out and parsed again, must equal the first one,
        // and the absent name field must not be written as a key.
        Cache cache = JsonUtils.parserToObject(Cache.class, "{\"url\":\"http://h/a.mp3\",\"vid\":9}", false);
        String json = JsonUtils.toJSONObject(cache, false).toString();
        assertEquals(cache, JsonUtils.parserToObject(Cache.class, json, false));
        assertFalse(json.contains("name"));
    }

    /**
     * A list field given an object instead of an array must raise JSONParserException rather than
     * be skipped.
     */
    @Test(expected = JSONParserException.class)
    public void jsonOfTheWrongShapeIsAParserError() throws Exception {
        JsonUtils.parserToObject(Comment.class, "{\"comments\":{\"id\":1}}", false);
    }
}
