/*
 * Keeps app-wide cache bookkeeping in the default SharedPreferences so callers can decide whether
 * to refetch content. Age checks compare a time saved by a setter against a fixed duration.
 * Version checks compare an integer from a ParseConfig against the integer last saved on the
 * device, which the caller writes after syncing. Weather entries store the response string
 * together with its save time. Each check reads the key its setter writes, and every write uses
 * commit(), which saves synchronously on the calling thread.
 */
package dallelor.chdfood.com.smartchandigarh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseConfig;

import dallelor.chdfood.com.smartchandigarh.jobs.JobsHelper;

public class PreferencesManager {

    /**
     * Durations are in milliseconds: 1000*60*60*12 = 43,200,000, which is twelve hours for food
     * and news, one minute for current weather and thirty minutes for the forecast.
     */
    static final long FOOD_CACHE_DURATION = 1000 * 60 * 60 * 12;
    static final long NEWS_CACHE_DURATION = 1000 * 60 * 60 * 12;
    static final long CURRENT_CACHE_VALID_DURATION = 1000 * 60;
    static final long FORECAST_CACHE_VALID_DURATION = 1000 * 60 * 30;

    /**
     * Renaming a key leaves the old value unreachable, so existing installs behave as if nothing
     * had been cached.
     */
    static final String KEY_NEWS_CACHE_TIME = "key.nct1";
    static final String KEY_NEWS_VERSION = "key.nv2";

    static final String KEY_FOOD_CACHE_TIME = "key.fct7";
    static final String KEY_FOOD_VERSION = "key.fv8";

    static final String KEY_HAS_SHOWN_IMAGE_TUT = "key.hsit10";

    /**
     * Jobs versions are stored per category, under this prefix plus a suffix letter from A to D.
     */
    static final String KEY_JOBS_VERSION = "key.jbasdsdfsf";
    static final String KEY_ADMIN_CONTACTS_VERSION = "key.jbasadminscontacts";

    static final String KEY_CSV_VERSION = "key.csvv9";

    static final String KEY_CURRENT_WEATHER_CACHE_TIME = "key.cwct4";
    static final String KEY_CURRENT_WEATHER_RESPONSE = "key.cwr3";

    static final String KEY_FORECAST_WEATHER_CACHE_TIME = "key.fwct6";
    static final String KEY_FORECAST_WEATHER_RESPONSE = "key.fwr5";

    public static boolean isNewsCacheValid(Context ctx) {
        // A missing entry reads as 0, so the age equals the whole current epoch time and the cache
        // counts as stale until setNewsCacheTime runs.
        long cacheCreationTime = PreferenceManager.getDefaultSharedPreferences(ctx).
                getLong(KEY_NEWS_CACHE_TIME, 0);

        long currentTime = System.currentTimeMillis();

        // An age of exactly twelve hours still counts as valid; only a greater age expires the
        // cache.
        return !(currentTime - cacheCreationTime > NEWS_CACHE_DURATION);
    }

    public static void setNewsCacheTime(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        long currentTime = System.currentTimeMillis();
        prefs.edit().putLong(KEY_NEWS_CACHE_TIME, currentTime).commit();
    }

    public static boolean newNewsVersionAvailable(ParseConfig config, Context ctx) {

        // With no NewsVersion in the config, the server reads as 1 while an empty device reads as
        // -1, so a fresh install always sees a new version.
        int versionOnServer = config.getInt("NewsVersion", 1);

        int versionOnCache = PreferenceManager.getDefaultSharedPreferences(ctx).
                getInt(KEY_NEWS_VERSION, -1);

        return (versionOnServer > versionOnCache);
    }

    public static void setNewsVersionOnCache(Context ctx, int version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putInt(KEY_NEWS_VERSION, version).commit();
    }

    public static void setJobsVersionAOnCache(Context ctx, int version, JobsHelper.Type type) {
        // Maps the category to the same suffix letter that newJobsAVersionAvailable uses. The two
        // switches must stay in step, or the stored version is never read back. The initial A
        // remains for a type that no case matches.
        String cat = "A";
        switch (type) {
            case jobs:
                cat = "A";
                break;
            case admissions:
                cat = "B";
                break;
            case scholerships:
                cat = "C";
                break;
            case gov_schemes:
                cat = "D";
                break;

        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putInt(KEY_JOBS_VERSION + cat, version).commit();
    }

    public static void setAdminContactsVersionAOnCache(Context ctx, int version) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putInt(KEY_ADMIN_CONTACTS_VERSION, version).commit();
    }

    public static boolean isFoodCacheValid(Context ctx) {
        long cacheCreationTime = PreferenceManager.getDefaultSharedPreferences(ctx).
                getLong(KEY_FOOD_CACHE_TIME, 0);

        long currentTime = System.currentTimeMillis();

        return !(currentTime - cacheCreationTime > FOOD_CACHE_DURATION);
    }

    public static void setFoodCacheTime(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        long currentTime = System.currentTimeMillis();
        prefs.edit().putLong(KEY_FOOD_CACHE_TIME, currentTime).commit();
    }

