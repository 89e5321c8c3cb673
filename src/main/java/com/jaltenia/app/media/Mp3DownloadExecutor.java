/*
 * Queues MP3 downloads for Cache records and finds their finished files. Each Cache is keyed by
 * its URL: getDownloadResource(Cache) reuses the resource already known for that URL, or makes one
 * in the download directory named after the cache plus ".mp3". It then stores the cache as JSON on
 * that resource, and getDownloadModel parses the JSON back. getInstance fetches the executor
 * registered under "mp3" from the application's DownloadManager service, and getDownloadPath gives
 * a path only for a finished download.
 */
package com.jaltenia.app.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltenia.app.model.Cache;

import java.io.File;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.service.download.DownloadExecutor;
import mobi.brisatia.mobile.service.download.DownloadManager;
import mobi.brisatia.mobile.service.download.DownloadNotification;
import mobi.brisatia.mobile.service.download.DownloadResource;

public class Mp3DownloadExecutor extends DownloadExecutor<Cache> {
    public static final String TAG = "Mp3DownloadExecutor";
    public static final boolean NOTIFICATION = false;
    public static final String SUFFIX_MP3 = ".mp3";
    public static final String SUFFIX_TMP = ".tmp";

    public Mp3DownloadExecutor(String name) {
        super(name);
    }

    /**
     * The application context must be a CoreApplication, and the executor registered as "mp3" must
     * be this class, or a cast throws ClassCastException.
     */
    public static Mp3DownloadExecutor getInstance(Context context) {
        CoreApplication app = (CoreApplication) context.getApplicationContext();
        DownloadManager downloadService = (DownloadManager) app.getAppService("DownloadManager");
        return (Mp3DownloadExecutor) downloadService.getDownloadExecutor("mp3");
    }

    public void download(Cache cache) {
        // A null or empty URL is only logged, because the URL is the key that every later lookup
        // of this download uses.
        if (!TextUtils.isEmpty(cache.getUrl())) {
            add(getDownloadResource(cache));
        } else {
            Log.d(TAG, "download url is null!");
        }
    }

    /**
     * Returns the playable path only when the status is FINISHED and the file exists under its
     * name with ".tmp" removed; otherwise it returns null. Example: "/dir/a.mp3.tmp" becomes
     * "/dir/a.mp3". replace removes every ".tmp" in the path, not just the suffix.
     */
    public String getDownloadPath(Cache cache) {
        DownloadResource resource = getDownloadResource(cache.getUrl());
        if (resource != null) {
            Log.d(TAG, "getDownloadResource FINISH=" + (resource.getStatus() == DownloadResource.FINISHED) + ",exist=" +
                    (new File(resource.getSourceFile().replace(SUFFIX_TMP, "")).exists()));
            if (resource.getStatus() == DownloadResource.FINISHED && new File(resource.getSourceFile().replace(SUFFIX_TMP, "")).exists()) {
                return resource.getSourceFile().replace(SUFFIX_TMP, "");
            }
        } else {
            Log.d(TAG, "getDownloadResource null!");
        }
        return null;
    }

    @Override
    public Cache getDownloadModel(DownloadResource downloadResource) {
        // If the stored JSON fails to parse, the stack trace is printed and null is returned, so
        // callers must handle a null model.
        Cache cache = null;
        try {
            cache= JsonUtils.parserToObject(Cache.class, downloadResource.getObject(), false);
        } catch (JSONParserException e) {
            e.printStackTrace();
        }
        return cache;
    }

    @Override
    public DownloadResource getDownloadResource(Cache cache) {
        // Looking up by URL first keeps one resource per URL, so a second download of the same
        // cache reuses the existing resource instead of making a new one.
        DownloadResource downloadResource=getDownloadResource(cache.getUrl());
        if(downloadResource==null){
            downloadResource= new DownloadResource(getDownloadDir().getAbsolutePath(), cache.getUrl(), cache.getName() + SUFFIX_MP3);
        }
        // The JSON is rewritten on every call, so even a reused resource carries the latest Cache
        // fields.
        downloadResource.setObject(JsonUtils.toJSONObject(cache,false).toString());
        return downloadResource;
    }

    @Override
    public DownloadNotification notification(Context context, DownloadResource downloadResource) {
        // No download notification object is supplied for MP3 downloads.
        return null;
    }
}
