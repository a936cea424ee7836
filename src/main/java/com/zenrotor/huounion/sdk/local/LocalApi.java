/*
 * Singleton facade over local storage: preference reads and writes go to one AppPreference, and
 * the uncaught-exception log goes to one ExceptionFileUtil, both built once in the private
 * constructor. The instance is created on the first getInstance call, so AppContextHelper must
 * already hold a context by then. Daily first-init detection pairs isFirstInitToday, which
 * compares the stored last init time with local midnight, with updateLastInitTime, which moves
 * that stored time forward.
 */
package com.zenrotor.huounion.sdk.local;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.local.a.ExceptionFileUtil;
import com.zenrotor.huounion.sdk.local.preference.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 集中管理本地存储和文件读写
 */
@NotProguard
public class LocalApi {

    private final AppPreference appPreference;
    private final ExceptionFileUtil exceptionFileUtil;
    private final SimpleDateFormat dateFormat;

    /**
     * The holder class is initialized only on this first call, and class initialization runs once,
     * so concurrent first callers still share one instance.
     */
    public static LocalApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        private static final LocalApi INSTANCE = new LocalApi();
    }
	
	private LocalApi() {
        // Both helpers read the same application context, captured once for the life of the
        // process.
        appPreference = new AppPreference(AppContextHelper.getContext());
        exceptionFileUtil = new ExceptionFileUtil(AppContextHelper.getContext());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	public String prefGetExtra(String key) {
		return appPreference.getExtraStr(key);
	}

	public String prefAppendExtra(String key, String str, String separator) {
		return appPreference.appendExtraStr(key, str, separator);
	}

	public void prefSetExtra(String key, String value) {
		appPreference.setExtraStr(key, value);
	}

	public boolean prefGetExtraBoolean(String key) {
		return appPreference.getExtraBoolean(key);
	}

	public void prefSetExtraBoolean(String key, boolean value) {
		appPreference.setExtraBoolean(key, value);
	}

	public String getDeviceId() {
		return appPreference.getDeviceId();
	}

	public void setDeviceId(String deviceId) {
		appPreference.setDeviceId(deviceId);
	}

	public String getOaid() {
		return appPreference.getOaid();
	}

	public void setOaid(String oaid) {
		appPreference.setOaid(oaid);
	}

	public long getOaidGetTime() {
		return appPreference.getOaidGetTime();
	}

	public void setOaidGetTime(long oaidGetTime) {
		appPreference.setOaidGetTime(oaidGetTime);
	}

    public boolean getOaidReading() {
        return appPreference.getOaidReading();
    }

    public void setOaidReading(boolean isReading) {
        appPreference.setOaidReading(isReading);
    }

	public String getPrefUnionPrivacyPolicy() {
		return appPreference.getPrefUnionPrivacyPolicy();
	}

	public void setPrefUnionPrivacyPolicy(String version) {
		appPreference.setPrefUnionPrivacyPolicy(version);
	}

	public String getPrefAgreePrivacyPolicy() {
		return appPreference.getPrefAgreePrivacyPolicy();
	}

	public void setPrefAgreePrivacyPolicy(String version) {
		appPreference.setPrefAgreePrivacyPolicy(version);
	}

	/**
	 * 是否是当天第一次SDK初始化
	 * @return 结果
	 */
	public boolean isFirstInitToday() {
		// Any stored time before today's local midnight means no init has been recorded today.
		long lastTime = appPreference.getLastInitTime();
		Calendar todayDate = Calendar.getInstance();
		todayDate.setTimeZone(TimeZone.getDefault());
		int year = todayDate.get(Calendar.YEAR);
		int month = todayDate.get(Calendar.MONTH);
		int day = todayDate.get(Calendar.DAY_OF_MONTH);
		// Keeps today's date but zeroes hours, minutes and seconds; set leaves milliseconds
		// untouched, so the next line clears them too.
		todayDate.set(year, month, day, 0, 0, 0);
		todayDate.set(Calendar.MILLISECOND, 0);
		long todayTime = todayDate.getTimeInMillis();
		// Example: a last init at 23:50 yesterday gives millis below today's 00:00:00.000, so
		// true; once the stored time falls after that midnight, false until the next one.
		return lastTime < todayTime;
	}

	public void updateLastInitTime() {
		appPreference.updateLastInitTime();
	}

    public String getUncaughtExceptionLog() {
        return exceptionFileUtil.read();
    }

    /**
     * Non-empty text is written with the append flag set, so entries accumulate in one file.
     */
    public void appendUncaughtExceptionLog(String log) {
        exceptionFileUtil.write(log);
    }

	public void clearExceptionLog() {
		// An empty string reaches write with the append flag false, which replaces the log
		// contents instead of adding to them.
		exceptionFileUtil.write("");
	}

}
