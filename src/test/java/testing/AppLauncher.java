package testing;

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
 * -Dlaunch.png (default target/screen.png) every second and at the end. README: "Start".
 * Not a test: surefire runs it only when named with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start(Integer.getInteger("launch.httpPort", 8848), Integer.getInteger("launch.roomPort", 8849));
        System.setProperty("naixi.server", server.baseUrl());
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
            server.stop();
        }
    }
}
