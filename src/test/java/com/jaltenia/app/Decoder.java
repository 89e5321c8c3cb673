package com.jaltenia.app;

import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import apiserver.ApiServer;

/**
 * Robolectric's MediaPlayer stands in for the device's decoder: it is given each track's duration
 * from the server's data, found by the audio's name (the track id, or the title of a download).
 */
public final class Decoder {

    private Decoder() {
    }

    public static void durations(ApiServer server) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String name = Uri.decode(ReflectionHelpers.getField(source, "dataSource"));
            for (Map<String, Object> track : server.data.tracks) {
                if (name.endsWith("/" + ((Number) track.get("trackId")).intValue() + ".mp3") || name.endsWith("/" + track.get("title") + ".mp3")) {
                    return new ShadowMediaPlayer.MediaInfo(((Number) track.get("duration")).intValue() * 1000, 0);
                }
            }
            return null;
        });
    }
}
