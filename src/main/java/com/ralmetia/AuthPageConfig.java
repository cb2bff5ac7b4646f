package com.ralmetia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base for the auth page layout. create() always returns a DialogPageConfig.
 */
public abstract class AuthPageConfig {

    /**
     * These are static and read when show() builds the page, so they must be set before then. They
     * apply to every config.
     */
    public static String privacyOneName;
    public static String privacyTwoName;

    public Activity activity;
    public Context appContext;

    public PhoneNumberAuthHelper authHelper;

    /**
     * Screen size after orientation is applied, filled by applyOrientation. Both are zero until it
     * runs.
     */
    public int orientedWidth;
    public int orientedHeight;

    public AuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public static AuthPageConfig create(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new DialogPageConfig(activity, authHelper);
    }

    public abstract void show();

    /**
     * Sizes pass through pxToDp, so they are screen pixels divided by density. BEHIND is replaced
     * by the activity's requested orientation. Landscape requests map to ROTATION_90, portrait
     * ones to ROTATION_180, and other values keep the display's current rotation. For 90 and 270,
     * width and height swap: 1080x1920 at density 3 gives orientedWidth 640 and orientedHeight
     * 360.
     */
    protected void applyOrientation(int requestedOrientation) {
        int screenHeight = DisplayUtils.pxToDp(appContext, DisplayUtils.getScreenHeight(appContext));
        int screenWidth = DisplayUtils.pxToDp(appContext, DisplayUtils.getScreenWidth(appContext));

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            requestedOrientation = activity.getRequestedOrientation();
        }
        // Portrait requests are treated like ROTATION_180 (same branch as ROTATION_0 below)
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rotation = Surface.ROTATION_90;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            rotation = Surface.ROTATION_90;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            rotation = Surface.ROTATION_90;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }

        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                orientedWidth = screenHeight;
                orientedHeight = screenWidth;
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_0:
                orientedWidth = screenWidth;
                orientedHeight = screenHeight;
                break;
        }
    }
}
