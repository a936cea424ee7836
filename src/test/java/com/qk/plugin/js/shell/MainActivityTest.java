/*
 * Checks that the game screen shows the drawable named by its "id" extra, and nothing when the
 * extra is missing.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume; the content frame's first child is the view passed to
     * setContentView.
     */
    private static ImageView shownBy(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsTheDrawableGivenAsIdAndNoneWithout() {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier looks the drawable up by name and gives 0 if no such drawable exists.
        int img0 = context.getResources().getIdentifier("splash_img_0", "drawable", context.getPackageName());
        Intent intent = new Intent(context, MainActivity.class);

        assertNull(shownBy(intent).getDrawable());
        // The same intent is reused: the first launch has no extra and the second gets one; the
        // shadow records which resource built the drawable.
        assertEquals(img0, shadowOf(shownBy(intent.putExtra("id", img0)).getDrawable()).getCreatedFromResId());
    }
}
