/*
 * Robolectric tests of screens hosted by DynamicActivity, which is started with a fragment class
 * name in the "class" extra and a Bundle in "args". Tests open those screens the way the app does,
 * or catch the intent the app starts and build that activity themselves, since Robolectric only
 * records started intents. open() and openLoginPage() wait until the host's fragment stack has the
 * expected fragment on top. Cases cover device login and its failure, a legal text from the
 * server, and the points guide with its score list.
 */
package com.jaltenia.app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.account.AccountManager;
import app.fragment.library.ScoreFragment;
import app.ui.fragment.MineFragment;
import app.ui.info.GuideFragment;
import app.ui.info.LegalTextFragment;

import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.api.ApiRetrofit;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.user.UserLoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mobi.brisatia.mobile.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicScreensTest {
    /**
     * JUnit creates a new rule instance for each test; server.server.stop() below makes the test
     * server's requests fail.
     */
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a screen in DynamicActivity the way the app does, and waits until it is shown. */
    private ActivityController<DynamicActivity> open(Class<?> fragment, Bundle args) {
        // The "class" extra names the fragment to host, and "args" carries the Bundle passed to
        // it.
        Intent intent = new Intent(app, DynamicActivity.class);
        intent.putExtra("class", fragment.getName());
        intent.putExtra("args", args);
        ActivityController<DynamicActivity> controller = Robolectric.buildActivity(DynamicActivity.class, intent).setup();
        // isInstance is false while the stack is still empty, so the wait also covers the moment
        // before anything is shown.
        Waits.until(() -> fragment.isInstance(controller.get().getCustomFragmentManager().peek()));
        return controller;
    }

    private static BaseFragment shown(ActivityController<DynamicActivity> controller) {
        // The top of the host's own fragment stack, or whatever peek gives while it is empty.
        return controller.get().getCustomFragmentManager().peek();
    }

    private AccountManager account() {
        return AccountManager.getInstance(app);
    }

    /**
     * Starts from a help page so that AccountManager.openLoginPage has an activity to start from.
     * The recorded intent must name UserLoginFragment, and is then built into the login page's own
     * host.
     */
    private ActivityController<DynamicActivity> openLoginPage() {
        Bundle args = new Bundle();
        args.putString("type", "help");
        DynamicActivity guest = open(LegalTextFragment.class, args).get();
        account().openLoginPage(guest);
        Intent intent = shadowOf(guest).getNextStartedActivity();
        assertEquals(UserLoginFragment.class.getName(), intent.getStringExtra("class"));
        ActivityController<DynamicActivity> controller = Robolectric.buildActivity(DynamicActivity.class, intent).setup();
        Waits.until(() -> shown(controller) instanceof UserLoginFragment);
        return controller;
    }

    @Test
    public void loginWithTheDeviceKeepsTheUserAndClosesThePage() {
        // A one-element array lets the anonymous listener count login callbacks on a captured
        // final reference.
        final int[] logins = {0};
        account().addListener(new AccountManager.AccountListener() {
            public void login() {
                logins[0]++;
            }

            public void logout() {
            }

            public void update() {
            }
        });
        ActivityController<DynamicActivity> controller = openLoginPage();
        ((UserLoginFragment) shown(controller)).binding.playButton.performClick();
        // A successful login closes the login page.
        Waits.until(() -> controller.get().isFinishing());

        assertTrue(account().isLoggedIn());
        assertTrue(account().getUserId() > 0);
        // The user id and token are kept in the session store, and the token is also set on
        // ApiRetrofit's instance.
        assertEquals(account().getUserId(), account().session.getInt("userId", 0));
        assertEquals(account().getUser().getToken(), account().session.getString("token", null));
        assertEquals(account().getUser().getToken(), ApiRetrofit.getInstance().token);
        // The listener got exactly one login callback.
        assertEquals(1, logins[0]);
        controller.pause().stop().destroy();
        // After destroy, the login page is no longer among the account's listeners.
        assertFalse(account().listeners.contains(controller.get()));
    }

    @Test
    public void aFailedLoginShowsItsMessageAndStays() {
        ActivityController<DynamicActivity> controller = openLoginPage();
        // Stopping the server before the click makes the login request fail.
        server.server.stop();
        ((UserLoginFragment) shown(controller)).binding.playButton.performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RxApiRequest.ERROR_NETWORK_TEXT, ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        assertFalse(account().isLoggedIn());
    }

    @Test
    public void legalTextsComeFromTheServer() {
        Bundle args = new Bundle();
        // The "terms" type loads the terms of service text from the server and sets its title.
        args.putString("type", "terms");
        ActivityController<DynamicActivity> controller = open(LegalTextFragment.class, args);
        TextView text = ((LegalTextFragment) shown(controller)).binding.contentText;
        Waits.until(() -> text.getText().toString().contains("Use the app for personal listening only."));
        assertEquals("Terms of service", controller.get().getTitle().toString());
    }

    @Test
    public void theGuideFromMineEarnsPointsAndComesBackFromTheScoreList() throws Exception {
        // Twenty-one score actions are recorded before the app starts, so the score list later
        // loads 20 entries, then 1.
        ApiServiceCalls.scoreActions(app, 21);
        MainActivity main = server.startMain();
        Waits.until(() -> account().isLoggedIn());
        server.tabs().binding.subtitleText.performClick();
        Waits.until(() -> server.shown() instanceof MineFragment);
        ((MineFragment) server.shown()).binding.versionText.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<DynamicActivity> controller = Robolectric.buildActivity(DynamicActivity.class, intent).setup();
        Waits.until(() -> shown(controller) instanceof GuideFragment);
        GuideFragment guide = (GuideFragment) shown(controller);
        Waits.until(() -> guide.binding.firstText.getText().toString().startsWith("How to earn points"));

        // The action bar view with id 1 opens the score list.
        controller.get().getCustomActionBar().findViewById(1).performClick();
        Waits.until(() -> shown(controller) instanceof ScoreFragment && ((ScoreFragment) shown(controller)).adapter.getCount() == 20);
        ScoreFragment scores = (ScoreFragment) shown(controller);
        server.failLoadMore(scores.binding.refreshLayout);
        scores.binding.refreshLayout.autoLoadMore();
        Waits.until(() -> scores.adapter.getCount() == 21);
        controller.get().onBackPressed();
        // Back returns to the same guide instance; waiting for a non-null binding ensures its
        // views exist again.
        Waits.until(() -> shown(controller) == guide && guide.binding != null);
        int before = account().getUser().getScore();
        assertEquals("" + before, guide.binding.secondText.getText().toString());

        // The guide's button earns 5 points, recorded on the server as an "adVideo" score entry.
        guide.binding.button.performClick();
        Waits.until(() -> account().getUser().getScore() == before + 5);
        // Pausing and resuming the activity refreshes the shown score to the new total.
        controller.pause().resume();
        assertEquals("" + (before + 5), guide.binding.secondText.getText().toString());
        assertEquals("adVideo", server.server.data.scores.get(server.server.data.scores.size() - 1).get("content"));
    }
}
