/*
 * Shows a user's profile page for the id passed in the launch intent. onCreate binds the views and
 * then starts two independent requests. One loads the profile, and bindUserInfo fills the header
 * only when the result has a positive idx. The other loads up to three top contributors, whose
 * photos fill the three fan avatars. The userDetail field is shared: onClick refuses every action
 * until it is set, and requestFollow and enterLivingRoom read it. onDestroy releases the photo
 * view before unbinding.
 */
package ui.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import entity.ContributeInfo;
import entity.UserDetailInfo;

import global.UserDetailManager;
import global.ToastUtil;

import image.BadgeDrawables;
import image.ImageLoader;

import java.util.List;

import net.ApiUrls;
import net.DataPost;
import net.DataPostResult;

import ui.WebViewActivity;
import ui.room.RoomJoiner;
import ui.view.SlidePhotoView;

public class PersonDetailActivity extends BaseActivity {

    @BindView(R.id.photos)
    SlidePhotoView slidePhotoView;
    @BindView(R.id.living)
    View ivLivingState;
    @BindView(R.id.tv_name)
    TextView tvNick;
    @BindView(R.id.follow_num)
    TextView tvFollow;
    @BindView(R.id.fans_num)
    TextView tvFan;
    @BindView(R.id.sex)
    ImageView ivGender;
    @BindView(R.id.spend_level)
    ImageView ivSpendLevel;
    @BindView(R.id.anchor_level)
    ImageView ivAnchorLevel;
    @BindView(R.id.user_id)
    TextView tvIdx;
    @BindView(R.id.family_nick)
    TextView tvFamily;
    @BindView(R.id.location)
    TextView tvLocation;
    @BindView(R.id.sign)
    TextView tvSign;
    @BindView(R.id.fans_1)
    ImageView ivFans1;
    @BindView(R.id.fans_2)
    ImageView ivFans2;
    @BindView(R.id.fans_3)
    ImageView ivFans3;
    @BindView(R.id.follow)
    ImageView vFollow;
    @BindView(R.id.edit_my_info)
    ImageView vEditMine;
    /**
     * Returned by ButterKnife.bind in onCreate and used once in onDestroy.
     */
    Unbinder unbinder;

    /**
     * Id of the profile shown; 0 when the intent lacks it. It is compared with the logged-in
     * user's idx to choose between the edit and follow buttons.
     */
    private int targetIdx;
    private int roomId;
    /**
     * Null until loadUserDetail succeeds; it is set even when the returned idx is not positive, so
     * actions then become possible without the header being filled.
     */
    private UserDetailInfo userDetail;

    /**
     * The extra keys here must match those read in onCreate.
     */
    public static void start(Context context, int idx, int roomId) {
        context.startActivity(new Intent(context, PersonDetailActivity.class)
                .putExtra("idx", idx).putExtra("roomId", roomId));
    }

    /**
     * One handler serves seven ids and switches on the clicked view's id.
     */
    @OnClick(value = {R.id.living, R.id.follow_num, R.id.fans_num,
            R.id.edit_my_info, R.id.copy, R.id.follow, R.id.ly_fans_rank})
    public void onClick(View view) {
        // Returns early when the base class's isClickAllowed reports false.
        if (!isClickAllowed()) return;
        // Every branch below depends on the loaded profile, so until then each click only shows a
        // failure toast.
        if (userDetail == null) {
            ToastUtil.showToastText("获取数据失败");
            return;
        }
        switch (view.getId()) {
            case R.id.living:
                enterLivingRoom();
                break;
            case R.id.follow_num:
                // List type 1 selects the follow list and type 2 the fans list; UserListActivity
                // uses type minus one to index its titles, so 2 gives index 1, the fans title.
                UserListActivity.start(this, 1, targetIdx);
                break;
            case R.id.fans_num:
                UserListActivity.start(this, 2, targetIdx);
                break;
            case R.id.ly_fans_rank:
                WebViewActivity.start(PersonDetailActivity.this, getString(R.string.fans_rank),
                        ApiUrls.getFansRankUrl(targetIdx));
                break;
            case R.id.edit_my_info:
                startActivityAndFinish(EditInfoActivity.class);
                break;
            case R.id.follow:
                requestFollow();
                break;
            case R.id.copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The id is copied as decimal text, so 1024 becomes "1024".
                cmb.setPrimaryClip(ClipData.newPlainText("idx_copy", targetIdx + ""));
                ToastUtil.showToastResource(R.string.id_copy);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_other_person);
        unbinder = ButterKnife.bind(this);

        findViewById(R.id.title_back).setOnClickListener(v -> finish());

        // Both extras default to 0 when absent.
        targetIdx = getIntent().getIntExtra("idx", 0);
        roomId = getIntent().getIntExtra("roomId", 0);

        slidePhotoView.setUserId(targetIdx);

        // The two requests run independently and touch separate views, so their callbacks may
        // arrive in either order.
        loadUserDetail();
        loadContributors();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind() nulls every @BindView field, so the photo view is released before it.
        if (slidePhotoView != null) {
            slidePhotoView.release();
            slidePhotoView = null;
        }
        unbinder.unbind();
        // Dropping the profile makes a late follow callback the last holder of any reference to
        // it.
        userDetail = null;
    }

