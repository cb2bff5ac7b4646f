/*
 * Sets up the one-click login page as a dialog sized from the screen. show clears earlier custom
 * registrations and measures the screen in dp through applyOrientation. It then derives the dialog
 * and control sizes from orientedWidth and orientedHeight, and registers a custom layout whose
 * close button quits the login page. Finally it hands the built AuthUIConfig to the shared
 * authHelper. The static privacy names are read during show, so they must be set beforehand.
 */
package com.ralmetia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;

import logging.Logger;

public class DialogPageConfig extends AuthPageConfig {

    private String packageName;

    public DialogPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        // Passed to setPackageName in the UI config below.
        packageName = AppUtils.getPackageName(activity);
        Logger.error("一键登录", "包名：" + packageName);
    }

    @Override
    public void show() {
        // Clearing first keeps repeated show calls from leaving earlier layout or view
        // registrations in place.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();

        // The same value drives sizing and setScreenOrientation, so the measured dimensions match
        // the page's orientation. On API 26, BEHIND makes applyOrientation use the activity's
        // requested orientation.
        int scrOrientation = Build.VERSION.SDK_INT == 26
                ? ActivityInfo.SCREEN_ORIENTATION_BEHIND
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        applyOrientation(scrOrientation);

        // For orientedWidth 360 and orientedHeight 640, this gives dialogWidth 288 and
        // dialogHeight 416 - 150 = 266, then padding1 26 and padding2 (int) 28.6 = 28.
        int dialogWidth = (int) (orientedWidth * 0.8f);
        int dialogHeight = (int) (orientedHeight * 0.65f) - 150;

        int padding1 = dialogHeight / 10;
        int padding2 = (int) (padding1 * 1.1);

        int btnCloseId = R.id.btn_close;
        int layoutId = R.layout.custom_port_dialog_action_bar;

        // Once the custom layout's view is created, the close button is looked up by btnCloseId,
        // and a click on it quits the login page.
        AbstractPnsViewDelegate viewDelegate = new AbstractPnsViewDelegate() {
            @Override
            public void onViewCreated(View view) {
                findViewById(btnCloseId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authHelper.quitLoginPage();
                    }
                });
            }
        };

        AuthRegisterXmlConfig customConfig = new AuthRegisterXmlConfig.Builder().setLayout(layoutId, viewDelegate).build();
        authHelper.addAuthRegisterXmlConfig(customConfig);

        // With the numbers above, the login button is 288 - 50 = 238 wide with 25 on each side,
        // which fills the dialog width. The number field sits at offset 76 and the button at
        // bottom offset 56.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户协议》", privacyOneName).setAppPrivacyTwo("《隐私协议》", privacyTwoName)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#ff2c55"))
                .setPrivacyConectTexts(new String[]{",", "和"})
                .setPrivacyOperatorIndex(0).setPrivacyState(false).setCheckboxHidden(true)
                .setNavHidden(true).setSwitchAccHidden(true).setNavReturnHidden(true)
                .setDialogBottom(false)
                .setProtocolAction("com.mytel.protocolWeb")
                .setPackageName(packageName).setLogoOffsetY(0).setLogoWidth(60).setLogoHeight(60)
                .setLogoImgPath("ic_launcher").setNumFieldOffsetY(padding1 + 50).setNumberSizeDp(20)
                .setLogBtnWidth(dialogWidth - 50).setLogBtnMarginLeftAndRight(25)
                .setLogBtnHeight(padding2).setLogBtnTextSizeDp(18).setLogBtnOffsetY_B(padding2 * 2)
                .setLogBtnBackgroundPath("shape_red_button")
                .setPageBackgroundPath("dialog_page_background.xml")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")

                //以下属性为dialog模式特有的属性
                .setDialogWidth(dialogWidth).setDialogHeight(dialogHeight)
                .setScreenOrientation(scrOrientation);

        authHelper.setAuthUIConfig(builder.create());
    }
}
