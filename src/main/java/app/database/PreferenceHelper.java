/*
 * Wraps the default SharedPreferences with typed getters and setters for launch state, ads and app
 * modes, font size and a last-updated timestamp. init must run first, because every other method
 * uses the preferences and editor fields it sets. Each setter commits synchronously on the calling
 * thread. The two modes are stored as enum ordinals, so reordering the constants of Modes.AdsMode
 * or Modes.AppMode changes what saved values mean, and a missing value reads as the first
 * constant.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvovan.premrajindagi.model.Modes;

public class PreferenceHelper {

    public static final String KEY_FIRST_TIME_LAUNCH = "key_is_first_time_launch";
    public static final String KEY_ADS_MODE = "key_ads_mode";
    public static final String KEY_APP_MODE = "key_app_mode";
    public static final String KEY_LAST_UPDATED_DATE = "key_last_updated_date";
    public static final String KEY_CONTENT_FONT_SIZE = "key_content_font_size";
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PreferenceHelper init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        return this;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setFontSize(float fontSize) {
        editor.putFloat(KEY_CONTENT_FONT_SIZE, fontSize);
        editor.commit();
    }

    public void setLastUpdatedDate(long lastUpdatedDate) {
        editor.putLong(KEY_LAST_UPDATED_DATE, lastUpdatedDate);
        editor.commit();
    }

    public void setAdsMode(Modes.AdsMode adsMode) {
        editor.putInt(KEY_ADS_MODE, adsMode.ordinal());
        editor.commit();
    }

    public void setAppMode(Modes.AppMode appMode) {
        editor.putInt(KEY_APP_MODE, appMode.ordinal());
        editor.commit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(KEY_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until
        // setFirstTimeLaunch(false) is saved.
        return preferences.getBoolean(KEY_FIRST_TIME_LAUNCH, true);
    }

    public boolean showsAds() {
        // A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here and
        // in the other mode getters.
        return Modes.AdsMode.values()[preferences.getInt(KEY_ADS_MODE, 0)]
                != Modes.AdsMode.NO_ADS;
    }

    public boolean isRealAds() {
        return Modes.AdsMode.values()[preferences.getInt(KEY_ADS_MODE, 0)]
                == Modes.AdsMode.REAL_ADS;
    }

    public Modes.AdsMode getAdsMode() {
        return Modes.AdsMode.values()[preferences.getInt(KEY_ADS_MODE, 0)];

    }

    public Modes.AppMode getAppMode() {
        return Modes.AppMode.values()[preferences.getInt(KEY_APP_MODE, 0)];

    }

    public boolean isUserDeviceMode() {
        return Modes.AppMode.values()[preferences.getInt(KEY_APP_MODE, 0)]
                == Modes.AppMode.USER_DEVICE;

    }

    public float getFontSize() {
        // Defaults to 18 when no size has been saved.
        return preferences.getFloat(KEY_CONTENT_FONT_SIZE, 18);
    }

    public long getLastUpdatedDate() {
        return preferences.getLong(KEY_LAST_UPDATED_DATE, 1584296100000L);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
