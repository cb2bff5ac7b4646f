/*
 * Share panel in which tapping a platform icon shares immediately. Each click reads the platform
 * name stored on the icon, selects that platform, and shares the current room's anchor card with a
 * link built from the viewer's and the anchor's ids. Results come back through ShareView's
 * callbacks.
 */
package ui.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.ShareSDK;

import com.mixiu.naixi.R;

import global.UserDetailManager;

import net.ApiUrls;

import room.RoomGlobals;

public class DirectShareView extends ShareView {
    private String platformName;
    /**
     * Same order as the four slots bound by ShareView.
     */
    private int[] iconIds = {R.mipmap.share_wx, R.mipmap.share_friends, R.mipmap.share_qq, R.mipmap.share_qzone};

    public DirectShareView(FragmentActivity activity, ViewGroup parent, ShareCallback callback) {
        super(activity, parent, callback);
        initIcons();
    }

    private void initIcons() {
        for (int i = 0; i < icons.length; i++) {
            icons[i].setImageResource(iconIds[i]);
        }
    }

    @Override
    public void onItemClick(View v) {
        // tag_second holds the platform name set in ShareView.bindItem.
        platformName = (String) v.getTag(R.id.tag_second);
        share();
    }

    public void share() {
        setPlatform(ShareSDK.getPlatform(platformName));
        int idx = UserDetailManager.getInstance().idx;
        String url = ApiUrls.buildShareUrl(idx, RoomGlobals.anchorIdx);
        // Passing this as listener routes completion, cancel and error to ShareView's handlers.
        shareContent(RoomGlobals.isAnchor, RoomGlobals.anchorName, url, RoomGlobals.anchorHeadUrl, this);
    }
}
