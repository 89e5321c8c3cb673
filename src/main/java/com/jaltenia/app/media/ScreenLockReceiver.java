/*
 * Maps screen broadcasts onto the lock-screen flag of the player's notification. Screen on and
 * screen off both set it, and only unlocking clears it, so a screen that is on but still locked
 * counts as locked.
 */
package com.jaltenia.app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.brisatia.mobile.logging.Log;

public class ScreenLockReceiver extends BroadcastReceiver {
    public static final String TAG="ScreenLockReceiver";
    /**
     * These equal the platform's action strings and serve both for the filter in Mp3Player.init
     * and for the cases below.
     */
    public static final String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
    public static final String SCREEN_ON = "android.intent.action.SCREEN_ON";
    public static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Action=" + intent.getAction());
        switch (intent.getAction()) {
            case SCREEN_ON:
                //没有解锁
                Mp3Player.getInstance(context).getMp3Notification().setLockScreen(true);
                break;
            case SCREEN_OFF:
                Mp3Player.getInstance(context).getMp3Notification().setLockScreen(true);
                break;
            case ACTION_USER_PRESENT://解锁
                Mp3Player.getInstance(context).getMp3Notification().setLockScreen(false);
                break;
        }

    }
}
