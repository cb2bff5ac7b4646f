/*
 * Sends login, registration, account-check and logout requests for the app and reports most
 * outcomes as LayoutItem events on EventBus. The event codes are 256 for password login, 258 for
 * SMS and registration, 259 for guest login, 260 for third-party login, 263 for access-code lookup
 * and 264 for access-code login, each with a result of 1 or -1. Phone, SMS, access-code,
 * registration and third-party logins get back an idx and pwd. loginWithData stores those and
 * calls login, so a successful login of these kinds shows up as a 256 event. login sends an
 * encrypted, signed payload and stores idx, nickname and token. Guest login stores only a token,
 * and checkAccount reports through a Callback instead of events.
 */
package net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import common.util.DeviceInfo;
import common.util.DesUtil;
import common.util.DigestUtil;

import entity.LoginInfoBean;

import logging.ActivityStack;
import logging.Logger;

import app.item.LayoutItem;

import global.AppGlobals;
import global.UserDetailManager;
import global.UserLoginStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rxhttp.RxHttp;

import ui.user.LoginActivity;

public class LoginApi {

    /**
     * Log tag used by login.
     */
    private static String TAG = "LoginPost";

    /*
     * 账号密码登录
     */
    public static void login(String username, String password) {
        final Gson mGson = (new GsonBuilder()).create();
        LoginInfoBean info = new LoginInfoBean();
        // Concatenating with "" turns the channel into a string.
        info.setChannel(AppGlobals.channel + "");
        info.setIMEI(DeviceInfo.androidId);
        info.setUser(username);
        info.setPassword(password);
        info.setTime(System.currentTimeMillis());
        info.setServerType("android");
        info.setLoginType(1);
        // Device id, model, OS version and channel are packed into a tag-delimited string that is
        // sent as the HDSerial field.
        String para = "<log>" +
                "<clienttype>2</clienttype>" +
                "<deviceID>" + DeviceInfo.androidId + "</deviceID>" +
                "<deviceinfo>" + DeviceInfo.getModel() + "</deviceinfo>" +
                "<systeminfo>" + DeviceInfo.getOsVersion() + "</systeminfo>" +
                "<referrer>" + AppGlobals.channel + "</referrer>" +
                "</log>";
        info.setHDSerial(para);
        String json = mGson.toJson(info, LoginInfoBean.class);
        Logger.info(TAG, "DeviceUtil.getSystemVersion(): " + DeviceInfo.getOsVersion());
        // The bean's JSON is encrypted by DesUtil, and newlines are removed before signing so the
        // signature covers exactly the string that is sent.
        String encrypt = DesUtil.encrypt(json);
        encrypt = encrypt.replace("\n", "");
        // The signature k is the hex digest of the encrypted text plus a fixed salt, computed
        // before URL encoding.
        String k = DigestUtil.digestHex(encrypt + "YOUR_SIGN_SALT");
        try {
            // UTF-8 is a charset every Java platform must support, so the encode step is not
            // expected to throw here.
            encrypt = URLEncoder.encode(encrypt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sends k (signature), p (encrypted payload) and type 1, and reads the reply as a raw
        // string so ApiUrls.parseData can unpack it.
        RxHttp.postJson(ApiUrls.loginUrl())
                .add("k", k)
                .add("p", encrypt)
                .add("type", 1)
                .asString()
                .subscribe(s1 -> {//请求成功回调：s1代表请求到的数据
                    LayoutItem event = new LayoutItem(256);
                    JSONObject d = ApiUrls.parseData(s1, event);
                    // A null from parseData counts as failure and gives result -1.
                    if (d == null) {
                        event.setResult(-1);
                    } else {
                        event.setResult(1);
                        UserLoginStore.setIdx(d.optString("idx"));
                        UserLoginStore.setNickname(d.optString("nickname"));
                        UserLoginStore.setToken(d.optString("token"));
                        // Credentials are stored before the user detail is loaded and before the
                        // event is posted, so listeners see the new login state.
                        UserDetailManager.getInstance().loadUserDetail(null);
                    }
                    EventBus.getDefault().post(event);
                }, throwable -> {//请求失败回调
                    // A network error also posts event 256 with result -1.
                    EventBus.getDefault().post(new LayoutItem(256, -1));
                });
    }


    /*
     * 用accessCode换取手机号码后登录
     */
    public static void verifyAccessCode(String accessCode) {
        RxHttp.postJson(ApiUrls.accessCodeUrl())
                .add("accessCode", accessCode)
                .asJSONObject()
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    // The reply's data object must carry a non-empty mobile field before the phone
                    // login continues.
                    JSONObject d = jsonObject.optJSONObject("data");
                    if (d != null) {
                        String phone = d.getString("mobile");//手机号码
                        if (!TextUtils.isEmpty(phone)) {
                            loginByAccessCode(accessCode, phone);
                            // Returning here skips the failure event; the outcome is reported
                            // later by loginByAccessCode.
                            return;
                        }
                    }
                    EventBus.getDefault().post(new LayoutItem(263, -1));
                }, throwable -> {//请求失败回调
                    EventBus.getDefault().post(new LayoutItem(263, -1));
                });
    }

