/*
 * Shows short centered toasts with a custom layout from any thread by posting the work to the main
 * looper. Empty or null text is dropped before posting, and each posted toast first cancels the
 * one currently held, so a new message replaces the old one instead of queuing behind it.
 */
package global;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mixiu.naixi.R;

public class ToastUtil {
    private static Toast toast;
    /**
     * Bound to the main looper so toast views are built and shown on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());   //发在主线程

    public static void showToastText(String text) {
        showToastWithType(text, 1);
    }

    public static void showToastResource(int res) {
        // Resolves the string resource through the application context, then follows the text
        // path.
        Resources resources = AppStatus.app.getResources();
        final String text = resources.getString(res);
        showToastText(text);
    }

    //显示文本
    private static void postToast(final String msg) {
        //发在主线程
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelToast();
                toast = new Toast(AppStatus.app);
                // Built fresh for each toast; the layout must contain toast_txt or findViewById
                // returns null.
                View v = LayoutInflater.from(AppStatus.app).inflate(R.layout.toast_xml, null);
                TextView toastTxt = v.findViewById(R.id.toast_txt);
                toastTxt.setText(msg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(v);
                toast.show();
            }
        });
    }

    public static void cancelToast() {
        if(toast != null){
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 显示文本
     */
    public static void showToastWithType(String text, int show) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        //发消息到主线程去显示
        postToast(text);

    }
}
