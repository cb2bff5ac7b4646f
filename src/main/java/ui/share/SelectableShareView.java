/*
 * Share panel where the icons act as a single-choice toggle and sharing happens later. onItemClick
 * swaps icon images and remembers the chosen platform name. A later call to share sends the
 * current user's own card to that platform, and isSelected tells whether any platform is chosen.
 */
package ui.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.ShareSDK;

import com.mixiu.naixi.R;

import global.UserDetailManager;

import net.ApiUrls;

public class SelectableShareView extends ShareView {
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    private String platformName;

    private int[] selectedIcons = {R.mipmap.share_wx_sel, R.mipmap.share_friends_sel, R.mipmap.share_qq_sel, R.mipmap.share_qzone_sel};
    private int[] normalIcons = {R.mipmap.share_wx_un, R.mipmap.share_friends_un, R.mipmap.share_qq_un, R.mipmap.share_qzone_un};

    public SelectableShareView(FragmentActivity activity, ViewGroup parent, ShareCallback callback) {
        super(activity, parent, callback);
        initIcons();
    }

    private void initIcons() {
        for (int i = 0; i < icons.length; i++) {
            icons[i].setImageResource(normalIcons[i]);
        }
    }

    @Override
    public void onItemClick(View v) {
        // tag_first holds the slot index 0–3 set in ShareView.bindItem.
        int idx = (int) v.getTag(R.id.tag_first);
        // Tapping the selected icon again clears the choice and its platform name.
        if (selectedIndex == idx) {
            selectedIndex = -1;
            icons[idx].setImageResource(normalIcons[idx]);
            platformName = null;
        } else {
            // Example: with slot 1 selected, tapping slot 3 returns slot 1 to its normal image,
            // marks slot 3 as selected, and sets platformName to slot 3's name.
            if (selectedIndex >= 0) {
                icons[selectedIndex].setImageResource(normalIcons[selectedIndex]);
            }
            selectedIndex = idx;
            icons[idx].setImageResource(selectedIcons[idx]);
            platformName = (String) v.getTag(R.id.tag_second);
        }
    }

    public boolean isSelected() {
        return selectedIndex >= 0;
    }

    public void share() {
        setPlatform(ShareSDK.getPlatform(platformName));
        int idx = UserDetailManager.getInstance().idx;
        // Both arguments are the current user's idx.
        String shareUrl = ApiUrls.buildShareUrl(idx, UserDetailManager.getInstance().idx);
        // Shared with the anchor flag set, using the user's nickname and avatar.
        shareContent(true, UserDetailManager.getInstance().nickname, shareUrl, UserDetailManager.getInstance().imgHeadUrl, this);
    }
}
