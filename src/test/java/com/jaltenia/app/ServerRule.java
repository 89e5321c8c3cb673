package com.jaltenia.app;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;

import apiserver.ApiServer;
import app.base.account.config.AccountHelper;
import app.data.db.AppDatabaseHelper;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.MainTabFragment;
import com.jaltenia.app.activity.MainActivity;
import com.jaltenia.app.media.Mp3Player;
import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.base.BaseFragment;

/**
 * Runs the API server replacement from stubs/ for one test, at the address of the app's setting,
 * and gives the player the durations of its tracks; starts the app's main screen for the tests
 * that go through it.
 */
public class ServerRule extends ExternalResource {
    public ApiServer server;
    public ActivityController<MainActivity> main;

    @Override
    protected void before() throws Throwable {
        // The database helper and the player are process-wide singletons; each test makes its own.
        AppDatabaseHelper.instance = null;
        Mp3Player.mp3Player = null;
        // The app's default language is Chinese; the tests read its English text.
        ((CoreApplication) RuntimeEnvironment.getApplication()).getSession().saveString("settings_language", "en");
        server = ApiServer.start(URI.create(AccountHelper.getConfig(RuntimeEnvironment.getApplication())).getPort());
        Decoder.durations(server);
    }

    /** Starts the server again, at the same address and with the data it had, after a test stopped it. */
    public void restart() throws IOException, IllegalAccessException {
        ApiServer.Data data = server.data;
        server = ApiServer.start(URI.create(server.base).getPort());
        for (Field field : ApiServer.Data.class.getFields()) {
            field.set(server.data, field.get(data));
        }
        Decoder.durations(server);
    }

    /** Asks a list for its next page while the server is down, waits until the loading ends, then starts the server again. */
    public void failLoadMore(RefreshLayout list) throws IOException, IllegalAccessException {
        server.stop();
        list.autoLoadMore();
        Waits.until(() -> list.getState() == RefreshState.None);
        restart();
    }

    /** Starts MainActivity the way Android does and waits for its home screen. */
    public MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> shown() instanceof DiscoveryFragment);
        return main.get();
    }

    /** The screen the main activity shows. */
    public BaseFragment shown() {
        return main.get().getCustomFragmentManager().peek();
    }

    public MainTabFragment tabs() {
        return (MainTabFragment) main.get().getSupportFragmentManager().findFragmentByTag("menu");
    }

    public void back() {
        main.get().onBackPressed();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
