/*
 * Loads per-language configuration from bundled assets: getConfig builds an asset path from the
 * language code, reads the file through readAsset as UTF-8 text and parses it with Gson into a
 * Config. Both methods log failures and return null instead of throwing, so callers must handle a
 * null result.
 */
package app.helper;

import android.content.Context;

import com.jaltenia.app.model.Config;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.brisatia.mobile.logging.Log;

public class ConfigStore {

    public static Config getConfig(Context context, String lang) {
        Config result = null;
        try {
            // For lang "en" the path is data/config_en.json; a missing asset makes readAsset
            // return null, and Gson then yields null as well.
            String text = readAsset(context, "data/config_" + lang + ".json");
            result = new Gson().fromJson(text, Config.class);
        } catch (Exception e) {
            Log.e("AssetsUtils", "getConfig", e);
        }
        return result;
    }

    public static String readAsset(Context context, String fileName) {

        String result = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4 * 1024];
            int read;
            // Copies in 4 KB chunks until read returns -1, writing only the bytes actually read so
            // a short final chunk adds no stale buffer data.
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, read);
            }
            byte[] data = outStream.toByteArray();
            result = new String(data, "utf-8");
        } catch (Exception e) {
            Log.e("AssetsUtils", "readAsset", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("AssetsUtils", "IOException", e);
                }
            }
        }
        return result;
    }

}
