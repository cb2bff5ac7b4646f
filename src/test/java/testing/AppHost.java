package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import global.PermissionConfig;
import global.UserLoginStore;
import net.LoginApi;

/**
 * The part of the Android system the app needs in Robolectric: it runs the main looper as the app
 * works, starts each activity the app asks for (with its result going back to the caller),
 * resumes the one below when the top one finishes, and can draw the screen into a PNG.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<Intent> forResult = new ArrayList<>();
    /** Requests to other apps (a gallery, a camera, a browser). */
    private final List<Intent> outside = new ArrayList<>();
    private final boolean verbose;
    private final boolean realTime;
    private static long lastClick;

    /** verbose: print each activity shown; realTime: the app's clock keeps pace with the wall clock. */
    public AppHost(boolean verbose, boolean realTime) {
        this.verbose = verbose;
        this.realTime = realTime;
    }

    /** Starts the manifest's launcher activity. */
    public AppHost launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        show(intent);
        return this;
    }

    /**
     * Leaves what an earlier session of a returning user leaves: consent given and a real password
     * login against the server (idx and token stored).
     */
    public static void signIn(int idx, String password) {
        PermissionConfig.allowAgreement = true;
        PermissionConfig.savePermissions();
        LoginApi.login(String.valueOf(idx), password);
        long end = System.currentTimeMillis() + 10_000;
        while (UserLoginStore.getToken().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no login for " + idx);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity activity = top();
        return type.isInstance(activity) ? (T) activity : null;
    }

    /** Runs the app for the given time of its clock, a step at a time. */
    public void run(Duration time) {
        for (long t = 0; t < time.toMillis(); t += 50) {
            step(Duration.ofMillis(50));
        }
    }

    /** Runs the app until the condition holds; fails after 30 s of real time. */
    public void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + top());
            }
            step(Duration.ofMillis(20));
        }
    }

    /**
     * Clicks the view once the app's half-second guard against double clicks (a real clock) has
     * passed since the last click.
     */
    public void click(View view) {
        long wait = lastClick + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
    }

    /** The user allows what the top activity asked for last. */
    public void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        step(Duration.ZERO);
    }

    /** The other app the top activity asked last (a gallery, a camera) answers it. */
    public void answer(int resultCode, Intent data) {
        Intent request = outside.remove(outside.size() - 1);
        forResult.remove(request);
        shadowOf(top()).receiveResult(request, resultCode, data);
        step(Duration.ZERO);
    }

    /** The top activity is made anew with its saved state, as a turn of the screen does. */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
        step(Duration.ZERO);
    }

    /** Finishes every activity, the top first, as leaving the app does. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.get(stack.size() - 1).get().finish();
            close(stack.size() - 1);
        }
    }

    /** Back goes to a dialog the top activity shows, else to the activity. */
    public void pressBack() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == top()) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        step(Duration.ZERO);
    }

    private void step(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        try {
            Thread.sleep(realTime ? time.toMillis() : 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!stack.isEmpty()) {
            ShadowActivity shadow = shadowOf(top());
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                forResult.add(started.intent);
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            show(intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(i);
            }
        }
    }

    private void show(Intent intent) {
        if (intent.getComponent() == null) {
            log("intent " + intent);
            outside.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        requests.add(intent);
        controller.setup();
        if (below != null) {
            below.stop();
        }
        log("activity " + type.getSimpleName());
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Intent request = requests.remove(index);
        boolean wasTop = index == stack.size();
        controller.pause().stop().destroy();
        log("finished " + controller.get().getClass().getSimpleName());
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            ShadowActivity finished = shadowOf(controller.get());
            if (forResult.remove(request)) {
                shadowOf(below.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            }
            below.restart().resume();
            log("activity " + below.get().getClass().getSimpleName());
        }
    }

    /** Draws the top activity, and a dialog shown over it, into a PNG file. */
    public void screenshot(File file) throws IOException {
        Activity activity = top();
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((width - dialogView.getWidth()) / 2f, height - dialogView.getHeight());
            dialogView.draw(canvas);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        log("screen " + file);
    }

    private void log(String line) {
        if (verbose) {
            System.out.println("[host] " + line);
        }
    }
}
