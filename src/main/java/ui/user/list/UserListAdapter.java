/*
 * Lists users as rows with an avatar, name, sex icon, spend level badge, id and follow icon, using
 * MRecyclerAdapter with one UserHolder per row. listType is fixed at construction and chooses
 * which follow icon setData shows and whether tapping that icon does anything. Types below 3 send
 * a follow or unfollow request; type 3 ignores the tap. A tap anywhere else on the row opens
 * PersonDetailActivity for the user it shows.
 */
package ui.user.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mixiu.naixi.R;

import entity.UserListInfo;

import global.ToastUtil;

import image.BadgeDrawables;
import image.ImageLoader;

import java.util.List;

import net.DataPost;
import net.DataPostResult;

import ui.list.MRecyclerAdapter;
import ui.list.MRecyclerHolder;
import ui.user.PersonDetailActivity;

public class UserListAdapter extends MRecyclerAdapter<UserListInfo> {


    /**
     * setData switches on this value. Values 0 to 3 each set an icon; any other value leaves the
     * recycled view's previous icon in place.
     */
    private int listType = 0;

    public UserListAdapter(Context context, List<UserListInfo> list, int listType) {
        super(context, list, R.layout.item_userlist);
        this.listType = listType;
    }

    @Override
    public MRecyclerHolder getHolder(View view, int viewType) {
        return new UserHolder(view);
    }

    class UserHolder extends MRecyclerHolder<UserListInfo> {

        @BindView(R.id.head_image)
        ImageView vHead;

        @BindView(R.id.tv_name)
        TextView vName;

        @BindView(R.id.sex)
        ImageView vSex;

        @BindView(R.id.spend_level)
        ImageView vSpendLv;


        @BindView(R.id.tv_sign)
        TextView vSign;

        @BindView(R.id.follow_state)
        ImageView vFollowed;

        public UserHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.follow_state)
        public void follow() {
            // At type 3 the icon shows the red cancel image, and taps on it do nothing.
            if (listType < 3) {
                // Follows when isHeFriend is 0 or below, otherwise unfollows. The reply goes to
                // the user tapped, and to the icon only while this row still shows that user.
                UserListInfo user = data;
                DataPost.setFollow(mContext, user.isHeFriend <= 0, user.idx, new DataPostResult<Boolean>() {
                    @Override
                    public void fail() {
                        ToastUtil.showToastResource(R.string.api_fail);
                    }

                    @Override
                    public void success(Boolean result) {
                        // Saves the result on the user object so a later rebind shows the new
                        // state; for example, a true result sets isHeFriend to 1 and shows the
                        // followed icon.
                        user.isHeFriend = result ? 1 : 0;
                        if (data == user) {
                            vFollowed.setImageResource(result ? R.mipmap.following_followed : R.mipmap.follow);
                        }
                    }
                });
            }
        }

        @Override
        public void setData(UserListInfo info, int position) {
            if (info == null) {
                return;
            }
            // follow and the row click both read data, so it must be set before either one can
            // fire.
            data = info;
            vName.setText(data.nickname);
            vSex.setImageResource(data.sex == 1 ? R.mipmap.boy : R.mipmap.girl);
            BadgeDrawables.setSpendLevel(mContext, data.consumeLevel, vSpendLv);
            // The sign view shows the user's idx.
            vSign.setText(String.valueOf(data.idx));
            ImageLoader.loadImage(mContext, data.imgHeadUrl, vHead);
            switch (listType) {
                case 0:
                    vFollowed.setImageResource(data.isHeFriend > 0 ? R.mipmap.following_followed : R.mipmap.follow);
                    break;
                case 1:
                    // Type 1 shows the cancel icon whatever isHeFriend holds. After a successful
                    // tap, the reply replaces it with the followed or follow icon.
                    vFollowed.setImageResource(R.mipmap.follow_cancel);
                    break;
                case 2:
                    vFollowed.setImageResource(data.isHeFriend > 0 ? R.mipmap.following_followed : R.mipmap.follow);
                    break;
                case 3:
                    vFollowed.setImageResource(R.mipmap.follow_cancel_red);
                    break;
            }
            itemView.setOnClickListener(view -> {
                // data is read at click time, so a recycled row opens the user it shows at that
                // moment.
                PersonDetailActivity.start(mContext, data.idx, 0);
            });
        }
    }
}
