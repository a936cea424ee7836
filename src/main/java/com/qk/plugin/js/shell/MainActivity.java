/*
 * Shows the game screen as one full-screen image: the window is made edge-to-edge and immersive
 * before any content is set, and an ImageView that fills the window shows the drawable whose
 * resource id arrives in the "id" extra. The inset helper is attached once that view is in place,
 * and it is called again on every resume.
 */
package com.qk.plugin.js.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qk.plugin.js.shell.util.WindowInsetHelper;

/**
 * 游戏主界面：先显示 Splash 传来的最后一张图片（"id"），与 Splash 一样全屏。
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowInsetHelper.applyShortEdgesCutout(getWindow());
        WindowInsetHelper.hideSystemBars(getWindow());

        ImageView view = new ImageView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Splash 的最后一帧，没有 "id" 时显示空白界面
        int id = getIntent().getIntExtra("id", 0);
        // 0 is never a valid resource id, so the default can only mean that the extra is absent.
        if (id != 0) {
            view.setImageResource(id);
        }
        setContentView(view);

        WindowInsetHelper.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowInsetHelper.onHostResume(this);
    }
}
