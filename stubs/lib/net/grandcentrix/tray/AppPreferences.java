// Stand-in for Tray's AppPreferences (net.grandcentrix.tray), kept in a private SharedPreferences
// file instead of Tray's content provider. Like Tray, values are stored as strings.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.ItemNotFoundException;

public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("net.grandcentrix.tray.AppPreferences", Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) throws ItemNotFoundException {
        String value = prefs.getString(key, null);
        if (value == null) {
            throw new ItemNotFoundException("Value for key <" + key + "> not found");
        }
        return Boolean.parseBoolean(value);
    }
}
