/*
 * Sets up process-wide state in onCreate before any screen opens. It stores itself in AppStatus,
 * then initialises preferences and permissions. It copies the app name, package, version, channel,
 * local IPv4 address and Android ID into globals, installs an RxJava error handler, prepares the
 * HTTP client and finally loads the stored config.
 */
package global;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bumptech.glide.request.target.ViewTarget;
import com.mixiu.naixi.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import common.util.DeviceInfo;
import common.util.PrefsUtil;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import logging.Logger;
import net.DataGet;

/**
 * The application: fills AppStatus and AppGlobals and loads the stored settings before any screen.
 */
public class App extends Application {
    static {
        // Views that show an image also carry their data in the plain tag, so Glide keeps its own.
        ViewTarget.setTagId(R.id.glide_request);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before every other step, so AppStatus.app is already non-null when those calls run.
        AppStatus.app = this;
        PrefsUtil.init(this);
        PermissionConfig.loadPermissions();
        AppGlobals.appName = getString(R.string.app_name);
        AppGlobals.packageName = getPackageName();
        // The lookup is for this app's own package; if it fails, the version and channel fields
        // keep whatever values they had.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppGlobals.versionName = info.versionName;
            AppGlobals.versionCode = info.versionCode;
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Without any meta-data the channel is 0, and Bundle.getInt also gives 0 when the key
            // is absent.
            AppGlobals.channel = appInfo.metaData == null ? 0 : appInfo.metaData.getInt("channel");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        AppGlobals.localIp = localAddress();
        DeviceInfo.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A failed request without its own error handler is logged, not fatal.
        RxJavaPlugins.setErrorHandler(Logger::printException);
        DataGet.initRxHttp();
        BaseConfig.load();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Only 4-byte addresses (IPv4) pass, so loopback addresses and all IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        // The first match wins, taking interfaces and their addresses in the order
                        // they are enumerated.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when nothing matches or any exception occurs, including a null interface list;
        // the result is then empty rather than null.
        return "";
    }
}
