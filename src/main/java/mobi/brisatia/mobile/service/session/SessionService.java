package mobi.brisatia.mobile.service.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two stores under one key space: values saved with save* persist in the app's preferences, and
 * objects put with put live in memory for the life of the process. The get* readers look in
 * memory first, so a value put in memory is seen by them too.
 */
public class SessionService {
    private final SharedPreferences preferences;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    public SessionService(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean containsKey(String key) {
        return memory.containsKey(key) || preferences.contains(key);
    }

    public Object get(String key) {
        Object value = memory.get(key);
        return value != null ? value : preferences.getAll().get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    public String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : String.valueOf(value);
    }

    public int getInt(String key, int def) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public void saveString(String key, String value) {
        memory.remove(key);
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        memory.remove(key);
        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        memory.remove(key);
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        memory.remove(key);
        preferences.edit().remove(key).apply();
    }
}
