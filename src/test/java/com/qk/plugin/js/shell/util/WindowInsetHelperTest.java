/*
 * Checks the full-screen window setup of both screens and that resuming the game screen restores
 * it. It also checks which brand and model strings give the content a top padding equal to the
 * display cutout.
 */
package com.qk.plugin.js.shell.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.qk.plugin.js.shell.MainActivity;
import com.qk.plugin.js.shell.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetHelperTest {

    /**
     * Tests mask the visibility with this value, so these three flags must be set and any others
     * may be set too.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Top padding of the game screen's content after insets with an 80 px cutout and a 40 px status bar. */
    private static int paddedTop(String brand, String model) {
        // The Build fields are set before the activity is built, so they are in place whenever the
        // code under test reads them.
        ShadowBuild.setBrand(brand);
        ShadowBuild.setManufacturer(brand);
        ShadowBuild.setModel(model);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WindowInsets insets = new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null))
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 40, 0, 0))
                .build();
        // Dispatching on the decor view passes the insets down the view tree, as the system would.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(insets);
        return content(activity).getPaddingTop();
    }

    @Test
    public void bothScreensAreFullScreenAndResumeHidesTheBarsAgain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        for (Activity activity : new Activity[] {splash, game.get()}) {
            assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                    activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        }
        View decor = game.get().getWindow().getDecorView();
        // Clearing the flags and setting 33 px of top padding give the resume something to undo.
        decor.setSystemUiVisibility(0);
        content(game.get()).setPadding(0, 33, 0, 0);
        game.pause().resume();
        // Idled in case the resume posts its work to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        assertEquals(0, content(game.get()).getPaddingTop());
    }

    @Test
    public void onlyTheRealmeGt7FamilyGetsTheSafeTop() {
        // 80 is the cutout height, not the 40 px status bar, and both listed model strings of the
        // first brand get it.
        assertEquals(80, paddedTop("realme", "RMX6688"));
        assertEquals(80, paddedTop("realme", "realme GT 7"));
        // A near model name, and the same model under another brand, both get no padding, so brand
        // and model are both checked.
        assertEquals(0, paddedTop("realme", "realme GT7 Pro"));
        assertEquals(0, paddedTop("oppo", "RMX6688"));
    }
}
