package logging;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first: BaseActivity adds each in onCreate and removes it
 * in onDestroy.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The newest living activity whose simple class name is the one given, or null.
     */
    public static FragmentActivity findActivity(String simpleClassName) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof FragmentActivity && !activity.isFinishing()
                    && activity.getClass().getSimpleName().equals(simpleClassName)) {
                return (FragmentActivity) activity;
            }
        }
        return null;
    }
}
