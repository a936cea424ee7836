/*
 * Drives the splash screen through its timer under Robolectric. It checks that the splash shows
 * exactly one image, cannot be left with back, and then opens the game screen with that image's
 * id.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsEachSplashImageOnceThenOpensTheGameScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        ShadowActivity shadow = shadowOf(splash);
        ImageView view = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        int img0 = splash.getResources().getIdentifier("splash_img_0", "drawable", splash.getPackageName());

        // The window background must be opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
        // back does nothing: the splash only finishes by opening the game screen
        splash.onBackPressed();
        // peek leaves the started intent queued for the loop below; get would consume it, and the
        // loop would then wait out its full 5 s.
        assertEquals(shadow.peekNextStartedActivity() != null, splash.isFinishing());

        // each timer tick sets a new Drawable; count the ticks until the game screen opens
        int shown = 0;
        Drawable last = null;
        Intent next = null;
        // Gives up after 5 s of real time, so a splash that never moves on fails at assertNotNull
        // instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // The sleep lets real time pass; idle then runs whatever has been posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            // Compared by reference: each tick sets a new Drawable, so each change counts as one
            // shown image.
            if (view.getDrawable() != last) {
                last = view.getDrawable();
                assertEquals(img0, shadowOf(last).getCreatedFromResId());
                shown++;
            }
            next = shadow.getNextStartedActivity();
        }
        assertNotNull(next);
        // One image means a single tick before the game screen opens.
        assertEquals(1, shown);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(img0, next.getIntExtra("id", 0));
        assertTrue(splash.isFinishing());
    }
}
