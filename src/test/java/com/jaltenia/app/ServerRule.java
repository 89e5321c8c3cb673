package com.jaltenia.app;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import apiserver.ApiServer;
import app.base.account.config.AccountHelper;
import app.data.db.AppDatabaseHelper;
import com.jaltenia.app.media.Mp3Player;

/**
 * Runs the API server replacement from stubs/ for one test, at the address of the app's setting,
 * and gives the player the durations of its tracks.
 */
public class ServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        // The database helper and the player are process-wide singletons; each test makes its own.
        AppDatabaseHelper.instance = null;
        Mp3Player.mp3Player = null;
        server = ApiServer.start(URI.create(AccountHelper.getConfig(RuntimeEnvironment.getApplication())).getPort());
        Decoder.durations(server);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
