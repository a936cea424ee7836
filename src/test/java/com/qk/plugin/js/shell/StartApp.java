/*
 * Loops over one activity at a time: each is built with the intent that started it, and its view
 * is printed on every change. An activity is left once it finishes or its output stays the same
 * for 3 s, and the loop ends when a screen starts nothing.
 */
package com.qk.plugin.js.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, playing Android's part: the launcher's intent opens the splash,
 * its timer runs to the end, and the activity that it starts is opened with that very intent.
 * Not part of the test suite: run it with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent names the manifest's launcher activity; it is null if there is none,
        // which ends the run at once.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            show(activity);
            // the screen is left when it finishes; one that shows the same for 3 s is where the app stays
            for (long quiet = System.currentTimeMillis() + 3000; !activity.isFinishing()
                    && System.currentTimeMillis() < quiet; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                if (show(activity)) {
                    quiet = System.currentTimeMillis() + 3000;
                }
            }
            // Takes the intent the activity started, or null when it started none, which ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * The last printed line, shared across activities.
     */
    private static String last;

    /** Prints what the activity shows, when that has changed; returns whether it had. */
    private static boolean show(Activity activity) {
        // Assumes the first child of the content frame is an ImageView; any other view throws
        // ClassCastException.
        Drawable drawable = ((ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getDrawable();
        int id = activity.getIntent().getIntExtra("id", 0);
        // Names the drawable by the resource it came from, such as splash_img_0, and prints the
        // extra in hex, so an id of 255 prints as 0xff.
        String line = activity.getClass().getSimpleName() + " shows "
                + (drawable == null ? "nothing" : activity.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId()))
                + ", \"id\" extra " + (id == 0 ? "none" : "0x" + Integer.toHexString(id));
        if (line.equals(last)) {
            return false;
        }
        System.out.println(line);
        last = line;
        return true;
    }
}
