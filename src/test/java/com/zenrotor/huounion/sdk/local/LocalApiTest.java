/*
 * Exercises LocalApi against a Robolectric SharedPreferences file and the SDK data folder. It
 * covers extra values and appends, the device identity fields, the two policy versions, the
 * once-a-day init check around local midnight, and the uncaught-exception log file.
 */
package com.zenrotor.huounion.sdk.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.local.preference.AppPreference;
import com.zenrotor.huounion.sdk.util.PathUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

/** LocalApi keeps the context of its first construction, so the context is handed in once. */
@RunWith(RobolectricTestRunner.class)
public class LocalApiTest {

    private LocalApi localApi;

    @Before
    public void setUp() {
        // Guarded so that a context already set in this process is not replaced.
        if (AppContextHelper.getContext() == null) {
            AppContextHelper.setContext(RuntimeEnvironment.getApplication());
        }
        localApi = LocalApi.getInstance();
    }

    @Test
    public void keepsExtraValues() {
        localApi.prefSetExtra("name", "value");
        assertEquals("value", localApi.prefGetExtra("name"));
        // The first append on an empty key stores just "a"; the second joins with the separator to
        // give "a,b".
        assertEquals("a", localApi.prefAppendExtra("list", "a", ","));
        assertEquals("a,b", localApi.prefAppendExtra("list", "b", ","));
        assertEquals("a,b", localApi.prefGetExtra("list"));
        localApi.prefSetExtraBoolean("flag", true);
        assertTrue(localApi.prefGetExtraBoolean("flag"));
        // Keys never written read as "" and false, not null.
        assertEquals("", localApi.prefGetExtra("never set"));
        assertFalse(localApi.prefGetExtraBoolean("never set"));
    }

    @Test
    public void keepsTheDeviceIdentity() {
        localApi.setDeviceId("device-1");
        localApi.setOaid("oaid-1");
        localApi.setOaidGetTime(1234L);
        localApi.setOaidReading(true);
        assertEquals("device-1", localApi.getDeviceId());
        assertEquals("oaid-1", localApi.getOaid());
        assertEquals(1234L, localApi.getOaidGetTime());
        assertTrue(localApi.getOaidReading());
    }

    @Test
    public void keepsTheTwoPrivacyPolicyVersionsApart() {
        // Distinct values show that the union and agreed versions live under separate keys.
        localApi.setPrefUnionPrivacyPolicy("2");
        localApi.setPrefAgreePrivacyPolicy("1");
        assertEquals("2", localApi.getPrefUnionPrivacyPolicy());
        assertEquals("1", localApi.getPrefAgreePrivacyPolicy());
    }

    @Test
    public void isFirstInitTodayUntilInitialisedSinceMidnight() {
        // The preferences file is opened by name to plant exact init times, which the API has no
        // setter for.
        SharedPreferences preferences = AppContextHelper.getContext()
                .getSharedPreferences(AppPreference.PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the removal is in place before the check; with no stored
        // time, the default 0 counts as a first init.
        preferences.edit().remove(AppPreference.KEY_LAST_INIT_TIME).commit();
        assertTrue(localApi.isFirstInitToday());

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Ten minutes before today's midnight is yesterday, so the next init is still the first
        // one today.
        long lastInitYesterday = midnight.getTimeInMillis() - 10 * 60 * 1000;
        preferences.edit().putLong(AppPreference.KEY_LAST_INIT_TIME, lastInitYesterday).commit();
        assertTrue(localApi.isFirstInitToday());
        // A time exactly at midnight already counts as today, so the boundary is inclusive.
        preferences.edit().putLong(AppPreference.KEY_LAST_INIT_TIME, midnight.getTimeInMillis()).commit();
        assertFalse(localApi.isFirstInitToday());

        preferences.edit().putLong(AppPreference.KEY_LAST_INIT_TIME, lastInitYesterday).commit();
        // updateLastInitTime stores the current time, which turns a value from yesterday into
        // today.
        localApi.updateLastInitTime();
        assertFalse(localApi.isFirstInitToday());
    }

    @Test
    public void appendsAndClearsTheExceptionLog() {
        // Deleting the log file first makes the read return null, as for a file that was never
        // written.
        new File(PathUtil.getSdkDataPath() + "/log/main.huouniongame").delete();
        assertNull(localApi.getUncaughtExceptionLog());
        localApi.appendUncaughtExceptionLog("first\n");
        localApi.appendUncaughtExceptionLog("second\n");
        assertEquals("first\nsecond\n", localApi.getUncaughtExceptionLog());
        localApi.clearExceptionLog();
        // Clearing leaves an empty log rather than no log, so the read gives "" and not null.
        assertEquals("", localApi.getUncaughtExceptionLog());
    }
}
