package global;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logging.ActivityStack;

/**
 * The app's process-wide state: the application object, the test-mode setting and the SDKs that
 * start only after privacy consent.
 */
public class AppStatus {
    public static Application app;

    /**
     * Test mode (separate prefs files, guest login); set with -Dnaixi.testMode=true, off otherwise.
     */
    public static final boolean testMode = Boolean.getBoolean("naixi.testMode");

    public static final Executor executor = Executors.newCachedThreadPool();

    public static boolean initialized = false;

    /**
     * Starts the SDKs that wait for consent: the crash reporter.
     */
    public static void initSdks() {
        CrashReport.initCrashReport(app);
        initialized = true;
    }

    public static void exitApp() {
        ActivityStack.finishAll();
    }
}
