/*
 * Runs one token request per call of the public a method and races it against a one-shot timer.
 * The method installs a fresh listener, schedules the timer on a one-thread scheduled executor,
 * then calls requestToken. The timer task and the request callback each lock this object and act
 * only if listener still holds the instance their call captured. Whichever acts first hands its
 * outcome to that listener and sets listener to null, which makes the other a no-op. Throwables
 * from either path are passed to com.mobile.auth.gatewayauth.a.a.
 */
package com.mobile.auth.z;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.ab.c;
import com.mobile.auth.ab.d_2;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Token获取
 */
public class a {

    /**
     * Holds the listener of the call in progress. It is null once the timer or the response has
     * answered, and each new call to a replaces it.
     */
    private b listener;
    /**
     * Set by each requestToken call; the response callback later passes it, with the data field,
     * to com.mobile.auth.y.a.b.
     */
    private String sessionId;

    /**
     * One-thread scheduler that carries only the current call's timeout task; it is null when no
     * timer is pending.
     */
    private ScheduledExecutorService timeoutExecutor;

    /**
     * shutdownNow drops the pending task. Nulling the field makes later calls a no-op and lets the
     * next call create a fresh executor.
     */
    private void cancelTimeout() {
        try {
            if (timeoutExecutor != null) {
                timeoutExecutor.shutdownNow();
                timeoutExecutor = null;
            }
        } catch (Exception e) {
        } catch (Throwable e2) {
            try {
                com.mobile.auth.gatewayauth.a.a(e2);
            } catch (Throwable ex) {
                com.mobile.auth.gatewayauth.a.a(ex);
            }
        }
    }

    /**
     * Token获取
     */
    private void requestToken(final Context context, final int type) {
        try {
            c.a(context, "1002", "");
            /**
             * 获取Token数据
             */
            sessionId = com.mobile.auth.y.a.a();
            // Captured so the callback can tell whether its own call is still the one waiting.
            final b requestListener = listener;
            com.mobile.auth.aa.b.a().a(context, type, sessionId, new com.mobile.auth.aa.c() {
                @Override
                public void a(int code, String responseData) {
                    try {
                        synchronized (a.this) {
                            // A listener other than this request's means the timeout has already
                            // answered or a later call has taken over, so this late result is
                            // dropped.
                            if (listener != requestListener) {
                                return;
                            }
                            // Stopping the timer here keeps it from firing after a result. With a
                            // 5000 ms timeout and a response at 3000 ms, the timer is dropped.
                            // With a response at 6000 ms, the timer has already set listener to
                            // null, so the check above returned.
                            cancelTimeout();
                            // Any code other than 1 skips parsing and passes responseData to
                            // listener.a, or a fixed network-failure text when responseData is
                            // null or empty.
                            if (code == 1) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    String status = jsonObject.optString("code");
                                    String message = jsonObject.optString("msg");
                                    String data = jsonObject.optString("data");
                                    // Only status "0" decodes data. The decoded text must itself
                                    // be JSON; its accessCode goes to c.a with "1003" before the
                                    // listener gets the message and the full decoded text.
                                    if ("0".equals(status)) {
                                        String fetchedToken = URLDecoder.decode(com.mobile.auth.y.a.b(data, sessionId), "UTF-8");
                                        String accessCode = new JSONObject(fetchedToken).optString("accessCode");
                                        c.a(context, "1003", accessCode);
                                        listener.a(message, fetchedToken);
                                    } else {
                                        c.a(context, "1004", "");
                                        listener.b(message, data);
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON or a decoding failure in either branch ends
                                    // here, with the raw response embedded in the message.
                                    listener.a("PC数据解析异常(" + responseData + ")");
                                }
                            } else { // 其它处理
                                listener.a(TextUtils.isEmpty(responseData) ? "网络请求失败" : responseData);
                            }
                            // Clearing marks this call answered, so a later timer run finds a
                            // different listener and does nothing.
                            listener = null;
                        }
                    } catch (Throwable e2) {
                        try {
                            com.mobile.auth.gatewayauth.a.a(e2);
                        } catch (Throwable ex) {
                            com.mobile.auth.gatewayauth.a.a(ex);
                        }
                    }
                }
            });

        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
            } catch (Throwable ex) {
                com.mobile.auth.gatewayauth.a.a(ex);
            }
        }
    }

    /**
     * 开始认证
     *
     * @param timeout  超时时间
     * @param type     类型
     * @param configs  配置信息
     */
    public void a(final Context context, int timeout, int type, com.mobile.auth.x.a configs) {
        try {
            /**
             * 认证参数配置
             */
            this.listener = new b();
            // The configs go to the new listener before it is captured for the timer and the
            // request.
            this.listener.a(configs);
            final b timedListener = this.listener;
            /**
             * 注册超时检查
             */
            try {
                // Stops the previous call's timer, if any, so only one timeout is pending per
                // instance.
                cancelTimeout();
                timeoutExecutor = Executors.newScheduledThreadPool(1);
                // The timer is scheduled before the request is issued, so it covers the whole
                // request. It fires once. If the listener is still the one set by this call, it
                // reports a timeout, clears the listener and shuts down its own executor; a later
                // call's listener is left to that call's own timer.
                timeoutExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (a.this) {
                                if (listener == timedListener) {
                                    c.a(context, "1005", "");
                                    listener.a("请求超时");
                                    listener = null;
                                    cancelTimeout();
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                com.mobile.auth.gatewayauth.a.a(th);
                            } catch (Throwable ex) {
                                com.mobile.auth.gatewayauth.a.a(ex);
                            }
                        }
                    }
                }, timeout, TimeUnit.MILLISECONDS);
                // If scheduling throws, control reaches the catch below before this line, so no
                // request is sent and the listener set above stays unanswered.
                requestToken(context, type);
            } catch (Exception e) {
                d_2.b(e.getMessage());
            }
        } catch (Throwable th2) {
            try {
                com.mobile.auth.gatewayauth.a.a(th2);
            } catch (Throwable t) {
                com.mobile.auth.gatewayauth.a.a(t);
            }
        }
    }
}
