package ui.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import common.base.BaseActivity;

/**
 * An activity that receives EventBus events from onCreate to onDestroy, so events posted while
 * another screen is on top still reach it.
 */
public class BaseEventActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
