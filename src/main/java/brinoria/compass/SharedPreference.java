package brinoria.compass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved int settings (homescreen, pp_verification, ratecheckval,
 * first_time_permission_call), all in one preferences file.
 */
public class SharedPreference {

    /**
     * The tests clear this file by name to give each screen fresh settings.
     */
    static final String PREFS_NAME = "compass";

    public int getInt(Context context, String key) {
        // A key never saved reads 0: homescreen 0 is the launcher's own theme, and pp_verification
        // 0 means the terms are not yet agreed.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply writes to disk later, but reads in this process see the value at once.
        editor.apply();
    }
}
