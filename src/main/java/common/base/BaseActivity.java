/*
 * Supplies a base activity that adds each instance to ActivityStack in onCreate and removes it in
 * onDestroy, logging both under a tag set to the concrete subclass's simple name. Subclasses
 * change statusBarEnabled and lightStatusBar before calling super.onCreate, so the transparent
 * status bar is built from their values.
 */
package common.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import common.util.NetworkUtil;

import logging.ActivityStack;
import logging.Logger;

import my.common.R;

public class BaseActivity extends FragmentActivity implements LifecycleOwner {
    public String logTag = "Live";
    protected boolean statusBarEnabled = true;    // 使能沉浸式状态栏
    protected boolean lightStatusBar = true;      // 状态栏字体颜色

    /**
     * Uses one process-wide throttle in NetworkUtil, so a click on any screen counts against
     * clicks on every other screen within the same interval.
     */
    protected boolean isClickAllowed() {
        return NetworkUtil.isClickAllowed();
    }

    protected void startActivityAndFinish(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

    protected void launchActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void setTransparentStatusBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Below API 23 the light-status-bar flag is never added. Dark status bar icons are
        // requested only from API 23 on, and only when lightStatusBar is true.
        int option = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                (lightStatusBar ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 去除半透明状态栏
        decorView.setSystemUiVisibility(option);
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores the status bar color set on
        // the next line.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 需要重新设置状态栏颜色时
        window.setStatusBarColor(Color.TRANSPARENT); // 设置状态栏背景透明
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        // logTag keeps its default "Live" only until this line runs; after that it is the
        // subclass's simple name.
        logTag = getClass().getSimpleName();
        Logger.verbose(logTag, "onCreate time " + this);
        if (statusBarEnabled) {
            setTransparentStatusBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the content view with the ac_null layout after the framework's own destroy
        // work.
        setContentView(R.layout.ac_null);
        ActivityStack.removeActivity(this);
        Logger.verbose(logTag, "onDestroy " + this);
    }
}