    // Toggles the follow state: follows when not yet following, otherwise unfollows.
    private void requestFollow() {
        // Any isHeFriend of 0 or below means not followed, so toFollow is true; 1 gives false and
        // the request unfollows.
        boolean toFollow = userDetail.isHeFriend <= 0;
        DataPost.setFollow(this, toFollow, userDetail.idx, new DataPostResult<Boolean>() {
            @Override
            public void success(Boolean follow) {
                // The state comes from the server-reported result, not from toFollow, so the next
                // tap toggles from the confirmed state.
                userDetail.isHeFriend = follow ? 1 : 0;
                ToastUtil.showToastText(follow ? "关注成功" : "取消关注");
                vFollow.setImageResource(follow ? R.mipmap.followed2 : R.mipmap.btn_follow1);
            }

            @Override
            public void fail() {
            }
        });
    }

    private void loadContributors() {
        DataPost.getContributeList(targetIdx, 3, new DataPostResult<List<ContributeInfo>>() {
            @Override
            public void success(List<ContributeInfo> list) {
                ImageView[] views = {ivFans1, ivFans2, ivFans3};
                // Caps at three slots: a list of 5 gives len 3, while a list of 2 updates only
                // ivFans1 and ivFans2 and leaves ivFans3 as it was.
                int len = list.size() >= 3 ? 3 : list.size();
                for (int i = 0; i < len; i++) {
                    ContributeInfo info = list.get(i);
                    // A null entry or one without a photo leaves its slot unchanged.
                    if (info != null && info.getMyPhoto() != null) {
                        ImageLoader.loadImage(PersonDetailActivity.this, info.getMyPhoto(), views[i]);
                    }
                }
            }

            @Override
            public void fail() {
            }
        });
    }


    private void loadUserDetail() {
        DataPost.getUserDetail(targetIdx, roomId, new DataPostResult<UserDetailInfo>() {
            @Override
            public void success(UserDetailInfo info) {
                userDetail = info;
                // A null result or an idx of 0 or below skips binding, so the views keep their
                // layout defaults.
                if (userDetail != null && userDetail.idx > 0) {
                    bindUserInfo();
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    private void bindUserInfo() {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        ivLivingState.setVisibility(userDetail.livingRoom != null ? View.VISIBLE : View.INVISIBLE);
        tvNick.setText(userDetail.nickname);
        tvFollow.setText(String.valueOf(userDetail.follow));
        tvFan.setText(String.valueOf(userDetail.fans));
        // Sex 1 shows the boy icon; every other value, including 0, shows the girl icon.
        ivGender.setImageResource(userDetail.sex == 1 ? R.mipmap.boy : R.mipmap.girl);
        BadgeDrawables.setConsumeLevel(this, userDetail.consumeLevel, ivSpendLevel);
        ivAnchorLevel.setImageDrawable(BadgeDrawables.getCharmLevelDrawable(this, userDetail.charmLevel, false));

        tvIdx.setText(String.valueOf(userDetail.idx));
        tvFamily.setText(!TextUtils.isEmpty(userDetail.familyName) ? userDetail.familyName : "无");

        // Location is set only when both parts are non-empty and neither ends with "null";
        // otherwise the view keeps its existing text.
        if (!TextUtils.isEmpty(userDetail.province)
                && !TextUtils.isEmpty(userDetail.city)
                && !userDetail.province.endsWith("null")
                && !userDetail.city.endsWith("null")) {
            tvLocation.setText(getString(R.string.edit_city, userDetail.province, userDetail.city));
        }

        // The same emptiness and "null" suffix check applies to the signature, which otherwise
        // falls back to a fixed placeholder.
        tvSign.setText(!TextUtils.isEmpty(userDetail.userSign) && !userDetail.userSign.endsWith("null") ? userDetail.userSign : "未设置");

        // On one's own profile the edit button replaces the follow button.
        if (targetIdx == UserDetailManager.getInstance().idx) {
            vEditMine.setVisibility(View.VISIBLE);
            vFollow.setVisibility(View.GONE);
        } else {
            vEditMine.setVisibility(View.GONE);
            vFollow.setVisibility(View.VISIBLE);
            vFollow.setImageResource(userDetail.isHeFriend > 0 ? R.mipmap.followed2 : R.mipmap.btn_follow1);
        }
    }

    private void enterLivingRoom() {
        if (userDetail.livingRoom != null) {
            // The anonymous RoomJoiner overrides launch so that the room screen is started and
            // this profile screen is closed.
            new RoomJoiner(this) {
                @Override
                protected void launch(Intent intent) {
                    PersonDetailActivity.this.startActivity(intent);
                    PersonDetailActivity.this.finish();
                }
            }.startRoom(userDetail.livingRoom, false, null);
        } else {
            ToastUtil.showToastResource(R.string.live_none);
        }
    }
}
