package testing;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import localserver.LocalServer;

/**
 * Starts the local server and the app from its launcher activity, runs it for the seconds given
 * (-Dlaunch.seconds, default 20), printing each activity it shows, and writes the screen to
 * -Dlaunch.png (default target/screen.png) every second and at the end. -Dlaunch.login=idx:password
 * starts it as a returning user: consent given and a login stored, as an earlier session leaves
 * them. README: "Start". Not a test: surefire runs it only when named with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private static LocalServer server;

    /** The server is up before the app's process starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(Integer.getInteger("launch.httpPort", 8848), Integer.getInteger("launch.roomPort", 8849));
        System.setProperty("naixi.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        String login = System.getProperty("launch.login");
        if (login != null) {
            AppHost.signIn(Integer.parseInt(login.substring(0, login.indexOf(':'))), login.substring(login.indexOf(':') + 1));
        }
        File png = new File(System.getProperty("launch.png", "target/screen.png"));
        AppHost host = new AppHost(true, true).launch();
        long seconds = Long.getLong("launch.seconds", 20);
        try {
            for (long s = 0; s < seconds; s++) {
                host.run(Duration.ofSeconds(1));
                host.screenshot(png);
            }
        } finally {
            host.screenshot(png);
        }
    }
}
