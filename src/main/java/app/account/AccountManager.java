/*
 * Holds one account state per application: the signed-in User, a loggedIn flag, the saved user ID
 * and token in the SessionService, and a list of AccountListener callbacks. autoLoginIfNeeded
 * checks a saved ID and token with userAuth, or falls back to the device-based autoLogin. Both
 * success paths end in onLoginSuccess, which saves the credentials, raises the flag, tells
 * listeners and passes the token to ApiRetrofit. logout undoes the flag, the user and the saved
 * keys. Until a login completes, getToken and getUserId fall back to the session, so saved
 * credentials can be read before then.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.ui.info.GuideFragment;

import com.jaltenia.app.MobileApplication;
import com.jaltenia.app.activity.DynamicActivity;
import com.jaltenia.app.api.ApiRetrofit;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.user.UserLoginFragment;
import com.jaltenia.app.model.User;

import java.util.ArrayList;

import ext.sdk.lib.core.stats.Analytics;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.session.SessionService;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StringUtils;

public class AccountManager {

	/**
	 * Set only through setLoggedIn in onLoginSuccess and cleared in logout. getToken and getUserId
	 * use it to choose between the user object and the session.
	 */
	public boolean loggedIn;
	/**
	 * The notify methods iterate this list directly, so a listener must not add or remove
	 * listeners from inside a callback, or the ArrayList iterator throws
	 * ConcurrentModificationException.
	 */
	public ArrayList<AccountListener> listeners = new ArrayList<AccountListener>();
	public  User user;
    public SessionService session;
	public RxApiRequest api;
	public MobileApplication app;
	public AccountManager(MobileApplication app){
		this.app=app;
		session = app.getSession();
		api=new RxApiRequest();
	}
	/**
	 * Creates the manager on first use and stores it on the application object, so every Context
	 * of the same app gets the same instance and the same listener list.
	 */
	public static AccountManager getInstance(Context context) {
		MobileApplication app=(MobileApplication)context.getApplicationContext();
        if(app.getAccountManager() ==null){
			app.setAccountManager(new AccountManager(app));
		}
		return app.getAccountManager();
	}

	public void autoLogin() {
		// Logs in by device ID with the type "device". Success runs onLoginSuccess; failure is
		// only logged and leaves loggedIn false and the saved credentials as they were.
		api.subscriberGson(api.api(app).autoLogin(DeviceInfo.getDeviceId(app), "device"), true, new OnDataLoader<User>() {
			@Override
			public void onSuccess(User value) {
				Log.d("AccountVerify", "autoLogin success!");
				onLoginSuccess(value);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				Log.d("AccountVerify", "autoLogin:" + errorCode + "," + errorMessage);
			}

			@Override
			public void onStart() {
				Log.d("autoLogin onStart");
			}
		});
	}

	/**
	 * When not logged in, or with no user, this returns the token saved by saveUserToken, or null
	 * if none was saved or logout removed it.
	 */
	public String getToken() {
		if (user == null || !loggedIn){
			return session.getString("token", null);
		}else{
			return user.getToken();
		}
	}

	/**
	 * Same fallback as getToken; 0 means no saved ID, which autoLoginIfNeeded treats as having no
	 * credentials.
	 */
	public int getUserId() {
		if (user == null || !loggedIn) {
			return session.getInt("userId", 0);
		} else {
			return user.getId();
		}
	}

	/**
	 * Never returns null: with no user it creates and keeps a placeholder with score 30. loggedIn
	 * stays false, so the token and ID still come from the session.
	 */
	public User getUser() {
		if(user==null){
			user=new User();
			user.setScore(30);
		}
		return user;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * The flag is set before notifyLogin, so listeners that call isLoggedIn, getToken or getUserId
	 * from login() already see the new user rather than the session values.
	 */
	public void  onLoginSuccess(User value){
		this.user=value;
		saveUserToken(this.user.getId(),user.getToken());
		setLoggedIn(true);
		notifyLogin();

		Analytics.getInstance().onLogin(String.valueOf(user.getId()));

        ApiRetrofit.getInstance().setToken(user.getToken());
	}

	public void logout() {
		loggedIn=false;
		user=null;
        session.remove("token");
        session.remove("userId");
		notifyLogout();

		Analytics.getInstance().onLogout();
	}

	/**
	 * Null entries are skipped because the list is public and can hold them, even though
	 * addListener rejects null.
	 */
	public void notifyLogin() {
		for (AccountListener listener : listeners) {
			if (listener != null) {
				listener.login();
			}
		}
	}

	public void notifyLogout() {
		for (AccountListener listener : listeners) {
			if (listener != null) {
				listener.logout();
			}
		}
	}

	public void notifyUpdate() {
		for (AccountListener listener : listeners) {
			if (listener != null) {
				listener.update();
			}
		}
	}


	/**
	 * A listener that is already present is logged and not added again, so each listener gets one
	 * callback per event.
	 */
	public void addListener(AccountListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The OnLoginListener is null.");
		}
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				Log.d("AccountVerify", "OnLoginListener " + listener + " is already registered.");
			}
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Writes under "userId" and "token", the same keys that getUserId and getToken fall back to
	 * and that logout removes.
	 */
	public final void saveUserToken( int userId, String token)   {
		Log.d("AccountVerify","saveUserToken:"+userId);
		session.saveInt("userId", userId);
		session.saveString("token", token);
	}

	/**
	 * When logged in, the score returned by the server replaces the local one, and a refusal (a
	 * second check-in the same day) shows the server's message. For a guest, only
	 * "look" changes the score, locally: 30 becomes 20.
	 */
	public void scoreAction(int vid, String type) {
		Log.d("scoreAction vid=" + vid + "," + type);
		if (isLoggedIn()) {

			// Sends the ID from getUserId along with vid and type. The Integer reply replaces the
			// local score through getUser, then listeners get update().
			api.subscriberGson(api.api(app).action(getUserId(), vid, type), true, new OnDataLoader<Integer>() {
				@Override
				public void onSuccess(Integer value) {
					Log.d("AccountVerify", "scoreAction success!");
					getUser().setScore(value);
					notifyUpdate();
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {
					Log.d("AccountVerify", "scoreAction:" + errorCode + "," + errorMessage);
					Toast.makeText(app, errorMessage, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onStart() {
					Log.d("scoreAction onStart");
				}
			});
		} else {
			// Guest scoring raises no update and has no lower limit: starting from the placeholder
			// 30, looks give 20, 10, 0, then -10.
			if ("look".equals(type)) {
				getUser().setScore(getUser().getScore() - 10);
			}
		}
	}

	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * Starts DynamicActivity with the fragment class name under "class" and an empty Bundle under
	 * "args"; openGuidePage does the same for GuideFragment.
	 */
	public void openLoginPage(Context context) {
		 final Intent intent = new Intent(context, DynamicActivity.class);
	        final Bundle args = new Bundle();
	        intent.putExtra("class", UserLoginFragment.class.getName());
	        intent.putExtra("args", args);
	        context.startActivity(intent);
	}

	public void openGuidePage(Context context) {
		 final Intent intent = new Intent(context, DynamicActivity.class);
	        final Bundle args = new Bundle();
	        intent.putExtra("class", GuideFragment.class.getName());
	        intent.putExtra("args", args);
	        context.startActivity(intent);
	}

	public void removeListener(AccountListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The OnLoginListener is null.");
		}
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			} else {
				Log.d("AccountVerify", "OnLoginListener " + listener + " is not exist.");
			}
		}
	}

	/**
	 * Replaces the user without touching loggedIn or the session, then fires update() only.
	 */
	public void setUser(User user) {
		this.user = user;
		notifyUpdate();
	}

	public void autoLoginIfNeeded() {
		Log.d("getUserId " + getUserId());
		Log.d("getUserToken present: " + StringUtils.isNotBlank(getToken()));
		// While not logged in, both checks read the session. For example, a saved ID of 42 with a
		// non-blank token goes to userAuth, while ID 0 or a missing or blank token goes to device
		// login instead.
		if (getUserId() > 0 && StringUtils.isNotBlank(getToken())) {

			api.subscriberGson(api.api(app).userAuth(getUserId(), getToken()), true, new OnDataLoader<User>() {
				@Override
				public void onSuccess(User value) {
					Log.d("AccountVerify", "autoLogin success!");
					onLoginSuccess(value);
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {
					Log.d("AccountVerify", "errorCode:" + errorCode + "," + errorMessage);
				}

				@Override
				public void onStart() {
					Log.d("auto login onStart");
				}
			});
		} else {
			autoLogin();
			Log.d("AccountVerify", "userId|token ==null,not autoLogin");
		}
	}

	public interface AccountListener {
		void login();

		void logout();

		void update();
	}
}
