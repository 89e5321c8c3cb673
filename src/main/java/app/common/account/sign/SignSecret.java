package app.common.account.sign;

import android.content.Context;

import app.helper.ShareUtils;

/**
 * The secret that the request sign header is made with.
 */
public class SignSecret {

    public static String getSecret(Context context) {
        return ShareUtils.getPlaceholderKey(context);
    }
}
