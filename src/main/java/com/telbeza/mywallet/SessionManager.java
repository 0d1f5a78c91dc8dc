package com.telbeza.mywallet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and a few choices (UserName, FullName, Password, RememberMe, Year, ...),
 * kept in the app's SharedPreferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "MyWalletSession";
    private static SessionManager instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private SessionManager(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The one instance over the application's preferences; a new application (process) gets a
     * new one.
     */
    public static synchronized SessionManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new SessionManager(appContext);
        }
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Removes every value, signing the user out. */
    public void clear(Context context) {
        preferences.edit().clear().apply();
    }
}
