/*
 * Hosts the app's tabbed main screen. Before the base activity is created, it applies the stored
 * theme, font scale and language from the application session. On a fresh start it then installs
 * the tab menu and the discovery content. initData starts several network requests whose callbacks
 * write results (categories, app list, notice, location flags, connectivity flag) into the
 * session, and one of them may open an upgrade dialog. A floating player widget is shown whose
 * taps either hide it or open the play screen, and a confirmed double back press makes onDestroy
 * shut down the whole application.
 */
package com.jaltenia.app.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.account.AccountManager;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.MainTabFragment;
import app.ui.info.MessageDialogFragment;

import app.helper.FloatMessengerManager;
import app.util.AppNavigator;
import base.audio.core.util.MarketUtils;

import com.jaltenia.app.MobileApplication;
import com.jaltenia.app.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.PlayFragment;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.App;
import com.jaltenia.app.model.Category;
import com.jaltenia.app.model.IpInfo;
import com.jaltenia.app.model.Notice;
import com.jaltenia.app.model.Upgrade;
import com.jaltenia.app.view.FloatMessengerView;

import ext.sdk.lib.core.channel.ChannelFeatures;
import ext.sdk.lib.core.stats.Analytics;

import java.util.List;
import java.util.Locale;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.navigation.TabNavigationFragmentActivity;
import mobi.brisatia.mobile.sdk.image.ImageLoader;
import mobi.brisatia.mobile.service.upgrade.UpgradeService;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StringUtils;

@SuppressLint("ResourceAsColor")
public class MainActivity extends TabNavigationFragmentActivity {
    /**
     * Set only by a confirmed double back press. onDestroy reads it to decide whether to call
     * app.exit, so a destroy caused by anything else leaves the application running.
     */
    public boolean exitOnBack;
    /**
     * Time in milliseconds of the last unconfirmed back press. It starts at 0, so the first press
     * always gets the toast, because 0 + 2000 is far below the current clock.
     */
    public long lastBackTime;
    /**
     * Looked up from the app services in onCreate and cleared in onDestroy. The upgrade dialog's
     * positive button uses it when no app market is present.
     */
    public UpgradeService upgradeService;

    /**
     * Created in onCreate and shared by every load method below, then set to null in onDestroy, so
     * those methods are meant to run between the two.
     */
    public RxApiRequest apiRequest;

