/*
 * Shows a fixed-size, centred consent dialog whose text contains four tappable bracketed document
 * titles, each opening a web page for the user agreement or privacy policy. Pressing the confirm
 * button records consent in PermissionConfig, saves it, posts a LayoutItem event on the default
 * EventBus and closes the dialog. Because the dialog cannot be cancelled by touching outside it,
 * that button is the only close path the code offers.
 */
package ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import app.item.LayoutItem;

import global.PermissionConfig;

import java.util.Calendar;

import net.ApiUrls;

import org.greenrobot.eventbus.EventBus;

import ui.WebViewActivity;

public class AgreementDialog extends BaseDialogFragment {
    /**
     * Sizes are converted from dip, so the dialog is 300 by 580 dip on every screen density.
     */
    public AgreementDialog() {
        clearDim = false;
        gravity = Gravity.CENTER;
        width = PixValue.dip.valueOf(300.0F);
        height = PixValue.dip.valueOf(580.0F);
        cancelOnTouchOutside = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agreement;
    }

    @Override
    protected void initViews(View view) {
        setupWelcomeText(view);

        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The flag is set and saved before the event is posted, so any subscriber reacting to
            // the event already sees consent as granted.
            PermissionConfig.allowAgreement = true;
            PermissionConfig.savePermissions();
            EventBus.getDefault().post(new LayoutItem(262));
            dismiss();
        });
    }

    /**
     * Type 0 selects the agreement title and URL; any other value selects the privacy title and
     * URL.
     */
    private AgreementLinkSpan createLinkSpan(int type) {
        return new AgreementLinkSpan(getActivity(),
                getString(type == 0 ? R.string.login_agree : R.string.login_private),
                type == 0 ? ApiUrls.getAgreementUrl() : ApiUrls.getPrivacyUrl());
    }

    private ForegroundColorSpan createPrimaryColorSpan() {
        // API 23 and later use the two-argument getColor with a null theme; older versions fall
        // back to the single-argument form.
        return Build.VERSION.SDK_INT >= 23 ?
                new ForegroundColorSpan(getResources().getColor(my.common.R.color.colorPrimary, null))
                :
                new ForegroundColorSpan(getResources().getColor(my.common.R.color.colorPrimary));

    }

    private void setupWelcomeText(View view) {
        TextView textView = view.findViewById(R.id.tv_welcome_content);
        String welcomeText = "欢迎来到映象直播！\n\n" +
                "映象重视保障您的个人隐私，我们依据最新的监管要求更新了映象的《用户协议》和《隐私协议》\n\n" +
                "1、使用时为了保障服务所需，我们会申请系统权限，手机设备信息、日志信息与用户信息推送。\n\n" +
                "2、为了您可以自定义编辑个人信息，我们会申请设备文件权限。\n\n" +
                "3、摄像头、麦克风等敏感权限均不会默认打开，只有经过弹窗提示，并获得您的授权后才会为了连麦&实现语音直播等功能而使用，您均可以拒绝且不影响您继续使用映象。\n\n" +
                "4、如果想稍后查阅《用户协议》&《隐私协议》，请在“我的-设置-关于”中查看。";

        SpannableString spannableString = new SpannableString(welcomeText);
        int startIndex;
        int endIndex;

        // Each pair of searches starts at the previous endIndex, so the four pairs of title
        // brackets are found in order. The +1 makes the end exclusive just past the closing
        // bracket, so both brackets are coloured and clickable. If the text had fewer than four
        // bracket pairs, indexOf would return -1 and setSpan would throw.
        startIndex = welcomeText.indexOf("《", 0);
        endIndex = welcomeText.indexOf("》", 0) + 1;
        spannableString.setSpan(createPrimaryColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createLinkSpan(0), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        startIndex = welcomeText.indexOf("《", endIndex);
        endIndex = welcomeText.indexOf("》", endIndex) + 1;
        spannableString.setSpan(createPrimaryColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createLinkSpan(1), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The third and fourth titles repeat the first two, so they reuse link types 0 and 1.
        startIndex = welcomeText.indexOf("《", endIndex);
        endIndex = welcomeText.indexOf("》", endIndex) + 1;
        spannableString.setSpan(createPrimaryColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createLinkSpan(0), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        startIndex = welcomeText.indexOf("《", endIndex);
        endIndex = welcomeText.indexOf("》", endIndex) + 1;
        spannableString.setSpan(createPrimaryColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createLinkSpan(1), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());//设置该句，文字才可以点击
        textView.setText(spannableString);
    }


    /**
     * Each span keeps its own lastClickTime, so the four links debounce independently of one
     * another.
     */
    public static class AgreementLinkSpan extends ClickableSpan {
        private Activity activity;
        private String title;
        private long lastClickTime = 0L;
        private String url;
        private int clickIntervalMillis = 1000;

        public AgreementLinkSpan(Activity activity, String title, String url) {
            this.activity = activity;
            this.title = title;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View textView) {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // The comparison is strict and lastClickTime starts at 0, so the first tap always
            // opens the page. With a tap at time t, a second tap at t+800 is ignored and one at
            // t+1200 opens the page again.
            if (currentTimeMillis - lastClickTime > clickIntervalMillis) {
                lastClickTime = currentTimeMillis;
                WebViewActivity.start(activity, title, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Super is not called, so ClickableSpan's default link colour and underline are both
            // skipped. The colour comes only from the separate ForegroundColorSpan set in
            // setupWelcomeText.
            textPaint.setUnderlineText(false);
        }
    }

}
