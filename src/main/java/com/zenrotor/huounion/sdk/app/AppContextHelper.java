/*
 * Keeps one static application Context for the SDK; getContext returns null until setContext has
 * run, and setContext(null) throws.
 */
package com.zenrotor.huounion.sdk.app;

import android.content.Context;

/**
 * SDK 使用的 Application Context，由接入方传入一次
 */
public class AppContextHelper {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHelper.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
