/*
 * Shows a live-room user card. showUser stores the id and requests the user's details, and
 * bindUserInfo fills the views once both the reply has arrived and initViews has bound the views,
 * whichever happens second. The buttons act on that user. Gift, @ and whisper post EventBus items,
 * follow toggles through the server, report opens a web page, the head opens the profile, and
 * manage opens an action dialog. The manage button shows only for the viewer roles checked in
 * bindUserInfo. onDestroyView unbinds the views and resets the user state so the same instance can
 * show another user.
 */
package ui.room.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import entity.UserDetailInfo;
import entity.UserInfo;

import app.item.DefaultItem;
import app.item.PayloadItem;
import app.item.SpannedItem;

import global.ToastUtil;
import global.UserDetailManager;

import image.BadgeDrawables;
import image.ImageLoader;

import net.ApiUrls;
import net.DataPost;
import net.DataPostResult;

import org.greenrobot.eventbus.EventBus;

import room.RoomGlobals;
import ui.WebViewActivity;
import ui.user.PersonDetailActivity;
import ui.view.CircularImage;

/**
 * 房间用户信息
 */
public class RoomUserDialog extends BaseDialogFragment {

    /**
     * Id of the user being shown; 0 after reset. Replies for any other id are dropped.
     */
    int userId;
    /**
     * True from initViews until reset. It lets a reply that arrives before the views exist wait in
     * userDetail and be bound in initViews.
     */
    boolean viewReady;

    UserDetailInfo userDetail;

    @BindView(R.id.head)
    CircularImage vHead;                //头像
    @BindView(R.id.username)
    TextView vUsername;
    @BindView(R.id.sex)
    ImageView vSex;                     //性别
    @BindView(R.id.jubao)
    View vJuBao;                        //举报
    @BindView(R.id.manager)
    View vAuthority;                    //管理
    @BindView(R.id.ly_spend)
    LinearLayout lySpendLevel;
    @BindView(R.id.ly_anchor)
    LinearLayout lyAnchorLevel;
    @BindView(R.id.spend_level)
    TextView vSpendLevel;
    @BindView(R.id.anchor_level)
    TextView vAnchorLevel;
    @BindView(R.id.idx)
    TextView vIdx;                      //ID号
    @BindView(R.id.location)
    TextView vLocation;                 //位置
    @BindView(R.id.follow_num)
    TextView vFollowCount;              //关注人数
    @BindView(R.id.fans_num)
    TextView vFansCount;                    //粉丝人数
    @BindView(R.id.tv_sign)
    TextView vSign;                     //个性签名
    @BindView(R.id.btn_follow)
    TextView vFollow;                   //关注
    @BindView(R.id.btn_send_gift)
    TextView vSendGift;                 //赠送礼物
    /**
     * Viewer's VIP level and id, copied from UserDetailManager on each bind for the manage-button
     * checks.
     */
    int myVipLevel;                     //我自己的vip等级
    int myUserId;                       //我自己的ID号


    Activity activity;
    Unbinder unbinder;
    Gson gson = new Gson();
    private FragmentManager fragmentManager;

    public RoomUserDialog(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_personal_info;
    }

    @NonNull
    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Sets the inherited height field to 260 dp converted to pixels.
        height = PixValue.dip.valueOf(260.0F);
        viewReady = true;

        // Binds only a held detail that belongs to the current userId; a detail for another id is
        // left unshown.
        if (userDetail != null && userDetail.idx == userId) {
            bindUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset runs after unbinding and sets userId to 0, so a reply that arrives later fails the
        // id check and touches no view.
        unbinder.unbind();
        //清空数据
        reset();
    }

    /**
     * May be called before the dialog is shown; the reply is bound when the views are ready.
     */
    public void showUser(int userId) {
        this.userId = userId;
        loadUserDetail();
    }

    /**
     * 重置所有信息
     */
    public void reset() {
        userId = 0;
        viewReady = false;
        userDetail = null;
    }

