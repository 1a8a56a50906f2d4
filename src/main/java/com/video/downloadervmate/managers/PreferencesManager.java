/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with typed getters
 * and setters for the rate-us flag, the app run count and the video view count. Each call fetches
 * the preferences again from the stored context. Setters use apply, which writes to disk
 * asynchronously. Getters default to true for the rate-us flag and to 0 for both counts when
 * nothing has been stored yet.
 */
package com.video.downloadervmate.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    public static final String SHARED_PREFERENCES = "vmate_preferencers";
    public static final String PREF_SHOW_RATE_US = "pref_show_rate_us_vmate";
    public static final String PREF_USER_APP_RUN_COUNT = "pref_user_app_run_count_vmate";
    public static final String PREF_VIDEO_VIEW_COUNT = "pref_video_view_count_vmate";

    private Context mContext;
    private static PreferencesManager sPreferencesManager;

    private PreferencesManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first context passed is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static PreferencesManager getInstance(Context context) {
        if (sPreferencesManager == null) {
            sPreferencesManager = new PreferencesManager(context);
        }
        return sPreferencesManager;
    }

    public SharedPreferences getPreferences() {
        // MODE_PRIVATE restricts the file to this app.
        return mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setShowRateUs(boolean value) {
        // apply updates the in-memory values at once, so a getter called right after sees the new
        // value before it reaches disk.
        getPreferences().edit().putBoolean(PREF_SHOW_RATE_US, value).apply();
    }

    public boolean isShowRateUs() {
        return getPreferences().getBoolean(PREF_SHOW_RATE_US, true);
    }

    public void setAppRunCount(int count) {
        // Stores the count as given; any increment is up to the caller.
        getPreferences().edit().putInt(PREF_USER_APP_RUN_COUNT, count).apply();
    }

    public int getAppRunCount() {
        return getPreferences().getInt(PREF_USER_APP_RUN_COUNT, 0);
    }

    public void setVideoViewCount(int count) {
        getPreferences().edit().putInt(PREF_VIDEO_VIEW_COUNT, count).apply();
    }

    public int getVideoViewCount() {
        return getPreferences().getInt(PREF_VIDEO_VIEW_COUNT, 0);
    }
}
