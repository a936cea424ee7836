/*
 * Static helpers that make an activity window immersive and keep its content clear of a screen
 * cutout or status bar. applyShortEdgesCutout lets the window draw into the short-edge cutout, and
 * hideSystemBars hides the status and navigation bars; onHostResume repeats the hiding and asks
 * for a new insets dispatch. attach routes both a decor-view insets listener and a posted one-off
 * run into applySafeTopIfOverlapping, which sets the top padding from computeReservedTop. That
 * value is 0 unless isRealmeGt7Family matches the device.
 */
package com.qk.plugin.js.shell.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * 统一处理沉浸式、刘海屏 Safe Area 与系统遮挡问题。
 *
 * <p>仅在 Realme GT7 家族机型上，把内容区顶部预留改为「刘海安全线」与「状态栏 inset」取 max，
 * 两者都为 0 时再用「可见窗口顶」兜底；其它机型顶部预留为 0。
 */
public final class WindowInsetHelper {

    private static final String TAG = "jsShell.insets";

    private WindowInsetHelper() {
    }

    /** 计算刘海/打孔屏对应的顶部安全区高度（仅 safe area，不含状态栏）。 */
    private static int getCutoutSafeTop(WindowInsets insets) {
        // The pre-M fallback in attach passes null insets, and DisplayCutout exists only from API
        // 28; both cases give 0.
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return cutout.getSafeInsetTop();
    }

    /** 允许窗口内容延伸到短边刘海区域。 */
    public static void applyShortEdgesCutout(Window window) {
        // The cutout mode field exists only from API 28; the changed params take effect through
        // setAttributes.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    /**
     * 沉浸式下隐藏状态栏与导航栏。
     */
    public static void hideSystemBars(Window window) {
        if (window == null) {
            return;
        }
        int flags;
        // IMMERSIVE_STICKY needs API 19; older versions get LOW_PROFILE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // From API 30 the bars are also hidden through the insets controller, and a swipe shows
        // them only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController c = window.getInsetsController();
            if (c != null) {
                c.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                c.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    /**
     * 统一给宿主内容区用：在 DecorView 上挂载 OnApplyWindowInsetsListener + fallback，并施加 safe top。
     * 调用后，内容区会在下一次 inset 分发或下一次 post 执行时重新校正顶部 padding。
     */
    public static void attach(final Activity activity) {
        if (activity == null) return;
        final View decorView = activity.getWindow().getDecorView();
        final View contentView = activity.findViewById(android.R.id.content);
        // Without a content view nothing is installed.
        if (contentView == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    applySafeTopIfOverlapping(activity, contentView, insets);
                    // The insets are returned unchanged; the listener only reads them.
                    return insets;
                }
            });
            // Forces a dispatch so the listener runs once even if no inset change follows.
            decorView.requestApplyInsets();
        }
        // The posted run covers API levels below 20, where no listener is installed; below API 23
        // it passes null insets, which leaves only the visible-frame fallback.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    insets = contentView.getRootWindowInsets();
                }
                applySafeTopIfOverlapping(activity, contentView, insets);
            }
        });
    }

    /** 重新隐藏系统栏并请求重新分发 inset，以便重算一次 top。 */
    public static void onHostResume(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        hideSystemBars(activity.getWindow());
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            decor.requestApplyInsets();
        }
    }

    /**
     * 把内容区（或其第一个子 View）的顶部 padding 设为计算出的预留量，不改其它边。
     */
    private static void applySafeTopIfOverlapping(Activity activity, View contentView, WindowInsets insets) {
        View target = contentView;
        // Padding goes to the first child when there is one, such as the splash ImageView, and
        // otherwise to the content view.
        if (target instanceof ViewGroup && ((ViewGroup) target).getChildCount() > 0) {
            target = ((ViewGroup) target).getChildAt(0);
        }
        int top = computeReservedTop(activity, contentView, insets);
        // Repeated dispatches with the same value change nothing and log nothing.
        if (target.getPaddingTop() == top) return;
        target.setPadding(target.getPaddingLeft(), top, target.getPaddingRight(), target.getPaddingBottom());
        Log.d(TAG, "safe top padding=" + top
                + " brand=" + Build.BRAND
                + " model=" + Build.MODEL
                + " sdk=" + Build.VERSION.SDK_INT);
    }

    /**
     * 用「刘海安全线 + 状态栏 inset」取 max 修正 top 预留，两者都没有时用可见窗口顶兜底。
     */
    private static int computeReservedTop(Activity activity, View contentView, WindowInsets insets) {
        // Other devices get 0, which also resets any earlier top padding to 0.
        if (!isRealmeGt7Family()) {
            return 0;
        }
        int cutoutSafeTop = getCutoutSafeTop(insets);
        int systemTop = 0;
        // API 30 and later read only the status bar inset; API 20 to 29 use the system window top
        // inset.
        if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            systemTop = insets.getInsets(WindowInsets.Type.statusBars()).top;
        } else if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            systemTop = insets.getSystemWindowInsetTop();
        }
        int reserved = Math.max(cutoutSafeTop, systemTop);
        // Fallback is the distance from the content view's top down to the visible frame top, e.g.
        // vis.top 96 with content at y 0 gives 96, while content already at y 96 gives 0 and no
        // change.
        if (reserved <= 0) {
            Rect vis = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(vis);
            int[] loc = new int[2];
            contentView.getLocationOnScreen(loc);
            int visibleTop = vis.top - loc[1];
            if (visibleTop > 0) {
                reserved = visibleTop;
            }
        }
        // reserved stays at or below 0 when the fallback finds nothing, so it is clamped here.
        return Math.max(0, reserved);
    }

    /**
     * 判断是否为 Realme GT7 家族机型（不含 Pro）。
     */
    private static boolean isRealmeGt7Family() {
        String brand = Build.BRAND != null ? Build.BRAND.toLowerCase() : "";
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
        // Either brand or manufacturer may match; null fields become empty strings and fail the
        // check.
        if (!brand.contains("realme") && !manufacturer.contains("realme")) {
            return false;
        }
        String model = Build.MODEL != null ? Build.MODEL.toUpperCase() : "";
        // Matches either listed model code, or a name containing GT7 or GT 7 that lacks PRO, so
        // "GT 7 PRO" is excluded.
        return model.contains("RMX6688")
                || model.contains("RMX6689")
                || ((model.contains("GT7") || model.contains("GT 7")) && !model.contains("PRO"));
    }

}
