/*
 * Stand-in for the outside SDK's splash activity, which no registry serves: only the three
 * members that SplashActivity overrides, and the calls that drive them.
 */
package com.quicksdk;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public abstract class QuickSdkSplashActivity extends Activity {

    public abstract int getBackgroundColor();

    public abstract void startSplash();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        startSplash();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onSplashStop();
    }
}
