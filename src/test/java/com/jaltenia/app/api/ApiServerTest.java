/*
 * Runs the app's API client against the server that ServerRule starts, going through RxApiRequest
 * the way the app does, so its error mapping is covered as well. setUp must build the Retrofit
 * instance before it asks RxApiRequest for the ApiService. Each test then reads or posts through
 * call, which waits until the listener reports. A success comes back typed. A failure comes back
 * from failure as a "code|message" string, so one assertion checks the server's status code and
 * its text together.
 */
package com.jaltenia.app.api;

import android.content.Context;

import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.Comment;
import com.jaltenia.app.model.Favorite;
import com.jaltenia.app.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final RxApiRequest request = new RxApiRequest();
    private ApiService api;

    @Before
    public void setUp() {
        // The Retrofit singleton must exist before request.api asks for a service; the
        // application's cache directory is passed as its second argument.
        ApiRetrofit.createInstance(context, context.getCacheDir());
        api = request.api(context, false);
    }

    /** Subscribes through the app's RxApiRequest and waits for the answer. */
    private <T> T call(Observable<RxApiResult<T>> observable) {
        // An array lets the anonymous listener hand results back to this method. Slot 0 holds the
        // response and slot 1 the outcome; slot 1 stays null until either callback runs, and that
        // is the condition the wait below polls.
        final Object[] box = new Object[2];
        request.subscriberGson(observable, false, new OnDataLoader<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T response) {
                box[0] = response;
                box[1] = "ok";
            }

            @Override
            public void onFailure(String code, String message) {
                // A 404 carrying "No album 999" becomes "404|No album 999", the exact form the
                // tests compare against.
                box[1] = code + "|" + message;
            }
        });
        Waits.until(() -> box[1] != null);
        // Anything other than the "ok" marker is a failure string. It is rethrown so that a test
        // expecting success stops with the server's code and message.
        if (!"ok".equals(box[1])) {
            throw new IllegalStateException((String) box[1]);
        }
        @SuppressWarnings("unchecked") T result = (T) box[0];
        return result;
    }

    private <T> String failure(Observable<RxApiResult<T>> observable) {
        try {
            call(observable);
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
        // Reached only when call returned normally, so an error that was expected but never came
        // fails the test.
        throw new AssertionError("the call succeeded");
    }

    @Test
    public void listsArePagedByTwenty() {
        List<Album> first = call(api.getAlbumList(1, 1, 20));
        assertEquals(20, first.size());
        assertEquals("Mira Vale", first.get(0).getNickname());
        // With a page size of 20, the first page is full and the second holds the last 5 albums.
        assertEquals(5, call(api.getAlbumList(1, 2, 20)).size());
        assertEquals(5, call(api.search("story", 2, 20)).size());
        assertEquals(3, call(api.search("tomas", 1, 20)).size());
        assertEquals(4, call(api.getTrackList(1, 2, 20)).size());
    }

    @Test
    public void postsChangeWhatLaterReadsShow() {
        User user = call(api.autoLogin("device-1", "device"));
        assertEquals(user.getId(), call(api.autoLogin("device-1", "device")).getId());
        assertEquals(user.getId(), call(api.userAuth(user.getId(), user.getToken())).getId());

        // The post must change what later reads return: getFavorite then lists album 5 once, and
        // status reports it as a favorite.
        call(api.favorite(3, user.getId(), 5, true));
        List<Favorite> favorites = call(api.getFavorite(user.getId()));
        assertEquals(1, favorites.size());
        assertEquals(5, favorites.get(0).getAlbumId());
        assertTrue(call(api.status(3, user.getId(), 5)).isFavorite());

        call(api.post(4, user.getId(), 2, 0, "Lovely [微笑]"));
        Comment newest = call(api.getCommentList(4, 2, 1, 20)).get(0);
        assertEquals("Lovely [微笑]", newest.getContent());
        assertEquals(user.getNickname(), newest.getNickname());

        // The first check-in adds 10 points and returns the new score. A second one with the same
        // day argument is refused with 409, and the score list keeps a single entry.
        int score = call(api.action(user.getId(), 20261216, "checkin"));
        assertEquals(user.getScore() + 10, score);
        assertEquals("409|You have already checked in today", failure(api.action(user.getId(), 20261216, "checkin")));
        assertEquals(1, call(api.getScoreList(user.getId(), 1, 20)).size());
    }

    @Test
    public void serverErrorsReachOnFailure() {
        assertEquals("404|No album 999", failure(api.getAlbum(999)));
        assertEquals("401|Login expired, please log in again", failure(api.userAuth(1, "wrong")));
        assertEquals("401|Please log in first", failure(api.favorite(3, 42, 5, true)));
    }
}
