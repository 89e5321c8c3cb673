/*
 * Generic host screen that shows one content fragment, chosen by class name in the launching
 * Intent. onCreate applies the saved theme, font scale and language before the base setup and
 * layout. It then builds the fragment stack on the content container before reading the Intent. A
 * new Intent sent to a running instance is handled the same way, and the screen finishes when the
 * Intent, the class name or the class is unusable. The image loader is paused, resumed and cleared
 * with the lifecycle.
 */
package com.jaltenia.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import app.account.AccountManager;

import com.jaltenia.app.MobileApplication;
import com.jaltenia.app.R;

import java.util.Locale;

import mobi.brisatia.mobile.base.BaseActionBarActivity;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.sdk.image.ImageLoader;

import androidx.core.content.ContextCompat;
import ext.sdk.lib.core.stats.Analytics;

/**
 * content显示和Content界面切换
 *
 */
public class DynamicActivity extends BaseActionBarActivity implements AccountManager.AccountListener {

    private void handelClass(final String className, final Bundle args) {
        Log.d(TAG, "handelClass class: " + className + ",bundle=" + (args != null ? args.toString() : null));
        if (TextUtils.isEmpty(className)) {
            finish();
        } else {
            final Class<?> clazz;
            try {
                clazz = Class.forName(className);
                // Only the direct superclass is compared, so a class that extends a subclass of
                // BaseContentFragment is refused too.
                if (clazz.getSuperclass() != BaseContentFragment.class) {
                    Log.d(TAG, "className: " + clazz + " is not subclass of BaseContentFragment");
                    finish();
                    return;
                }
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "handelClass", e);
                finish();
                return;
            }
            // The fragment replacement is posted to the UI handler, so it runs later rather than
            // inside this call.
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    replaceFragment(clazz, className, args);
                }
            });
        }
    }

    private void handelIntent(Intent intent) {
        if (intent == null) {
            Log.d(TAG, "intent=null, finish ");
            finish();
        } else {
            if (intent.getExtras() != null) {
                Log.d(TAG, intent.getExtras().toString());
            }
            // Orientation changes only when the landscape extra is present: true gives landscape
            // and false gives portrait; without the extra, the current setting stays.
            if (intent.hasExtra("landscape")) {
                if (intent.getBooleanExtra("landscape", false)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            if (!TextUtils.isEmpty(intent.getStringExtra("class"))) {
                // If the args bundle is absent, null is passed on to replaceFragment.
                handelClass(intent.getStringExtra("class"), intent.getBundleExtra("args"));
            } else {
                Log.d(TAG, "hasn't class, finish ");
                finish();
            }
        }

    }

    /**
     * Reads the saved scale, stored as text such as "1.2", and updates the configuration only when
     * it differs from the current font scale; the text must parse as a float.
     */
    private void setFont() {
        Resources res = getResources();
        String font = ((MobileApplication) getApplication()).getSession()
                .getString("settings_font","1.0");
        Configuration conf = res.getConfiguration();
        if (conf.fontScale != Float.parseFloat(font)) {
            conf.fontScale = Float.parseFloat(font);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    private void setLanguage() {
        Resources res = getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        String language=((MobileApplication) getApplication()).getSession()
                .getString("settings_language","zh");
        // The saved string is used as a language tag, with "zh" as the default; the resources are
        // updated every time, without comparing against the current locale.
        conf.setLocale(Locale.forLanguageTag(language));
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
    private void setTheme() {
        // Same lookup as the application's applyTheme: a saved name such as "Orange" becomes the
        // style AppTheme.Orange.
        String currentTheme = ((MobileApplication) getApplication()).getSession().getString("settings_theme", "Orange");
        int theme = getResources().getIdentifier("AppTheme." + currentTheme, "style", getPackageName());
        this.setTheme(theme);
    }
    @Override
    public void findViews() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        handelIntent(getIntent());
        AccountManager.getInstance(this).addListener(this);
    }



    @Override
    public void initViews(Bundle savedInstanceState) {
        initFragmentStack(R.id.content);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme, font scale and locale are applied before super.onCreate and setContentView, so
        // the layout is inflated with them.
        setTheme();
        setFont();
        setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionbarShadow(true);
        setNavigationBarTintColor(ContextCompat.getColor(this, R.color.primary_color));
        getCustomActionBar().setTitleGravity(Gravity.CENTER);
        getCustomActionBar().setDisplayShowHomeEnabled(false);
        getCustomActionBar().displayUpIndicator();
        findViews();
        // initViews must run before initData, because the fragment stack on R.id.content has to
        // exist before handling the Intent posts a fragment replacement.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The account manager outlives the activity, so the listener added in initData goes.
        AccountManager.getInstance(this).removeListener(this);
        ImageLoader.getInstance().clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new Intent here and in any later call, instead of
        // the original launching one.
        setIntent(intent);
        handelIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Passes the system's trim level to the image loader unchanged.
        ImageLoader.getInstance().trim(level);
    }

    @Override
    public void login() {

    }

    @Override
    public void update() {

    }

    public void expire() {

    }

    @Override
    public void logout() {

    }
}