    /**
     * Result channel for checkAccount, which tells success from failure without EventBus.
     */
    public interface Callback {
        void onSuccess();

        void fail();
    }

    /**
     * 检查帐号，结果通过callback返回
     */
    public static void checkAccount(String phone, String areaCode, Callback callback) {
        DataGet.getJsonObject(ApiUrls.checkAccountUrl(phone, areaCode))
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    // Only a positive code counts as success; a missing code reads as 0 through
                    // optInt and calls fail.
                    if (jsonObject.optInt("code") > 0) {
                        // A null callback is allowed, and the result is then dropped.
                        if (callback != null)
                            callback.onSuccess();
                    } else {
                        if (callback != null)
                            callback.fail();
                    }
                }, throwable -> {//请求失败回调
                    if (callback != null)
                        callback.fail();
                });
    }

    public static void logout(final Activity activity) {
        // The login type and stored credentials are reset and all activities are finished.
        // LoginActivity is started from the given activity before that activity is finished.
        AppGlobals.loginType = 0;
        UserLoginStore.clearLoginInfo();
        ActivityStack.finishAll();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * 处理登录后的数据：保存idx和pwd后再登录
     */
    private static void loginWithData(JSONObject d) {
        // optString gives "" for a missing key, so login is still tried with empty values.
        String idx = d.optString("idx");
        String pwd = d.optString("pwd");
        UserLoginStore.setIdx(idx);
        UserLoginStore.setPassword(pwd);
        // The outcome of this login arrives as event 256, not under the caller's event code.
        login(idx, pwd);
    }

    /**
     * 通过手机号码登录或者注册
     *
     * @param pwdMode 为true时用密码登录，否则用短信验证码
     */
    public static void loginBySms(final boolean pwdMode, String phone, String areaCode, String codeOrPwd) {
        // For example, pwdMode true sends type 2 and puts the secret under "pwd", while false
        // sends type 1 and puts it under "code".
        RxHttp.postJson(ApiUrls.phoneLoginUrl())
                .add("type", pwdMode ? 2 : 1)
                .add("tel", phone)
                .add("idfa", "")
                .add(pwdMode ? "pwd" : "code", codeOrPwd)
                .add("arcode", areaCode)
                .asJSONObject()
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    JSONObject d = jsonObject.optJSONObject("data");
                    if (d == null) {
                        // The server's msg is passed on as the error text of event 258.
                        String err = jsonObject.optString("msg");
                        EventBus.getDefault().post(new LayoutItem(258, -1, err));
                        return;
                    }
                    // A successful SMS or password login posts no 258 success event; its result
                    // comes through login as 256.
                    loginWithData(d);
                }, throwable -> {//请求失败回调
                    EventBus.getDefault().post(new LayoutItem(258, -1, "数据访问错误"));
                });
    }

    /**
     * 使用accessCode和对应的手机号码登录
     */
    public static void loginByAccessCode(String accessCode, String phone) {
        // The signature is the hex digest of the access code plus the same fixed salt used in
        // login.
        String k = DigestUtil.digestHex(accessCode + "YOUR_SIGN_SALT");
        RxHttp.postJson(ApiUrls.phoneLoginUrl())
                .add("type", 3)
                .add("tel", phone)
                .add("accessCode", accessCode)
                .add("k", k)
                .asJSONObject()
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    JSONObject d = jsonObject.optJSONObject("data");
                    if (d == null) {
                        EventBus.getDefault().post(new LayoutItem(264, -1));
                        return;
                    }
                    // The login type is set to 7 before the follow-up login runs.
                    AppGlobals.loginType = 7;
                    loginWithData(d);
                }, throwable -> {//请求失败回调
                    EventBus.getDefault().post(new LayoutItem(264, -1, "数据访问错误"));
                });
    }

    /**
     * 注册账号
     *
     * @param isMobileReg 为true时注册成功后直接用返回的数据登录
     */
    public static void register(boolean isMobileReg, String phone, String areaCode, String pwd, String verifyCode) {
        // isMobileReg picks the register URL; false picks the reset-password URL with the same
        // fields.
        RxHttp.postJson(isMobileReg ? ApiUrls.registerUrl() : ApiUrls.resetPasswordUrl())
                .add("type", 0)
                .add("tel", phone)
                .add("idfa", "")
                .add("pwd", pwd)
                .add("code", verifyCode)
                .add("arcode", areaCode)
                .asJSONObject()
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    if (jsonObject.optInt("code") > 0) {
                        // Registration uses the returned idx and pwd directly.
                        if (isMobileReg) {//注册成功后要登录一次
                            JSONObject d = jsonObject.optJSONObject("data");
                            if (d == null) {
                                String err = jsonObject.optString("msg");
                                EventBus.getDefault().post(new LayoutItem(258, -1, err));
                                return;
                            }
                            loginWithData(d);
                        } else {
                            // After a password reset, the app logs in by phone and the new
                            // password through loginBySms in password mode.
                            loginBySms(true, phone, areaCode, pwd);
                        }
                    } else {
                        // A code of zero or below posts 258 with the server's msg.
                        EventBus.getDefault().post(new LayoutItem(258, -1, jsonObject.optString("msg")));
                    }
                }, throwable -> {//请求失败回调
                    EventBus.getDefault().post(new LayoutItem(258, -1, "数据访问错误"));
                });
    }

    /**
     * 第三方帐号登录
     */
    public static void loginByThirdParty(final String openid, final String unionId, final String token, final String tokenSecret, final String name,
                                     final String avatar, final int sex, final String address, final int loginType) {
        // Sends the third-party identity and profile fields, with loginType passed to the server
        // as type.
        RxHttp.postJson(ApiUrls.thirdPartyLoginUrl())
                .add("openid", openid)
                .add("token", token)
                .add("token_Secret", tokenSecret)
                .add("unionid", unionId)
                .add("nickname", name)
                .add("headimg", avatar)
                .add("location", address)
                .add("idfa", "")
                .add("sex", sex)
                .add("type", loginType)
                .asJSONObject()
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    JSONObject d = jsonObject.optJSONObject("data");
                    if (d == null) {
                        // A reply without data and a network error both post 260 with result -1
                        // and no message.
                        EventBus.getDefault().post(new LayoutItem(260, -1));
                        return;
                    }
                    loginWithData(d);
                }, throwable -> {//请求失败回调
                    EventBus.getDefault().post(new LayoutItem(260, -1));
                });
    }

    /**
     * 游客登陆接口
     */
    public static void loginAsGuest() {
        // The guest request has no body fields.
        RxHttp.postJson(ApiUrls.guestLoginUrl())
                .asJSONObject()
                .subscribe(jsonObject -> {//请求成功回调：jsonObject代表请求到的数据
                    JSONObject d = jsonObject.optJSONObject("data");
                    if (d == null) {
                        EventBus.getDefault().post(new LayoutItem(259, -1));
                        return;
                    }
                    // The login type is set to 2 and only the token is stored; unlike the other
                    // logins, no idx or password is saved.
                    AppGlobals.loginType = 2;
                    UserLoginStore.setToken(d.optString("token"));
                    // The success event is posted before the user detail load is started.
                    EventBus.getDefault().post(new LayoutItem(259, 1));
                    UserDetailManager.getInstance().loadUserDetail(null);
                }, throwable -> {//请求失败回调
                    EventBus.getDefault().post(new LayoutItem(259, -1, "数据访问错误"));
                });
    }
}
