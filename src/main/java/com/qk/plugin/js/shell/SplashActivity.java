/*
 * Shows a full-screen sequence of drawables named splash_img_0, splash_img_1 and onward, one every
 * 500 ms, then opens MainActivity. startSplash builds one ImageView and hands the window to
 * WindowInsetHelper. It collects resource ids through getDrawable and runs a Timer whose ticks are
 * posted to the UI thread. After the last image, the next tick calls start, which passes the last
 * id along and finishes this activity. onCreate and onResume keep the system bars hidden.
 */
package com.qk.plugin.js.shell;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qk.plugin.js.shell.util.WindowInsetHelper;
import com.quicksdk.QuickSdkSplashActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多图 Splash：交给 {@link com.qk.plugin.js.shell.util.WindowInsetHelper} 统一处理刘海屏/系统遮挡。
 */
public class SplashActivity extends QuickSdkSplashActivity {

    private static final String TAG = "jsShell.sa";
    /**
     * Created once in startSplash and reused; each timer tick swaps its drawable.
     */
    private ImageView mSplashView;
    //对应id的点，可以到客户端apk中查看 res文件夹drawable文件夹下 splash_img_0 到 splash_img_x  这个范围内都可以
    private String name = "splash_img_";
    /**
     * Filled by getDrawable in number order, read by the timer and by start, and cleared by start.
     */
    private ArrayList<Integer> ids = new ArrayList<>();

    @Override
    public int getBackgroundColor() {
        Log.d(TAG, "getBackgroundColor");
        return Color.WHITE;
    }

    public void getDrawable() {
        Resources resources = getResources();
        int i = 1;
        //根据图片名称 从 splash_img_0 到 splash_img_x  找到元素全部加入到 ids
        int id = resources.getIdentifier(name + "0", "drawable", getPackageName());
        // getIdentifier returns 0 for a missing name, so the scan stops at the first gap: with
        // images 0, 1 and 3, only 0 and 1 are shown.
        while (id > 0) {
            ids.add(id);
            id = getResources().getIdentifier(name + i++, "drawable", getPackageName());
        }
    }

    @Override
    public void onBackPressed() {
        // SplashActivity 时点击按键无用
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setScreen();
        setHideVirtualKey(getWindow());
    }

    @Override
    public void onSplashStop() {

        Log.d(TAG, "onSplashStop");
    }

    public void setScreen() {
        WindowInsetHelper.applyShortEdgesCutout(getWindow());
    }

    public void setHideVirtualKey(Window window) {
        WindowInsetHelper.hideSystemBars(window);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowInsetHelper.onHostResume(this);
    }

    /**
     * 跳转到游戏主界面。
     */
    public void start() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // When no images were found, MainActivity is started without the extra.
        if (ids.size() > 0) {
            //id 最后一张图片id，可以到res/drawable 下查看 app启动时的最后一张图片
            intent.putExtra("id", ids.get(ids.size() - 1));
        }
        ids.clear();
        startActivity(intent);
        // Zero resource ids turn off the enter and exit animations.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void startSplash() {
        mSplashView = new ImageView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mSplashView.setLayoutParams(params);
        mSplashView.setAdjustViewBounds(true);
        mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(mSplashView);

        // Called after setContentView so the content view already holds the ImageView that
        // receives any top padding.
        WindowInsetHelper.attach(this);

        getDrawable();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int count = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() { //设置在ui线程中执行
                    @Override
                    public void run() {
                        // With three images, the ticks at 0, 500 and 1000 ms show images 0 to 2,
                        // and the tick at 1500 ms cancels the timer and calls start; with none,
                        // the first tick starts at once.
                        if (count >= ids.size()) {
                            timer.cancel();
                            count = 0;
                            start();
                            return;
                        }
                        mSplashView.setImageDrawable(getResources().getDrawable(ids.get(count++)));
                    }
                });
            }
        }, 0, 500);//每个图片显示 500 ms 可以自己修改 0 表示在调用这个接口马上生效
    }

}
