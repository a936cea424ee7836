/*
 * Wraps one private SharedPreferences file with typed getters and setters for the SDK's fixed
 * keys, plus a free-form "extra" namespace. Every call looks the file up again, and every write
 * uses apply, so later reads see a value at once while the disk write happens in the background.
 */
package com.zenrotor.huounion.sdk.local.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SDK 的 SharedPreferences 存储
 */
public class AppPreference {

    /**
     * Public, and LocalApiTest opens the file by this name to write raw init times.
     */
    public static final String PREF_NAME = "huouniongame_sdk";
    public static final String KEY_LAST_INIT_TIME = "last_init_time";
    /**
     * Prefixed onto caller keys so they never collide with the fixed keys:
     * setExtraStr("device_id", x) stores "extra_device_id" and leaves getDeviceId untouched.
     */
    private static final String KEY_EXTRA_PREFIX = "extra_";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_OAID_GET_TIME = "oaid_get_time";
    private static final String KEY_OAID_READING = "oaid_reading";
    private static final String KEY_UNION_PRIVACY_POLICY = "union_privacy_policy";
    private static final String KEY_AGREE_PRIVACY_POLICY = "agree_privacy_policy";

    private final Context context;

    public AppPreference(Context context) {
        this.context = context;
    }

    /** Android keeps one instance a file, so each call reads what any other holder wrote. */
    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // A missing key reads as "" rather than null, so callers test for emptiness, not for null.
        return preferences().getString(key, "");
    }

    private void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getExtraStr(String key) {
        return getString(KEY_EXTRA_PREFIX + key);
    }

    public void setExtraStr(String key, String value) {
        putString(KEY_EXTRA_PREFIX + key, value);
    }

    /**
     * 在原值后面加上 separator 和 str，没有原值时只存 str
     * @return 存入的新值
     */
    public String appendExtraStr(String key, String str, String separator) {
        String old = getExtraStr(key);
        // A stored empty value counts as absent: with nothing stored, appending "a" with ","
        // stores "a", and appending "b" next stores "a,b".
        String value = TextUtils.isEmpty(old) ? str : old + separator + str;
        setExtraStr(key, value);
        return value;
    }

    public boolean getExtraBoolean(String key) {
        return preferences().getBoolean(KEY_EXTRA_PREFIX + key, false);
    }

    public void setExtraBoolean(String key, boolean value) {
        preferences().edit().putBoolean(KEY_EXTRA_PREFIX + key, value).apply();
    }

    public String getDeviceId() {
        return getString(KEY_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        putString(KEY_DEVICE_ID, deviceId);
    }

    public String getOaid() {
        return getString(KEY_OAID);
    }

    public void setOaid(String oaid) {
        putString(KEY_OAID, oaid);
    }

    public long getOaidGetTime() {
        // 0 when never written; getLastInitTime uses the same default.
        return preferences().getLong(KEY_OAID_GET_TIME, 0);
    }

    public void setOaidGetTime(long oaidGetTime) {
        preferences().edit().putLong(KEY_OAID_GET_TIME, oaidGetTime).apply();
    }

    public boolean getOaidReading() {
        return preferences().getBoolean(KEY_OAID_READING, false);
    }

    public void setOaidReading(boolean isReading) {
        preferences().edit().putBoolean(KEY_OAID_READING, isReading).apply();
    }

    public String getPrefUnionPrivacyPolicy() {
        return getString(KEY_UNION_PRIVACY_POLICY);
    }

    public void setPrefUnionPrivacyPolicy(String version) {
        putString(KEY_UNION_PRIVACY_POLICY, version);
    }

    public String getPrefAgreePrivacyPolicy() {
        return getString(KEY_AGREE_PRIVACY_POLICY);
    }

    public void setPrefAgreePrivacyPolicy(String version) {
        putString(KEY_AGREE_PRIVACY_POLICY, version);
    }

    public long getLastInitTime() {
        return preferences().getLong(KEY_LAST_INIT_TIME, 0);
    }

    public void updateLastInitTime() {
        // Stores wall-clock milliseconds, so the value moves if the device clock is changed.
        preferences().edit().putLong(KEY_LAST_INIT_TIME, System.currentTimeMillis()).apply();
    }
}
