/*
 * Base class for the share panels. The constructor inflates the four-icon share layout into the
 * given parent and tags each icon with its slot index and platform name. Clicks that NetworkUtil
 * allows go to the subclass's onItemClick. A subclass sets the platform and calls shareContent
 * with this as listener. The platform's completion, cancel or error then reaches ShareCallback as
 * 1, 0 or -1, after the onShareEnd hook.
 */
package ui.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mixiu.naixi.R;

import common.util.NetworkUtil;

import global.BaseConfig;
import global.ToastUtil;

import java.util.HashMap;

import logging.Logger;

public abstract class ShareView implements View.OnClickListener, PlatformActionListener {
    FragmentActivity activity;
    ViewGroup container;
    ShareCallback callback;

    /**
     * One entry per slot, filled by bindItems in slot order.
     */
    ImageView[] icons = new ImageView[4];
    Platform platform;

    public ShareView(FragmentActivity activity, ViewGroup parent, ShareCallback callback) {
        this.activity = activity;
        // Inflated without a root, so the layout params come from parent.addView.
        container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ly_share, null);
        parent.addView(container);
        this.callback = callback;
        bindItems();
    }

    private void bindItems() {
        bindItem(0, R.id.share_wx, Wechat.NAME);
        bindItem(1, R.id.share_friends, WechatMoments.NAME);
        bindItem(2, R.id.share_qq, QQ.NAME);
        bindItem(3, R.id.share_qzone, QZone.NAME);
    }

    private void bindItem(int idx, int id, String name) {
        icons[idx] = container.findViewById(id);
        // Index and name are stored as tags so one shared listener can tell the slots apart.
        icons[idx].setTag(R.id.tag_first, idx);
        icons[idx].setTag(R.id.tag_second, name);
        icons[idx].setOnClickListener(this);
    }

    public abstract void onItemClick(View view);

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    /**
     * Empty hook run before every callback result; subclasses may override it.
     */
    public void onShareEnd() {

    }

    public void shareContent(boolean isAnchor, String name, String shareUrl, String imgUrl, PlatformActionListener listener) {
        Logger.error("ShareView", "mplatform = " + platform);
        // With no platform set, nothing is shared and no callback fires.
        if (platform == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(name);
        sp.setTitleUrl(shareUrl);
        sp.setSite(name);
        sp.setSiteUrl(shareUrl);
        // The body text comes from BaseConfig and depends on whether the sharer is the anchor.
        sp.setText(BaseConfig.getShareInfo(isAnchor));
        sp.setShareType(4);
        sp.setImageData(null);
        sp.setImageUrl(imgUrl);
        sp.setImagePath("");
        // The same link serves as the title link, the site link and the share URL.
        sp.setUrl(shareUrl);
        // The listener is set on every share, so the latest caller receives the result.
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        onShareEnd();
        if (callback != null) {
            callback.onResult(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are forwarded only when NetworkUtil.isClickAllowed returns true.
        if (NetworkUtil.isClickAllowed()) {
            onItemClick(v);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger.infoWithDefaultTag("share onComplete");
        onShareEnd();
        if (callback != null) {
            callback.onResult(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        onShareEnd();
        // Only errors show a toast; cancels and successes are reported only through the callback.
        ToastUtil.showToastResource(R.string.share_fail);
        if (callback != null) {
            callback.onResult(-1);
        }
    }

    public interface ShareCallback {
        void onResult(int code);
    }

}