    @Override
    public void onBack() {
        // a second back press within two seconds exits the app
        if (lastBackTime + 2000L > System.currentTimeMillis()) {
            exitOnBack = true;
            super.onBack();
        } else {
            showToast(R.string.toast_double_click_to_exit, 2000);
            lastBackTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme, font and language are applied before super.onCreate and setContentView, so the
        // layout is inflated with the chosen style and resource configuration.
        setTheme();
        setFont();
        setLanguage();
        super.onCreate(savedInstanceState);
        setNavigationBarTintColor(ContextCompat.getColor(this, R.color.dimmed_background));
        setContentView(R.layout.activity_main);
        upgradeService = (UpgradeService) getAppService("UpgradeService");
        apiRequest = new RxApiRequest();
        ImageLoader.getInstance().init(this);

        // Only a fresh start adds the menu and content fragments. On recreation nothing is added,
        // and the saved bundle is just logged.
        if (savedInstanceState == null) {
            setMenuFragment(MainTabFragment.class, null);
            setContentFragment(DiscoveryFragment.class, DiscoveryFragment.class.getSimpleName(), null, 0);
        } else {
            Log.d("savedInstanceState=" + savedInstanceState);
        }
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Writes exit_code "0" and the running app version to the session on every destroy,
        // whether or not the app is actually exiting.
        app.getSession().saveString("exit_code", "0");
        app.getSession().saveString("exit_version", DeviceInfo.getAppVersion(this));
        super.onDestroy();
        upgradeService = null;
        apiRequest=null;
        ImageLoader.getInstance().clear();
        // Only the double back press path ends the application here.
        if (exitOnBack) {
            Log.e("app.exit");
            app.exit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops the whole image cache. onTrimMemory instead passes the system's trim level on to
        // the loader.
        ImageLoader.getInstance().clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Image loading is paused while the activity is not in the foreground and resumed in
        // onResume. Analytics gets the same pause and resume pairing.
        ImageLoader.getInstance().pause();
        Analytics.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().resume();
        Analytics.getInstance().onResume(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.getInstance().trim(level);
    }

    @Override
    public int getContentFrameId() {
        return R.id.main_frame;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Notifications are cancelled only on a fresh launch, not when the activity is recreated
        // from saved state.
        if (null == savedInstanceState) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
        // Each request below is started with its own callback. The code does not chain them, and
        // each one writes its own session key when it succeeds.
        loadCategories();
        Log.e("SHA1Fingerprint:" + DeviceInfo.getSHA1Fingerprint(this));
        AccountManager.getInstance(getApplicationContext()).autoLoginIfNeeded();
        checkGoogle();
        loadIpInfo();
        checkUpgrade();
        loadNotice(false);
        loadAppList();
        ChannelFeatures.getInstance().init(this);
        // The widget is shown first and its listener attached afterwards. Long presses are
        // ignored.
        FloatMessengerManager.getInstance().show(this);
        FloatMessengerView.FloatMessengerListener viewTouch = new FloatMessengerView.FloatMessengerListener() {
            @Override
            public void onLongPress() {
            }

            @Override
            public void onIconClick() {
                // Tapping the icon hides the floating widget for this activity.
                FloatMessengerManager.getInstance().hide(MainActivity.this);
            }

            @Override
            public void onContainerClick() {
                // Opens the play screen only when the player has a current song. Otherwise a toast
                // reports that there is nothing to play.
                if(Mp3Player.getInstance(MainActivity.this).getCurSong()!=null) {
                    setContentFragment(PlayFragment.class, PlayFragment.class.getSimpleName(), null, 2);
                }else{
                    showToast(R.string.notice_player_no_data);
                }
            }
        };
        FloatMessengerManager.getInstance().setActionListener(viewTouch);
    }


    /**
     * Calls the generate204 path on a fixed external host and stores the outcome under the session
     * key "google": true on success, false on any failure.
     */
    public final void checkGoogle() {
        apiRequest.subscriberGson2(apiRequest.api("https://www.google.com/", false)
                        .generate204(),
                true, new OnDataLoader<String>() {
                    @Override
                    public void onStart() {
                        Log.d("generate204 onStart");
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "generate204 success! " + result);
                        getSession().saveBoolean("google", true);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "generate204 onFailure :" + code + "," + msg);
                        getSession().saveBoolean("google", false);
                    }
                });
    }

    /**
     * The stored scale is kept as text (default "1.0") and parsed. The configuration is rewritten
     * only when it differs: a stored "1.15" changes a fontScale of 1.0 to 1.15, while "1.0" leaves
     * it untouched.
     */
    public final void setFont() {
        Resources resources = getResources();
        float fontSize =Float.parseFloat(((MobileApplication)getApplication()).getSession().getString("settings_font","1.0"));
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != fontSize) {
            configuration.fontScale = fontSize;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
    /**
     * Applies the stored language tag (default "zh") on every call, unlike setFont, which skips
     * equal values.
     */
    public final void setLanguage() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.forLanguageTag(((MobileApplication)getApplication()).getSession().getString("settings_language","zh")));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public final void setTheme() {
        // Builds a style name from the stored theme name, so the default "Orange" gives
        // AppTheme.Orange, and looks up its style resource id in this package at runtime.
        int theme = getResources().getIdentifier("AppTheme." +
                        ((MobileApplication) getApplication()).getSession().getString("settings_theme", "Orange"),
                "style", getPackageName());
        setTheme(theme);
    }
    public final void loadAppList() {

        apiRequest.subscriberGson(apiRequest.api(this)
                        .getAppList(),
                true, new OnDataLoader<List<App>>() {
                    @Override
                    public void onStart() {
                        Log.d("getAppList onStart");
                    }

                    @Override
                    public void onSuccess(List<App> list) {
                        Log.d(TAG, "getAppList success!" + list);
                        // The list is stored under "apps". A failure is only logged and does not
                        // touch any value already stored.
                        getSession().put("apps", list);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getAppList onFailure :" + code + "," + msg);
                    }
                });
    }

    /**
     * cache is forwarded to apiRequest.api to pick the request variant. initData passes false.
     */
    public final void loadNotice(final boolean cache) {

        apiRequest.subscriberGson(apiRequest.api(this, cache)
                        .getNotice(),
                true, new OnDataLoader<Notice>() {
                    @Override
                    public void onStart() {
                        Log.d("getNotice onStart");
                    }

                    @Override
                    public void onSuccess(Notice notice) {
                        Log.d(TAG, "getNotice success!" + notice);
                        getSession().put("notice", notice);
                        // After storing the notice, it is shown at once only if the top of the
                        // custom fragment stack is the discovery screen. Otherwise it stays in the
                        // session.
                        BaseFragment fragment = getCustomFragmentManager().peek();
                        if (fragment instanceof DiscoveryFragment) {
                            ((DiscoveryFragment) fragment).showNotice(notice);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getNotice onFailure :" + code + "," + msg);
                        // The failure code arrives as a string. A numeric code below -10000, such
                        // as "-10001", is turned into a local login-failure notice that is stored
                        // and shown like a fetched one, while a code such as "-500" is only
                        // logged.
                        if (Integer.parseInt(code) < -10000) {
                            Notice notice = new Notice(0, getString(R.string.notice_login_fail_info), "notice", getString(R.string.notice_login_fail_title));
                            getSession().put("notice", notice);
                            BaseFragment fragment = getCustomFragmentManager().peek();
                            if (fragment instanceof DiscoveryFragment) {
                                ((DiscoveryFragment) fragment).showNotice(notice);
                            }
                        }
                    }
                });
    }



    public void loadCategories() {

        apiRequest.subscriberGson(apiRequest.api(this, false)
                        .getCategory(),
                true, new OnDataLoader<List<Category>>() {
                    @Override
                    public void onStart() {
                        Log.d("getCategory onStart");
                    }

                    @Override
                    public void onSuccess(List<Category> list) {
                        Log.d(TAG, "getCategory success!" + list);
                        // Categories are stored under "category". Failures are only logged.
                        getSession().put("category", list);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getCategory onFailure :" + code + "," + msg);
                    }
                });
    }

    public final void loadIpInfo() {
        // Queries an IP lookup service with the language argument "zh-CN". Like the connectivity
        // probe, it uses subscriberGson2 with an explicit base URL instead of the app's own api.
        apiRequest.subscriberGson2(apiRequest.api("http://ip-api.com/", false)
                        .getIp("zh-CN"),
                true, new OnDataLoader<IpInfo>() {
                    @Override
                    public void onStart() {
                        Log.d("getIp onStart");
                    }

                    @Override
                    public void onSuccess(IpInfo ipInfo) {
                        Log.d(TAG, "getIp success! " + ipInfo);
                        if(ipInfo!=null) {
                            // True only when the country code is "CN", the region is not "TW" and
                            // the city is neither "MAC" nor "HK". For example, country "CN" with
                            // region "TW" gives false, as does any other country. The same value
                            // is written to both settings_protect and mainland.
                            boolean mainLand =("CN".equals(ipInfo.getCountryCode())&&"TW".equals(ipInfo.getRegion())==false&&"MAC".equals(ipInfo.getCity())==false&&"HK".equals(ipInfo.getCity())==false);
                            Log.d(TAG, "mainLand=" + mainLand);
                            getSession().saveBoolean("settings_protect", mainLand);
                            getSession().saveBoolean("mainland", mainLand);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "getIp onFailure :" + code + "," + msg);
                    }
                });

    }

    public final void checkUpgrade() {

        apiRequest.subscriberGson(apiRequest.api(this, false)
                        .upgrade(),
                false, new OnDataLoader<Upgrade>() {
                    @Override
                    public void onSuccess(Upgrade upgrade) {
                        Log.d(TAG, "upgrade success!");
                        String curVersion = DeviceInfo.getAppVersion(app);
                        // A negative compareVersion result is taken to mean the current version is
                        // lower. Example: current 1.2.0, latest 1.3.0 and minimum 1.1.0 opens an
                        // optional dialog, while a minimum of 1.2.5 makes it forced.
                        if (StringUtils.compareVersion(curVersion, upgrade.getVersion()) < 0) {
                            showUpgradeDialog(upgrade, StringUtils.compareVersion(curVersion, upgrade.getMinVersion()) < 0);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(TAG, "upgrade:" + code + "," + msg);
                    }
                });

    }

    /**
     * When needForce is true the dialog is not cancelable and gets no cancel button, which leaves
     * only the upgrade button. That button opens the app market when one is present, and otherwise
     * has upgradeService download from the given URL under the app name.
     */
    public final void showUpgradeDialog(final Upgrade upgrade, boolean needForce) {
        MessageDialogFragment.DialogBuilder builder = new MessageDialogFragment.DialogBuilder(this);
        builder.setTitleRes(R.string.upgrade_title);
        builder.setMessage(upgrade.getDescription());
        builder.setCancelable(!needForce);
        builder.setPositiveButton(getString(R.string.upgrade_ok), v -> {
            if (MarketUtils.hasMarket(this)) {
                AppNavigator.toMarket(MainActivity.this);
            } else {
                upgradeService.upgrade(app.getString(R.string.app_name),
                        upgrade.getDownloadUrl(),
                        true
                );
            }
        });
        if (!needForce) {
            // Optional upgrades get a cancel button whose handler does nothing itself.
            builder.setNegativeButton(getString(R.string.upgrade_cancel), v -> {

            });
        }
        builder.build().show(getSupportFragmentManager(), "AlertFragment");
    }

}
