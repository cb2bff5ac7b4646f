/*
 * Bottom navigation bar with two tabs and a separate live-stream button that the caller passes in
 * from outside the fragment's layout. bindViews registers the tabs by position, wires the live
 * button and selects tab 0. Each tab click restyles the old and new tab and reports the position
 * to the TabSelectListener. The live button runs a chain of checks (bound phone, real-name
 * verification, then microphone and camera permission) before startLive opens StartLiveActivity,
 * and an asynchronous permission request resumes that chain in onRequestPermissionsResult.
 */
package ui.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.mixiu.naixi.R;

import common.util.NetworkUtil;

import global.BaseConfig;
import global.PermissionConfig;
import global.ToastUtil;
import global.UserDetailManager;

import ui.WebViewActivity;
import ui.base.BindingFragment;
import ui.image.GlideUtilsKt;
import ui.room.StartLiveActivity;

/**
 *类描述  底部tab
 */
public class BottomTabFragment extends BindingFragment implements View.OnClickListener {

    /**
     * Indexed by tab position: 0 is the home tab and 1 the personal tab, filled by bindTab;
     * selectedIcons and normalIcons use the same indices.
     */
    private ViewGroup[] tabViews = new ViewGroup[2];
    /**
     * Lives outside this fragment's layout. bindViews dereferences it directly, so the fragment
     * needs the two-argument constructor before its views are bound.
     */
    private ViewGroup liveButton;
    private ImageView liveImage;
    private TabSelectListener tabListener;

    //当前选中的位置
    private int selectedTab = -1;

    //icons
    private int[] selectedIcons = {R.mipmap.tab_home_c, R.mipmap.tab_me_c};
    /**
     * Unselected icons, paired index for index with selectedIcons.
     */
    private int[] normalIcons = {R.mipmap.tab_home_un, R.mipmap.tab_me_un};

    public BottomTabFragment() {
    }

    /**
     * The listener may be null; selectTab checks for it before notifying.
     */
    public BottomTabFragment(ViewGroup liveButton, TabSelectListener listener) {
        this.liveButton = liveButton;
        this.tabListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_main_tab;
    }

    @Override
    protected void bindViews(View view) {
        // The tag set here is the position that onClick later casts back to an int, so it must
        // match the array index.
        bindTab(R.id.tab_home_page, 0);
        bindTab(R.id.tab_personal_page, 1);

        liveButton.setOnClickListener(this);
        liveImage = liveButton.findViewById(R.id.img_live);

        // selectedTab is still -1, so this highlights tab 0, skips the reset branch and notifies
        // the listener with 0.
        selectTab(0);
    }

    /**
     * Stores the tab's position as the view tag and keeps the view in tabViews so selectTab can
     * restyle it later.
     */
    private void bindTab(int viewId, int tab) {
        ViewGroup tabView = rootView.findViewById(viewId);
        tabView.setTag(tab);
        tabView.setOnClickListener(this);
        tabViews[tab] = tabView;
    }

    /**
     * Expects each tab view to hold its icon at child 0 and its label at child 1. Moving from tab
     * 0 to tab 1 sets tab 1's selected icon and pink label, restores tab 0's normal icon and grey
     * label, then records 1 and notifies the listener. A click on the already selected tab returns
     * early, so the listener is not called again.
     */
    private void selectTab(int tab) {
        if (selectedTab == tab) return;
        ImageView icon = (ImageView) tabViews[tab].getChildAt(0);
        icon.setImageResource(selectedIcons[tab]);
        TextView name = (TextView) tabViews[tab].getChildAt(1);
        name.setTextColor(Color.parseColor("#FFFF2C55"));

        if (selectedTab >= 0) {
            icon = (ImageView) tabViews[selectedTab].getChildAt(0);
            icon.setImageResource(normalIcons[selectedTab]);
            name = (TextView) tabViews[selectedTab].getChildAt(1);
            name.setTextColor(Color.parseColor("#FFDBCDD2"));
        }
        selectedTab = tab;
        if (tabListener != null) {
            tabListener.onTabSelected(tab);
        }
        // The live button's animated webp is restarted on each tab change.
        if (liveImage != null){
            GlideUtilsKt.startLocalWebpResource(liveImage, R.drawable.tab_live, 1);
        }
    }

    /**
     * Missing phone and missing real name both open the same configured web page, differing only
     * in the page title. Only a user with both set reaches the permission checks.
     */
    private void onLiveClick() {
        String openWebUrl = BaseConfig.getConfig().optString("RealNameUrl");
        if (TextUtils.isEmpty(UserDetailManager.getInstance().phone))
            WebViewActivity.start(activity, "绑定手机", openWebUrl);
        else if (TextUtils.isEmpty(UserDetailManager.getInstance().realname))
            WebViewActivity.start(activity, "实名认证", openWebUrl);
        else {
            // Runtime permissions exist only from API 23, so older devices go straight to
            // startLive.
            if (Build.VERSION.SDK_INT >= 23) {
                //6.0才用动态权限
                int version = 0;
                try {
                    // If the package lookup fails, version stays 0 and the PermissionChecker
                    // branch below is used.
                    version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }
                // With target SDK 23 or higher the system permission dialog is used; a lower
                // target SDK falls back to PermissionChecker and a toast.
                if (version >= 23) {
                    if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                            activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //没权限
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 123);
                        // The result arrives later in onRequestPermissionsResult under the same
                        // request code 123.
                        return;
                    }
                } else {
                    //允许目标权限使用低于23 6.0使用6.0特殊处理
                    if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED
                            || PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                        // No dialog is possible in this branch, so the user is only told to check
                        // the permissions.
                        ToastUtil.showToastText("亲，开播前请先检查录音和相机权限哦");
                        return;
                    }
                }
            }
            startLive();
        }
    }

    /**
     * The two PermissionConfig flags are set to true before StartLiveActivity is launched, and
     * only when the network is connected.
     */
    private void startLive() {
        if (NetworkUtil.isNetworkConnected(activity)) {
            PermissionConfig.recordAllowed = true;
            PermissionConfig.cameraAllowed = true;
            startActivity(new Intent(activity, StartLiveActivity.class));
        } else {
            ToastUtil.showToastResource(R.string.no_network);
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view reaching here is a tab registered by bindTab, whose Integer tag is
        // unboxed as the position.
        if (view == liveButton) {
            onLiveClick();
        } else {
            int tab = (int) view.getTag();
            selectTab(tab);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults follows the order of the requested array: index 0 is RECORD_AUDIO and index
        // 1 is CAMERA, and both must be granted.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLive();
            } else {
                ToastUtil.showToastText("授权失败");
            }
        }
    }

    /**
     * Restarts the live button animation each time the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (liveImage != null){
            GlideUtilsKt.startLocalWebpResource(liveImage, R.drawable.tab_live, 1);
        }

    }

    /**
     * Receives the position (0 or 1) each time the selected tab changes.
     */
    public interface TabSelectListener {
        void onTabSelected(int tab);
    }
}
