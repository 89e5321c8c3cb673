/*
 * Sets up the app process in onCreate. It first applies the devMode and strictMode flags, then
 * builds the shared services into a map keyed by name, starts tracking activity lifecycles and
 * finally runs init(). The three flags are read only inside onCreate, so their setters take effect
 * only when called before onCreate runs. Activities reach the services by name through
 * getAppService. The tracker keeps a list of weak references, a started count and the name of the
 * resumed class.
 */
package mobi.brisatia.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.cache.CacheManager;
import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.service.download.DownloadManager;
import mobi.brisatia.mobile.service.session.SessionService;
import mobi.brisatia.mobile.service.upgrade.UpgradeService;

/**
 * Application base: registers the process-wide services by name, then calls init(). It also keeps
 * track of the app's activities, for exit() and for DeviceInfo's foreground checks.
 */
public abstract class CoreApplication extends Application {
    /**
     * The keys are the strings used in onCreate, and getAppService returns null for any other
     * name. getSession casts the value stored under "SessionService".
     */
    private final Map<String, Object> services = new HashMap<>();
    /**
     * Weak references so that an activity not yet removed is not kept alive. Entries that have
     * been cleared are pruned in onActivityDestroyed.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private boolean devMode;
    private boolean strictMode;
    private boolean asyncInit;
    /**
     * The class name of the last resumed activity, or null after it pauses.
     */
    public String resumedActivity;
    /**
     * Counts starts minus stops. For A opening B: A starts (1), B starts (2), A stops (1). 0 means
     * no activity is started.
     */
    public int startedActivities;

    /**
     * Called once the services are registered, on the main thread unless setAsyncInit(true).
     */
    public abstract void init();

    @Override
    public void onCreate() {
        super.onCreate();
        // The flags are read here, so setDevMode, setStrictMode and setAsyncInit must run first,
        // for example in a subclass's onCreate before super.onCreate().
        Log.debug = devMode;
        if (strictMode) {
            StrictMode.enableDefaults();
        }
        // ConfigService is built first and kept in a local because CacheManager takes it as an
        // argument.
        ConfigService configService = new ConfigService(this);
        services.put("ConfigService", configService);
        services.put("SessionService", new SessionService(this));
        services.put("UpgradeService", new UpgradeService(this));
        services.put("CacheManager", new CacheManager(this, configService));
        services.put("DownloadManager", new DownloadManager(this));
        registerActivityLifecycleCallbacks(new Tracker());
        if (asyncInit) {
            // With asyncInit, onCreate returns without waiting, so anything init prepares may not
            // be ready when the first activity starts.
            new Thread(this::init, "CoreApplication.init").start();
        } else {
            init();
        }
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setAsyncInit(boolean asyncInit) {
        this.asyncInit = asyncInit;
    }

    public Object getAppService(String name) {
        return services.get(name);
    }

    public SessionService getSession() {
        return (SessionService) getAppService("SessionService");
    }

    /**
     * Finishes every activity of the app, then ends the process.
     */
    public void exit() {
        // Iterates over a copy because finishing can lead to onActivityDestroyed removing entries
        // from activities.
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Kills the process right after asking the activities to finish, so their later lifecycle
        // callbacks may never run.
        Process.killProcess(Process.myPid());
    }

    private class Tracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clears the name only when the paused class matches the last resumed one, so a late
            // pause of another class keeps the current name. Two instances of one class share a
            // name.
            if (activity.getClass().getName().equals(resumedActivity)) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Walks backwards so that remove(i) does not shift entries not yet checked. It also
            // drops references whose activity was already collected.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (a == null || a == activity) {
                    activities.remove(i);
                }
            }
        }
    }
}
