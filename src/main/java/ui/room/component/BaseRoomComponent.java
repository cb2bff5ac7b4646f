/*
 * Common base for room UI pieces. It stores the host activity, the container view and the fragment
 * manager, and takes a log tag from the runtime subclass name. Construction subscribes the
 * instance to the default EventBus, and destroy() removes that subscription before calling the
 * subclass cleanup hook.
 */
package ui.room.component;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRoomComponent {
    FragmentActivity activity;
    ViewGroup container;
    FragmentManager fragmentManager;
    String tag;

    public BaseRoomComponent(FragmentActivity activity, ViewGroup container, FragmentManager fragmentManager) {
        this.activity = activity;
        this.container = container;
        this.fragmentManager = fragmentManager;
        this.tag = this.getClass().getSimpleName();
        // The isRegistered check stops a second registration of the same instance from being
        // attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean isClickAllowed() {
        return NetworkUtil.isClickAllowed();
    }

    /**
     * Empty hook that subclasses override to free their views, fragments and queues.
     */
    public void onRelease() {
    }

    /**
     * The unregister step runs before onRelease(), so subclass release code always
     * runs after it.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.onRelease();
    }
}