    public static boolean newFoodVersionAvailable(ParseConfig config, Context ctx) {

        // Same defaults as news: the server reads as 1 against -1 on the device, so a first run
        // reports a new food version.
        int versionOnServer = config.getInt("FoodVersion", 1);

        int versionOnCache = PreferenceManager.getDefaultSharedPreferences(ctx).
                getInt(KEY_FOOD_VERSION, -1);

        return (versionOnServer > versionOnCache);
    }

    public static boolean newJobsAVersionAvailable(ParseConfig config, Context ctx, JobsHelper.Type type) {

        String forType = "A";
        switch (type) {
            case jobs:
                forType = "A";
                break;
            case admissions:
                forType = "B";
                break;
            case scholerships:
                forType = "C";
                break;
            case gov_schemes:
                forType = "D";
                break;

        }
        // Unlike news and food, the device default here is 1. With server version 1 and nothing
        // stored, 1 > 1 is false and no update is reported, so the server must publish 2 or more.
        int versionOnServer = config.getInt("JobsVersion" + forType, 1);

        int versionOnCache = PreferenceManager.getDefaultSharedPreferences(ctx).
                getInt(KEY_JOBS_VERSION + forType, 1);

        return (versionOnServer > versionOnCache);
    }

    public static boolean newAdminContactsVersionAvailable(ParseConfig config, Context ctx) {

        int versionOnServer = config.getInt("AdminContactsVersion", 1);

        // The device default is 1, as for jobs, so the server value must exceed 1 before a
        // never-synced device reports a new version.
        int versionOnCache = PreferenceManager.getDefaultSharedPreferences(ctx).
                getInt(KEY_ADMIN_CONTACTS_VERSION, 1);

        return (versionOnServer > versionOnCache);
    }

    public static void setFoodVersionOnCache(Context ctx, int version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putInt(KEY_FOOD_VERSION, version).commit();
    }

    public static boolean newCSVAvailable(ParseConfig config, Context ctx) {

        // Both defaults are -1, so a config without CSVVersion never reports a new file.
        int versionOnServer = config.getInt("CSVVersion", -1);

        int versionOnCache = PreferenceManager.getDefaultSharedPreferences(ctx).
                getInt(KEY_CSV_VERSION, -1);

        return (versionOnServer > versionOnCache);
    }

    public static void setCSVVersionOnCache(Context ctx, int version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putInt(KEY_CSV_VERSION, version).commit();
    }

    public static boolean isCurrentWeatherCacheAvailable(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // The string none marks an absent response. It is checked first, so a stored time without
        // a response still reports unavailable.
        if (prefs.getString(KEY_CURRENT_WEATHER_RESPONSE, "none").equals("none"))
            return false;

        long cacheCreationTime = prefs.
                getLong(KEY_CURRENT_WEATHER_CACHE_TIME, 0);


        long currentTime = System.currentTimeMillis();

        // Example: a response saved 45 seconds ago has an age of 45,000 ms, not above 60,000, so
        // the cache is used; at 61 seconds it is not.
        return !(currentTime - cacheCreationTime > CURRENT_CACHE_VALID_DURATION);

    }

    public static String getCurrentWeatherCachedResponse(Context ctx) {
        // Returns none when nothing is stored, the same value that the availability check treats
        // as absent.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY_CURRENT_WEATHER_RESPONSE, "none");
    }

    public static void setCurrentWeatherCachedResponse(Context ctx, String rsp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The response and its timestamp go in one edit, so they are saved together and the age
        // always refers to this response.
        prefs.edit().putString(KEY_CURRENT_WEATHER_RESPONSE, rsp).
                putLong(KEY_CURRENT_WEATHER_CACHE_TIME, System.currentTimeMillis()).commit();
    }

    public static boolean isForecastWeatherCacheAvailable(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        if (prefs.getString(KEY_FORECAST_WEATHER_RESPONSE, "none").equals("none"))
            return false;

        long cacheCreationTime = prefs.
                getLong(KEY_FORECAST_WEATHER_CACHE_TIME, 0);


        long currentTime = System.currentTimeMillis();

        // Thirty minutes is 1,800,000 ms; as with current weather, an age equal to that value
        // still counts as valid.
        return !(currentTime - cacheCreationTime > FORECAST_CACHE_VALID_DURATION);

    }

    public static String getForecastWeatherCachedResponse(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY_FORECAST_WEATHER_RESPONSE, "none");
    }

    public static void setForecastWeatherCachedResponse(Context ctx, String rsp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putString(KEY_FORECAST_WEATHER_RESPONSE, rsp).
                putLong(KEY_FORECAST_WEATHER_CACHE_TIME, System.currentTimeMillis()).commit();
    }

    public static boolean hasShownImageTut(Context ctx) {
        // Reads false on a fresh install, until setHasShownImageTut stores true.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_HAS_SHOWN_IMAGE_TUT, false);
    }

    public static void setHasShownImageTut(boolean hasShownImageTut, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putBoolean(KEY_HAS_SHOWN_IMAGE_TUT, hasShownImageTut).commit();
    }
}
