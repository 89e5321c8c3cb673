/*
 * Application subclass that sets up the app's shared services at startup. A static block installs
 * default pull-to-refresh header and footer builders. onCreate sets mode flags before calling the
 * base onCreate. init fetches the config and session services, and in the main app process only,
 * applies the saved theme and sets up the database, HTTP API, MP3 download executor, channel SDK
 * and analytics. It also stores a false debug setting if none exists.
 */
package com.jaltenia.app;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountManager;
import app.data.db.AppDatabaseHelper;

import com.jaltenia.app.api.ApiRetrofit;
import com.jaltenia.app.media.Mp3DownloadExecutor;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import androidx.multidex.MultiDex;

import ext.sdk.lib.core.channel.ChannelFeatures;
import ext.sdk.lib.core.stats.Analytics;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.service.download.DownloadManager;
import mobi.brisatia.mobile.service.session.SessionService;
import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * App单例维护入口
 *
 */
public class MobileApplication extends CoreApplication {

    public AccountManager accountManager;

    //安装全局service
    public SessionService sessionService;
    public ConfigService configService;

    public AppDatabaseHelper database;
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ClassicsHeader header = new ClassicsHeader(context);
                header.setEnableLastTime(false);
                return header;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(20F);
                return footer;
            }
        });
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run this early, before classes from secondary dex files are loaded
        // on older Android versions.
        MultiDex.install(this);
    }

    public final void initHooks() {

    }

    public final void initChannelSdk() {
        // The CHANNEL_ID manifest meta-data picks the channel; only the value "google", after
        // trimming, turns the flag on.
        String channel = DeviceInfo.getAppStringMetaData(this, "CHANNEL_ID").trim();
        ChannelFeatures.init(this, TextUtils.equals(channel, "google"));
    }

    public final void initDatabase() {
        database = AppDatabaseHelper.getInstance(this);
        Log.d("Database: Name=" + database.getDataBaseName() + ", Version=" + database.getDataBaseVersion());
    }

    public void initApi() {
        // Needs configService, so this may only run after init has assigned it.
        ApiRetrofit.createInstance(this, configService.getCacheDir());
    }

    public final void initTracking() {
        Analytics.init(this);
    }

    public final void applyTheme(){
        String currentTheme = sessionService.getString("settings_theme", "Orange");
        // A saved theme of "Orange" resolves to the style AppTheme.Orange in this package;
        // getIdentifier returns 0 if no such style exists.
        int theme = getResources().getIdentifier("AppTheme." + currentTheme, "style", getPackageName());
        this.setTheme(theme);
    }

    public void setAccountManager(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void init() {
        configService = (ConfigService) getAppService("ConfigService");
        configService.setUseInternalStorage(false);
        sessionService = (SessionService) getAppService("SessionService");

        // These steps run only in the main app process, in this order: applyTheme reads
        // sessionService, which is assigned above, and initApi needs configService.
        if (DeviceInfo.isAppProcess(this)) {
            applyTheme();
            initDatabase();
            initApi();
            ((DownloadManager) getAppService("DownloadManager")).addDownloadExecutor(new Mp3DownloadExecutor("mp3"));
            initHooks();
            initChannelSdk();
            initTracking();
        }
        // Gives settings_debug a default of false without overwriting a saved value; this runs in
        // every process.
        if (!this.getSession().containsKey("settings_debug")) {
            this.getSession().saveBoolean("settings_debug", false);
        }
    }

    @Override
    public void onCreate() {
        try {
            // Class.forName loads and initializes AsyncTask on the thread that runs onCreate.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            Log.e("MobileApplication", "ClassNotFoundException", e);
        }
        setDevMode(false);
        setStrictMode(false);
        setAsyncInit(false);
        super.onCreate();
    }

}
