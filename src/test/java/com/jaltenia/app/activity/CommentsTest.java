/*
 * Robolectric tests of a track's comment tab and the interaction bar beside it, run against
 * ServerRule's test server. openComments builds a MainActivity, opens track 1 in a
 * TrackDetailFragment and selects its second tab. It stores the activity controller and the detail
 * fragment in fields that comments(), bar() and row() read afterwards, so each test calls it
 * before those helpers. Tests change server.server.data directly before opening, such as adding
 * replies or a category, and inspect it after an action: the newest stored comment, praises and
 * favorites. Cases cover newest-first ordering with emoji images, paged replies, the comment
 * overlay and its full-screen copy, which screen sets the title, posting and replying, the emoji
 * pane, and recorded praise and favorite state.
 */
package com.jaltenia.app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.account.AccountManager;
import app.track.tabs.CategoryAlbumFragment;
import app.track.tabs.TrackCommentFragment;
import app.track.tabs.TrackDetailFragment;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.MainTabFragment;
import app.ui.emoji.ContentTextFormatter;
import app.ui.emoji.FaceGridAdapter;

import com.jaltenia.app.R;
import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.CommentFragment;
import com.jaltenia.app.fragment.audio.TrackInteractFragment;
import com.jaltenia.app.fragment.user.UserLoginFragment;
import com.jaltenia.app.model.Track;
import com.jaltenia.app.view.face.FacePaneView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openComments; used for the activity title, started intents and back presses.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null until openComments has run; comments() and bar() read through it.
     */
    private TrackDetailFragment detail;

    /** Opens track 1 the way an album row does, on its comments tab. */
    private TrackCommentFragment openComments() {
        // setup() runs the activity through create, start and resume. The wait lets the first
        // screen arrive before the track screen is pushed on top.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> controller.get().getCustomFragmentManager().peek() instanceof DiscoveryFragment);
        // The track is fetched from the test server and passed parcelled under "track", as the
        // detail screen reads it.
        Track track = new RxApiRequest().api(app, false).getTrack(1).toBlocking().first().getData();
        Bundle args = new Bundle();
        args.putParcelable("track", track);
        controller.get().setContentFragment(TrackDetailFragment.class, "TrackFragment", args);
        // The detail screen is ready once its two tabs exist; index 1 is the comments tab.
        Waits.until(() -> controller.get().getCustomFragmentManager().peek() instanceof TrackDetailFragment
                && ((TrackDetailFragment) controller.get().getCustomFragmentManager().peek()).binding.tabLayout.getTabCount() == 2);
        detail = (TrackDetailFragment) controller.get().getCustomFragmentManager().peek();
        detail.binding.tabLayout.getTabAt(1).select();
        // The comments tab is ready once its first page of 20 comments is loaded.
        Waits.until(() -> comments() != null && comments().adapter != null && comments().adapter.getCount() == 20);
        return comments();
    }

    private TrackCommentFragment comments() {
        // Gives null instead of throwing while another tab is current, so waits can poll it.
        return detail.tabManager.getCurrentTab() instanceof TrackCommentFragment ? (TrackCommentFragment) detail.tabManager.getCurrentTab() : null;
    }

    private TrackInteractFragment bar() {
        // The comment overlay uses the same tag for its own reply panel inside its child fragment
        // manager, so this lookup only covers the detail screen's bar.
        return (TrackInteractFragment) detail.getChildFragmentManager().findFragmentByTag("TrackInteractFragment");
    }

    private View row(int position) {
        ListView list = comments().binding.listView;
        // Builds a fresh, detached row with no convertView. Clicks on it still run the adapter's
        // listeners, but it is not the row drawn in the list.
        return comments().adapter.getView(position, null, list);
    }

    /**
     * Does not log in by itself; it only waits until the account manager reports a logged-in user.
     */
    private void logIn() {
        Waits.until(() -> AccountManager.getInstance(app).isLoggedIn());
    }

    /**
     * Types the text into the bar's input and presses send, as a user would.
     */
    private void send(String text) {
        TextView input = bar().getView().findViewById(R.id.input_edit);
        input.setText(text);
        bar().getView().findViewById(R.id.send_button).performClick();
    }

    private Map<String, Object> newestComment() {
        // The last entry in the server's comment store is the most recently added comment.
        return server.server.data.comments.get(server.server.data.comments.size() - 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCommentsComeNewestFirstWithEmojiAndEveryShownReply() throws Exception {
        TrackCommentFragment list = openComments();
        // Comment 22 comes first, so the list is newest first.
        assertEquals("Comment 22 on the first part [微笑]", list.adapter.getItem(0).getContent());
        CharSequence content = ((TextView) row(0).findViewById(R.id.comment_content_text)).getText();
        // The emoji tag in the content is shown as exactly one ImageSpan.
        assertEquals(1, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);
        Waits.until(() -> list.binding.listView.getChildCount() > 0);
        // Reply rows only exist in a laid-out list, so this reads the list's real first child
        // instead of a row built by row(). The first comment shows 5 replies.
        assertEquals(5, ((ListView) list.binding.listView.getChildAt(0).findViewById(R.id.comment_reply_list)).getChildCount());
        // The "more" link is shown, so the first comment has more replies than those listed.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.more_reply_text).getVisibility());
        server.failLoadMore(list.binding.refreshLayout);
        list.binding.refreshLayout.autoLoadMore();
        // The failed page adds nothing, and the next load brings the total from 20 to 22.
        Waits.until(() -> list.adapter.getCount() == 22);
    }

    @Test
    public void aCommentsRepliesPageOnAfterAFailedPage() throws Exception {
        for (int i = 0; i < 14; i++) {
            // Fourteen copies of the stored comment at index 22, with ids 100 to 113 and replyId
            // 0, raise the first comment's reply screen from 7 entries to 21. Those load as a page
            // of 20, then 1.
            Map<String, Object> reply = new HashMap<>(server.server.data.comments.get(22));
            reply.put("id", 100 + i);
            reply.put("replyId", 0);
            server.server.data.comments.add(reply);
        }
        openComments();
        row(0).findViewById(R.id.more_reply_text).performClick();
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") instanceof CommentFragment
                && ((CommentFragment) detail.getChildFragmentManager().findFragmentByTag("CommentFragment")).adapter.getItemCount() == 20);
        CommentFragment comment = (CommentFragment) detail.getChildFragmentManager().findFragmentByTag("CommentFragment");
        server.failLoadMore(comment.binding.refreshLayout);
        comment.binding.refreshLayout.autoLoadMore();
        // The failed page is followed by a successful one with the single remaining reply.
        Waits.until(() -> comment.adapter.getItemCount() == 21);
    }

    @Test
    public void moreOpensTheCommentOverTheTrackAndFullScreen() {
        openComments();
        row(0).findViewById(R.id.more_reply_text).performClick();
        // With no extra data, the reply screen opened over the track holds 7 entries.
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") instanceof CommentFragment
                && ((CommentFragment) detail.getChildFragmentManager().findFragmentByTag("CommentFragment")).adapter.getItemCount() == 7);
        CommentFragment comment = (CommentFragment) detail.getChildFragmentManager().findFragmentByTag("CommentFragment");
        // A touch on the comment closes its own reply panel's faces.
        Waits.until(() -> comment.getChildFragmentManager().findFragmentByTag("TrackInteractFragment") != null
                && comment.getChildFragmentManager().findFragmentByTag("TrackInteractFragment").getView() != null);
        View panel = comment.getChildFragmentManager().findFragmentByTag("TrackInteractFragment").getView();
        // The face toggle opens the reply panel's face layout.
        panel.findViewById(R.id.face_toggle).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.face_layout).getVisibility());
        // Arguments are down time 0, event time 0, ACTION_DOWN, x 0, y 0 and no meta state.
        comment.getView().findViewById(R.id.touch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, panel.findViewById(R.id.face_layout).getVisibility());
        comment.getView().findViewById(R.id.full).performClick();
        // The full-screen button starts a DynamicActivity naming CommentFragment in its "class"
        // extra. Robolectric only records the intent, so the test builds that activity itself.
        Intent full = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CommentFragment.class.getName(), full.getStringExtra("class"));
        DynamicActivity fullScreen = Robolectric.buildActivity(DynamicActivity.class, full).setup().get();
        Waits.until(() -> fullScreen.getCustomFragmentManager().peek() instanceof CommentFragment);
        assertEquals(app.getString(R.string.comment_detail_title), fullScreen.getTitle().toString());
        // Opening full screen removes the overlay from the track screen.
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") == null);
        row(0).findViewById(R.id.more_reply_text).performClick();
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") != null
                && detail.getChildFragmentManager().findFragmentByTag("CommentFragment").getView() != null);
        // The overlay's close button also removes it.
        detail.getChildFragmentManager().findFragmentByTag("CommentFragment").getView().findViewById(R.id.close).performClick();
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") == null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onlyTheScreenShownSetsTheTitle() {
        Map<String, Object> sports = new HashMap<>(server.server.data.categories.get(0));
        // A copy of the first category with cid 5 and title "Sports" adds a fifth tab to the
        // category screen.
        sports.put("cid", 5);
        sports.put("title", "Sports");
        server.server.data.categories.add(sports);
        openComments();
        String title = controller.get().getTitle().toString();
        row(0).findViewById(R.id.more_reply_text).performClick();
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") instanceof CommentFragment
                && ((CommentFragment) detail.getChildFragmentManager().findFragmentByTag("CommentFragment")).adapter.getItemCount() == 7);
        // Opening the overlay leaves the activity title unchanged.
        assertEquals(title, controller.get().getTitle().toString());
        detail.getChildFragmentManager().findFragmentByTag("CommentFragment").getView().findViewById(R.id.close).performClick();
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentFragment") == null);
        assertEquals(title, controller.get().getTitle().toString());

        controller.get().onBackPressed();
        Waits.until(() -> controller.get().getCustomFragmentManager().peek() instanceof DiscoveryFragment);
        ((MainTabFragment) controller.get().getSupportFragmentManager().findFragmentByTag("menu")).binding.footerText.performClick();
        Waits.until(() -> controller.get().getCustomFragmentManager().peek() instanceof CategoryFragment
                && ((CategoryFragment) controller.get().getCustomFragmentManager().peek()).binding.tabLayout.getTabCount() == 5);
        CategoryFragment categories = (CategoryFragment) controller.get().getCustomFragmentManager().peek();
        // Index 4 selects the added fifth category. The title must then be the category screen's
        // own string.
        categories.binding.tabLayout.getTabAt(4).select();
        Waits.until(() -> categories.tabManager.getCurrentTab() instanceof CategoryAlbumFragment
                && ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter != null);
        assertEquals(app.getString(R.string.category), controller.get().getTitle().toString());
    }

    @Test
    public void postsAndRepliesReachTheServerAndTheList() {
        openComments();
        logIn();
        AccountManager.getInstance(app).logout();
        // Sending while logged out posts nothing and starts the login screen instead.
        send("Hello");
        assertEquals(UserLoginFragment.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getStringExtra("class"));
        // Logs the account back in for the rest of the test.
        AccountManager.getInstance(app).autoLogin();
        logIn();

        send("A new comment");
        Waits.until(() -> comments().adapter.getCount() > 0 && "A new comment".equals(comments().adapter.getItem(0).getContent()));
        assertEquals("", ((TextView) bar().getView().findViewById(R.id.input_edit)).getText().toString());
        // A top-level comment is stored with type 4.
        assertEquals(4, ((Number) newestComment().get("type")).intValue());

        // The reply button on row 1 sets the target of the next send.
        row(1).findViewById(R.id.comment_reply_text).performClick();
        send("A reply");
        Waits.until(() -> "A reply".equals(newestComment().get("content")));
        // A reply is stored with type 0, and its mainId is the id of the comment it answers.
        assertEquals(0, ((Number) newestComment().get("type")).intValue());
        assertEquals(comments().adapter.getItem(1).getId(), ((Number) newestComment().get("mainId")).intValue());

        // Waits until the list has reloaded its 20 comments and row 1 lists the new reply.
        Waits.until(() -> comments().adapter.getCount() == 20 && !comments().adapter.getItem(1).getComments().isEmpty());
        ListView replies = row(1).findViewById(R.id.comment_reply_list);
        // Clicking a listed reply makes the next send answer that reply; its id must be stored as
        // replyId.
        replies.performItemClick(replies.getAdapter().getView(0, null, replies), 0, 0);
        send("A reply to a reply");
        Waits.until(() -> "A reply to a reply".equals(newestComment().get("content")));
        assertEquals(comments().adapter.getItem(1).getComments().get(0).getId(), ((Number) newestComment().get("replyId")).intValue());
    }

    @Test
    public void theEmojiPaneInsertsAndDeletesWholeEmoji() {
        openComments();
        bar().getView().findViewById(R.id.face_toggle).performClick();
        ViewPager pages = bar().getView().findViewById(R.id.vp_qq_face_point);
        Waits.until(() -> pages.getChildCount() > 0);
        GridView firstPage = (GridView) pages.getChildAt(0);
        // Clicking cell 1 and then cell 0 appends each face's tag at the end of the input.
        firstPage.performItemClick(null, 1, 1);
        firstPage.performItemClick(null, 0, 0);
        TextView input = bar().getView().findViewById(R.id.input_edit);
        assertEquals("[撇嘴][微笑]", input.getText().toString());
        // Cell 20 removes the last whole emoji tag, not a single character.
        firstPage.performItemClick(null, 20, 20);
        assertEquals("[撇嘴]", input.getText().toString());
        // The toggle goes back to the keyboard and closes the pane.
        bar().getView().findViewById(R.id.face_toggle).performClick();
        assertEquals(View.GONE, bar().getView().findViewById(R.id.face_layout).getVisibility());

        // A pane added again takes a new store, with its own faces and pages.
        FacePaneView pane = bar().getView().findViewById(R.id.face_pane);
        ViewGroup parent = (ViewGroup) pane.getParent();
        parent.removeView(pane);
        parent.addView(pane);
        Map<String, Integer> three = new LinkedHashMap<>();
        // Takes three faces from the emoji map, skipping the first five in the map's own order.
        ContentTextFormatter.getEmojiMap().entrySet().stream().skip(5).limit(3).forEach(face -> three.put(face.getKey(), face.getValue()));
        pane.setFaceStore(three);
        // Three faces fit on one page.
        assertEquals(1, pages.getAdapter().getCount());
        bar().getView().findViewById(R.id.face_toggle).performClick();
        Waits.until(() -> pages.getChildCount() > 0);
        // The first grid shows exactly the three chosen faces, in insertion order.
        assertEquals(new ArrayList<>(three.values()), ((FaceGridAdapter) ((GridView) pages.getChildAt(0)).getAdapter()).items);
    }

    @Test
    public void praisesAndTheTracksFavoriteAreRecordedAndFollowTheServer() {
        TrackCommentFragment list = openComments();
        logIn();
        // The praise and favorite keys checked below start with this user id.
        int uid = AccountManager.getInstance(app).getUserId();
        int first = list.adapter.getItem(0).getId();
        row(0).findViewById(R.id.comment_reply_img).performClick();
        // Praising comment row 0 raises its praise count to 1. The server stores a key made of the
        // user id, 0 and the comment id.
        Waits.until(() -> list.adapter.getItem(0).getPraise() == 1);
        assertTrue(server.server.data.praises.containsKey(uid + ":0:" + first));

        bar().getView().findViewById(R.id.ll_praise).performClick();
        bar().getView().findViewById(R.id.ll_favorite).performClick();
        // Praise and favorite from the bar are each stored under the user id, 4 and 1.
        Waits.until(() -> server.server.data.praises.containsKey(uid + ":4:1") && server.server.data.favorites.containsKey(uid + ":4:1"));
        Waits.until(() -> bar().getView().findViewById(R.id.favorite_icon).isSelected());
        controller.get().onBackPressed();
        Waits.until(() -> controller.get().getCustomFragmentManager().peek() instanceof DiscoveryFragment);
        // Reopening the track rebuilds the bar, so the selected icons and the praised text must
        // come from the server's state.
        openComments();
        Waits.until(() -> bar().getView().findViewById(R.id.favorite_icon).isSelected() && bar().getView().findViewById(R.id.praise_icon).isSelected());
        assertEquals(app.getString(R.string.track_praised), ((TextView) bar().getView().findViewById(R.id.praise_text)).getText().toString());
    }
}