    private void loadUserDetail() {
        // The request carries the current room id with the user id.
        DataPost.getUserDetail(userId, RoomGlobals.roomId, new DataPostResult<UserDetailInfo>() {
            @Override
            public void success(UserDetailInfo data) {
                // A reply for a user asked for earlier is dropped: the card shows the last one asked.
                if (data.idx != userId) return;
                userDetail = data;
                // Without views the detail is only stored; initViews binds it later.
                if (viewReady) bindUserInfo();
            }

            @Override
            public void fail() {

            }
        });

    }

    /**
     * 是否显示管理按钮
     */
    private void setAuthorityVisible(boolean visible) {
        vAuthority.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindUserInfo() {
        // The views keep their layout values until a detail exists.
        if (userDetail == null) return;
        ImageLoader.loadImage(activity, userDetail.imgHeadUrl, vHead);
        vUsername.setText(userDetail.nickname);
        // sex 1 shows the boy icon; any other value shows the girl icon.
        vSex.setImageResource(userDetail.sex == 1 ? R.mipmap.boy : R.mipmap.girl);
        // Shows userId, which equals userDetail.idx because both callers check the id first.
        vIdx.setText(activity.getString(R.string.room_id_tip, userId));
        // Province and city are joined by a space only when city is non-empty; otherwise the text
        // is "未知".
        vLocation.setText(!TextUtils.isEmpty(userDetail.city) ? (userDetail.province + ' ' + userDetail.city) : "未知");
        vFollowCount.setText(String.valueOf(userDetail.follow));
        vFansCount.setText(String.valueOf(userDetail.fans));
        // An empty signature leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(userDetail.userSign))
            vSign.setText(userDetail.userSign);
        // Hides report when the card shows the viewer's own id; nothing in this method makes it
        // visible again.
        if (userId == UserDetailManager.getInstance().idx)
            vJuBao.setVisibility(View.GONE);

        vSpendLevel.setText(String.valueOf(userDetail.consumeLevel));
        vAnchorLevel.setText(String.valueOf(userDetail.charmLevel));
        // Level backgrounds are set only for levels of 0 or more; a negative level still shows its
        // number on the default background.
        if (userDetail.consumeLevel >= 0) {
            Drawable spendLevelBg = BadgeDrawables.getSpendLevelBackground(activity, userDetail.consumeLevel, true);
            lySpendLevel.setBackground(spendLevelBg);
        }
        if (userDetail.charmLevel >= 0) {
            Drawable anchorLevelBg = BadgeDrawables.getAnchorLevelBackground(activity, userDetail.charmLevel, true);
            lyAnchorLevel.setBackground(anchorLevelBg);
        }

        // isHeFriend above 0 means already followed, so the button offers follow_cancel.
        vFollow.setText(userDetail.isHeFriend > 0 ? R.string.follow_cancel : R.string.follow);
        vSendGift.setTextColor(0xFFFEA927);
        // Manage starts hidden and is shown below only if one of the role checks passes.
        setAuthorityVisible(false);                 //默认管理按钮不显示

        // A shown user with vipLevel 1000 never gets the manage button, whoever is viewing.
        if (userDetail.vipLevel == 1000) {
            return;
        }
        myVipLevel = UserDetailManager.getInstance().vipLevel;
        myUserId = UserDetailManager.getInstance().idx;

        // Checked in order: own vipLevel 1000; an anchor viewing a user whose anchorIdx is self; a
        // family master in their own family's room, except for RoomGlobals.anchorIdx.
        if (myVipLevel == 1000) {                                               //自己是vip1000时显示管理按钮
            setAuthorityVisible(true);
        } else if (RoomGlobals.isAnchor && userDetail.anchorIdx == myUserId) { //自己是主播 并且是自己房间的人  那么也显示管理按钮
            setAuthorityVisible(true);
        } else if (UserDetailManager.getInstance().isFamilyMaster) {          //自己是家族长
            if (UserDetailManager.getInstance().roomId == RoomGlobals.roomId) {  //家族长在自己家族直播间时显示管理按钮
                // A family master in their own room gets no manage button for
                // RoomGlobals.anchorIdx.
                if (userId != RoomGlobals.anchorIdx) {
                    setAuthorityVisible(true);
                }
            }
        }
    }

    /**
     * 赠送礼物
     */
    @OnClick(R.id.btn_send_gift)
    public void sendGift() {
        if (!isClickAllowed())
            return;
        // The posted item carries the nickname, so the action waits for a loaded detail that has
        // one.
        if (userDetail == null || userDetail.nickname == null)
            return;
        if (userId == UserDetailManager.getInstance().idx) {
            ToastUtil.showToastResource(R.string.can_not_do_myself);
            return;
        }
        //赠送礼物
        EventBus.getDefault().post(new PayloadItem(516, userId, userDetail.nickname));
        dismiss();
    }

    /**
     * @TA
     */
    @OnClick(R.id.btn_at)
    public void atTA() {
        if (!isClickAllowed())
            return;
        if (userDetail == null || userDetail.nickname == null)
            return;
        if (userId == UserDetailManager.getInstance().idx) {
            ToastUtil.showToastResource(R.string.can_not_do_myself);
            return;
        }
        // @ and whisper both post event 518 with the same id and nickname; only the Boolean
        // differs, FALSE here and TRUE in whisper.
        EventBus.getDefault().post(new SpannedItem(518, Integer.valueOf(userId), userDetail.nickname,
                Boolean.FALSE));
        dismiss();
    }

    /**
     * 悄悄话
     */
    @OnClick(R.id.btn_whisper)
    public void whisper() {
        if (!isClickAllowed())
            return;
        if (userDetail == null || userDetail.nickname == null)
            return;
        if (userId == UserDetailManager.getInstance().idx) {
            ToastUtil.showToastResource(R.string.can_not_do_myself);
            return;
        }
        EventBus.getDefault().post(new SpannedItem(518, Integer.valueOf(userId), userDetail.nickname,
                Boolean.TRUE));
        dismiss();
    }

    /**
     * 举报
     */
    @OnClick(R.id.jubao)
    public void jubao() {
        if (!isClickAllowed())
            return;
        // Needs no loaded detail: the report URL is built from userId alone.
        WebViewActivity.start(activity, activity.getString(R.string.jubao), ApiUrls.getReportUrl(userId));
    }

    /**
     * 管理，弹出权限管理对话框
     */
    @OnClick(R.id.manager)
    public void authorityTA() {
        if (!isClickAllowed())
            return;
        if (userDetail == null)
            return;
        // Passes the currently held detail to the action dialog, then closes this card.
        new RoomUserActionDialog(userId, userDetail).showIfNotShowing(fragmentManager);
        dismiss();
    }

    /**
     * 个人主页
     */
    @OnClick(R.id.head)
    public void seeTA() {
        if (!isClickAllowed())
            return;
        // Opens the profile for userId in the current room without closing the card.
        PersonDetailActivity.start(activity, userId, RoomGlobals.roomId);
    }

    /**
     * 关注或取消关注TA
     */
    @OnClick(R.id.btn_follow)
    public void followTA() {
        if (!isClickAllowed())
            return;
        if (userDetail == null || userDetail.nickname == null)
            return;
        if (userId == UserDetailManager.getInstance().idx) {
            ToastUtil.showToastResource(R.string.can_not_do_myself);
            return;
        }
        // isHeFriend <= 0 means not followed, so true requests a follow. The UI then follows the
        // returned Boolean, which must not be null because it is unboxed. The reply may come after
        // the card closed (reset, views unbound) or moved to another user: it acts on the user
        // it was sent for, and the button changes only while the card still shows that user.
        UserDetailInfo detail = userDetail;
        int targetId = userId;
        DataPost.setFollow(activity, detail.isHeFriend <= 0, targetId, new DataPostResult<Boolean>() {
            @Override
            @RequiresApi(api = 23)
            public void success(Boolean data) {
                if (data) {
                    // The detail captured when the request was sent is updated, so it holds the
                    // new state even if the card has moved on.
                    detail.isHeFriend = 1;
                    if (detail == userDetail) vFollow.setText(R.string.follow_cancel);
                } else {
                    detail.isHeFriend = 0;
                    if (detail == userDetail) vFollow.setText(R.string.follow);
                }
                // The 519 event with the new state is posted only when the target is
                // RoomGlobals.anchorIdx.
                if (targetId == RoomGlobals.anchorIdx) {
                    EventBus.getDefault().post(new DefaultItem(519, data));
                }
            }

            @Override
            public void fail() {

            }
        });
    }


}
