/*
 * Reads and writes typed values in one private SharedPreferences file, keyed by the public string
 * constants at the top. Each getter opens the file named by NEWS_ADS_PREFERENCES and returns a
 * fixed default when the key is absent, and each setter opens an editor, writes one value and
 * saves it. The short get/set methods delegate to the putXValue and getXValue methods, so both
 * touch the same data.
 */
package com.dralera.fakelocation.fakegps.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferenceHelperAds {

    //KEY
    public static String RateSuccess = "RateSuccess";
    /**
     * The stored key is the string value, not the field name: checkClickPay stores under
     * "clickpayy" and PAY under "NO_PAYMENT", so changing a value loses data saved under the old
     * one.
     */
    public static String rate_success = "rate_success";
    public static String checkReminder = "checkReminder";
    public static String checkRate = "checkRate";
    public static String checkClickPay = "clickpayy";
    public static String PAY = "NO_PAYMENT";
    public static String use_trial = "use_trial";
    public static String Click_Key = "Click_Key";
    public static String Click_Share = "Click_Share";
    public static String mainSub = "mainSub";
    public static String sub_click = "sub_click";

    public static String go_success = "go_success";
    public static String screen_first = "screen_first";
    public static String share_first = "share_first";

    public static String notifiTake = "notifiTake";
    public static String notifiSub = "notifiSub";
    public static String notifiSale = "notifiSale";
    public static String notifiFirst = "notifiFirst";
    public static String notifiThank = "notifiThank";
    public static String notifiSuccess = "notifiSuccess";

    /**
     * Returns -1 for a missing key, so a stored -1 looks the same as no value.
     */
    public static int getInt(String key, Context context) {
        return getIntValue(key, context);
    }

    public static void setInt(String key, int value, Context context) {
        putIntValue(key, value, context);
    }

    public static float getFloat(String key, Context context) {
        return getFloatValue(key, context);
    }

    public static void setFloat(String key, float value, Context context) {
        putFloatValue(key, value, context);
    }

    public static String getString(String key, Context context) {
        return getStringValue(key, context);
    }

    /**
     * Takes the context first, unlike putStringValue, which takes it last.
     */
    public static void setString(Context context, String key, String value) {
        putStringValue(key, value, context);
    }


    /*Key Value Data*/

    /*String*/
    public static void putStringValue(String key, String value, Context context) {
        // apply updates the in-memory copy at once and writes to disk in the background without
        // reporting failure.
        SharedPreferences string = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = string.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Writes the same boolean as putBooleanValue but saves with apply instead of commit.
     */
    public static void putBoolean(String text, boolean answer, Context context) {
        SharedPreferences preferences_file = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences_file.edit();
        editor.putBoolean(text, answer);
        editor.apply();
    }
    /*Float*/

    public static void putFloatValue(String key, Float value, Context context) {
        SharedPreferences string = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = string.edit();
        editor.putFloat(key, value);
        editor.apply();
    }
    /*Long*/

    public static void putLongValue(String key, long value, Context context) {
        SharedPreferences string = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = string.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static Long getLongValue(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);

        // Reading a key with a different type than it was stored under, such as getLong on an int
        // key, throws ClassCastException.
        return preferences.getLong(key, 0);
    }

    public static void putIntValue(String key, int value, Context context) {
        SharedPreferences string = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = string.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    /*Boolean*/

    public static void putBooleanValue(String key, Boolean value, Context context) {
        SharedPreferences string = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = string.edit();
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread and returns success as a boolean, which is
        // dropped here.
        editor.commit();
    }

    public static boolean getBooleanValue(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);

        return preferences.getBoolean(key, false);
    }

    /*String*/
    public static String getStringValue(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);

        // Returns null when the key is absent, so callers must check before use.
        return preferences.getString(key, null);
    }

    /*Float*/
    public static Float getFloatValue(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);

        // Returns 0 for a missing key; the float is boxed to Float here and unboxed by getFloat.
        return preferences.getFloat(key, 0);
    }

    /*Int*/
    public static int getIntValue(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);

        return preferences.getInt(key, -1);
    }


    /**
     * Every method uses this file name; changing it points all reads at a new empty file, which
     * yields the defaults.
     */
    private static final String NEWS_ADS_PREFERENCES = "video_recover";
}
