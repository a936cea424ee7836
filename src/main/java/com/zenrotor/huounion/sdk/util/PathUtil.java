/*
 * Gives the SDK's data folder under the app's internal files directory;
 * AppContextHelper.setContext must run first.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.io.File;

public class PathUtil {

    /**
     * SDK 数据目录，在应用自己的存储里，末尾不带分隔符
     */
    public static String getSdkDataPath() {
        return new File(AppContextHelper.getContext().getFilesDir(), "huouniongame").getPath();
    }
}
