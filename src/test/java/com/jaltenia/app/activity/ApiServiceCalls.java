package com.jaltenia.app.activity;

import android.content.Context;

import com.jaltenia.app.api.ApiService;
import com.jaltenia.app.api.RxApiRequest;

import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * Server-side setup done through the app's own API service, off the main thread.
 */
final class ApiServiceCalls {

    private ApiServiceCalls() {
    }

    /**
     * Signs this device's user up and records count score actions for it.
     */
    static void scoreActions(Context context, int count) {
        ApiService api = new RxApiRequest().api(context, false);
        int uid = api.autoLogin(DeviceInfo.getDeviceId(context), "device").toBlocking().first().getData().getId();
        for (int i = 0; i < count; i++) {
            api.action(uid, i, "praise").toBlocking().first();
        }
    }
}
