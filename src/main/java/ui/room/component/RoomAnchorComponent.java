/*
 * Runs the anchor header strip of a live room: the avatar, the name or id, the follow button, the
 * charm value, the hour and day rank badges that take turns, and the family title. The constructor
 * binds the views and fills them from RoomGlobals, and the result differs for the anchor and for a
 * viewer. Rank page URLs come from the "RankInfo" list in BaseConfig. Socket-driven DefaultItem
 * events reach onEvent on the main thread and update the charm, the rank values, the live start
 * time or the follow state. The rank badges cycle between an animation listener and a delayed task
 * until onRelease clears currentRankView.
 */
package ui.room.component;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.util.NetworkUtil;
import common.util.PixValue;
import common.util.ScreenUtil;

import entity.SocketInfo;
import entity.UserDetailInfo;

import app.item.DefaultItem;
import app.item.FullSpanItem;
import app.item.SpanItem;

import global.BaseConfig;
import global.UserDetailManager;

import image.BadgeDrawables;
import image.ImageLoader;

import net.DataPost;
import net.DataPostResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import room.RoomGlobals;

import ui.WebViewActivity;
import ui.dialog.WebViewFragment;
import ui.room.fragment.RoomFamilyDF;
import ui.room.tool.TimeUtil;
import ui.room.view.IntimacyAdd;
import ui.room.view.RoomSlideHorizontalView;
import ui.view.CircularImage;
import ui.view.MarqueeText;

public class RoomAnchorComponent extends BaseRoomComponent implements View.OnClickListener {

    /**
     * Hidden for the anchor, and for a viewer who already follows. A viewer's tap sends the follow
     * request.
     */
    @BindView(R.id.peer_follow)
    ImageView vAnchorFollow;
    /**
     * The anchor sees its own idx here until the live start event replaces it with a clock time.
     * Viewers never see it.
     */
    @BindView(R.id.live_time)
    TextView vLiveTime;

    @BindView(R.id.charm_value)
    TextView vCharm;

    /**
     * Only one of lyHourRank and lyDayRank is visible at a time. switchRankView hides one and
     * shows the other.
     */
    @BindView(R.id.ly_hour_rank)
    ViewGroup lyHourRank;
    @BindView(R.id.rank_hour_value)
    TextView vHourRankValue;

    @BindView(R.id.ly_day_rank)
    ViewGroup lyDayRank;
    @BindView(R.id.rank_day_value)
    TextView vDayRankValue;

    /* -------- 家族相关 ------------------- */
    @BindView(R.id.intimacyAdd)
    RelativeLayout vIntimacyAdd;
    @BindView(R.id.ly_family_title)
    View vFamilyTitle;
    @BindView(R.id.family_title)
    MarqueeText tvFamilyText;
    /**
     * Looked up on the activity rather than the container. Its right-drawer callback opens the
     * family dialog.
     */
    private RoomSlideHorizontalView slideView;
    private RoomFamilyDF familyDialog;
    /* -------- 家族相关 ------------------- */

    private boolean isHourRankShown;
    /**
     * The rank badge that is shown now, and the view the delayed switch task is posted on. It is
     * null after onRelease, and every step of the cycle checks for that.
     */
    private ViewGroup currentRankView;
    private Animation scaleCompressAnim;
    private Animation scaleResumeAnim;
    /**
     * Starts the compress animation on the shown badge. That animation's end triggers the swap.
     */
    Runnable rankSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (currentRankView != null) {
                currentRankView.startAnimation(scaleCompressAnim);
            }
        }
    };
    /**
     * Set from the "RankInfo" entry with rankId 1, and dayRankUrl from rankId 2. Each stays null
     * when no valid entry exists, and then a tap on that badge does nothing.
     */
    private String hourRankUrl;
    private String dayRankUrl;
    private IntimacyAdd intimacyAddView;
    private Unbinder unbinder;

    public RoomAnchorComponent(@NonNull FragmentActivity activity, @NonNull ViewGroup container, @NonNull FragmentManager fragmentManager) {
        super(activity, container, fragmentManager);
        PixValue.dip.valueOf(150.0f);
        setupViews();
    }

    /**
     * Adds the anchor idx as a query parameter, choosing the separator by whether a query is
     * already there. For example, "/rank" gives "/rank?idx=42" and "/rank?t=1" gives
     * "/rank?t=1&idx=42" when anchorIdx is 42. url must be non-null, and callers check for empty
     * first.
     */
    private String appendRoomIdx(String url) {
        String result = url;
        result += url.contains("?") ? "&" : "?";
        result += ("idx=" + RoomGlobals.anchorIdx);
        return result;
    }

    /**
     * isFriend is unboxed, so it must not be null. Only a viewer's button visibility changes here.
     * A true value also posts a SpanItem on EventBus whose payload is the Gson JSON of the
     * follower idx, anchor idx and room id.
     */
    private void updateFollow(Boolean isFriend) {
        if (!RoomGlobals.isAnchor) {
            vAnchorFollow.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        }
        if (isFriend) {
            SocketInfo.FollowAnchor followAnchor = new SocketInfo.FollowAnchor(UserDetailManager.getInstance().idx, RoomGlobals.anchorIdx, RoomGlobals.roomId);
            String payload = new Gson().toJson(followAnchor);
            SpanItem spanItem = new SpanItem(512, 976224512);
            spanItem.setPayloads(payload);
            EventBus.getDefault().post(spanItem);
        }
    }

    /**
     * Called only for viewers. On success the button is hidden if isHeFriend is above zero, and
     * the info is stored in RoomGlobals.roomInfo.anchorInfo. On failure the button keeps whatever
     * state the layout gave it.
     */
    private void loadAnchorInfo() {
        DataPost.getUserDetail(RoomGlobals.anchorIdx, RoomGlobals.roomId, new DataPostResult<UserDetailInfo>() {
            @Override
            public void success(UserDetailInfo info) {
                if (!RoomGlobals.isAnchor) {
                    vAnchorFollow.setVisibility(info.isHeFriend > 0 ? View.GONE : View.VISIBLE);
                }
                RoomGlobals.roomInfo.anchorInfo = info;
            }

            @Override
            public void fail() {

            }
        });
    }

    private void setupViews() {
        // Must run first, because every @BindView field used below stays null until this binds the
        // container.
        unbinder = ButterKnife.bind(this, container);
        CircularImage vAnchorIcon = container.findViewById(R.id.anchor_icon);
        vAnchorIcon.setBorder(0);
        vAnchorIcon.setOnClickListener(this::onClick);
        ImageLoader.loadImage(activity, RoomGlobals.liveInfo.imgHeadUrl, vAnchorIcon);

        ViewGroup vAnchorTitleLy = container.findViewById(R.id.ly_anchor_title);
        MarqueeText vAnchorNickname = vAnchorTitleLy.findViewById(R.id.anchor_nickname);
        TextView vAnchorIdView = vAnchorTitleLy.findViewById(R.id.anchor_id);
        // The anchor gets a blue title and no name, id or follow button. A viewer gets the marquee
        // name and id, a follow listener, and an async check of the follow state.
        if (RoomGlobals.isAnchor) {
            vAnchorTitleLy.setBackgroundResource(R.drawable.shape_blue_live_title);
            vAnchorNickname.setVisibility(View.GONE);
            vAnchorIdView.setVisibility(View.GONE);
            vAnchorFollow.setVisibility(View.GONE);
            vLiveTime.setText(String.valueOf(RoomGlobals.anchorIdx));
        } else {
            vAnchorNickname.setScrollingText(RoomGlobals.anchorName);
            vAnchorIdView.setText(String.valueOf(RoomGlobals.anchorIdx));
            loadAnchorInfo();
            vAnchorFollow.setOnClickListener(this);
            vLiveTime.setVisibility(View.GONE);
        }

        vFamilyTitle.setOnClickListener(this);
        // The family title background is chosen by RoomGlobals.liveInfo.familyLevel, and its text
        // is the room name.
        vFamilyTitle.setBackground(BadgeDrawables.getLevelBackground(activity, RoomGlobals.liveInfo.familyLevel));
        tvFamilyText.setScrollingText(RoomGlobals.liveInfo.roomName);

        vCharm.setOnClickListener(this);
        vCharm.setText(activity.getString(R.string.charm_value, "0"));

        // The hour badge is shown first. startRankAnimation then queues the first swap to the day
        // badge 2 seconds later.
        isHourRankShown = true;
        currentRankView = lyHourRank;
        vHourRankValue.setText("0");
        lyHourRank.setOnClickListener(this);
        lyDayRank.setOnClickListener(this);
        lyHourRank.setVisibility(View.VISIBLE);
        lyDayRank.setVisibility(View.GONE);
        startRankAnimation();

        // For example, an entry {"rankId":1,"rankUrl":"http…"} fills hourRankUrl. Entries that are
        // null, have another id, an empty URL or a URL not starting with "http" are skipped. A
        // later entry with the same id overwrites an earlier one.
        JSONArray rankUrlList = BaseConfig.getConfig().optJSONArray("RankInfo");
        if (rankUrlList != null && rankUrlList.length() > 0) {
            for (int i = 0; i < rankUrlList.length(); i++) {
                JSONObject info = rankUrlList.optJSONObject(i);
                if (info != null) {
                    int key = info.optInt("rankId");
                    String value = info.optString("rankUrl");
                    if (TextUtils.isEmpty(value) || value.startsWith("http") == false) {
                        continue;
                    }
                    if (key == 1) {
                        hourRankUrl = value;
                    } else if (key == 2) {
                        dayRankUrl = value;
                    }
                }
            }
        }

        slideView = activity.findViewById(R.id.room_main);
        slideView.setOnSlideListener(new RoomSlideHorizontalView.OnSlideListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {

            }

            @Override
            public void openRightDrawLayout() {
                showFamilyDialog();
            }
        });
    }

    /**
     * Builds a fresh RoomFamilyDF on each call and keeps it in familyDialog so onRelease can
     * dismiss it.
     */
    private void showFamilyDialog() {
        familyDialog = new RoomFamilyDF(activity);
        familyDialog.showIfNotShowing(fragmentManager);
    }

    /**
     * Both animations are loaded once and shared by the two badges. The cycle runs like this: at 0
     * s the hour badge shows; at 2 s it compresses; on the compress end switchRankView shows the
     * day badge and resumes it; on the resume end the next task is queued 2 s later, and so on.
     */
    private void startRankAnimation() {
        scaleCompressAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_y_compress);
        scaleResumeAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_y_resume);
        scaleCompressAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switchRankView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleResumeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (currentRankView != null) {
                    currentRankView.postDelayed(rankSwitchTask, 2000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (currentRankView != null) {
            currentRankView.postDelayed(rankSwitchTask, 2000);
        }
    }

    /**
     * clearAnimation runs before hiding, so the finished compress scale is not left on the badge
     * that goes out. The second null check covers a badge field already nulled by onRelease.
     */
    private void switchRankView() {
        if (currentRankView == null) {
            return;
        }
        currentRankView.clearAnimation();
        currentRankView.setVisibility(View.GONE);

        isHourRankShown = !isHourRankShown;
        currentRankView = isHourRankShown ? lyHourRank : lyDayRank;
        if (currentRankView == null) {
            return;
        }
        currentRankView.setVisibility(View.VISIBLE);
        currentRankView.startAnimation(scaleResumeAnim);
    }

    /**
     * Charm is formatted through NetworkUtil.formatCount into the charm_value string. The two rank
     * texts are set as received. A new IntimacyAdd is built over vIntimacyAdd for each event to
     * show addScore.
     */
    private void updateCharm(SocketInfo.CharmAdd charmAdd) {
        vCharm.setText(activity.getString(R.string.charm_value, NetworkUtil.formatCount(activity, charmAdd.dayLoveLiness)));
        vHourRankValue.setText(charmAdd.competeRank);
        vDayRankValue.setText(charmAdd.anchorRank);

        intimacyAddView = new IntimacyAdd(vIntimacyAdd, activity);
        intimacyAddView.addIntimacy(charmAdd.addScore);
    }

    /**
     * The queued rank switch is removed, and the rank layouts are cleared and nulled before
     * unbind. After that, a flip still under way in switchRankView finds null and stops the cycle.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        currentRankView.removeCallbacks(rankSwitchTask);
        currentRankView = null;
        lyHourRank.clearAnimation();
        lyHourRank = null;

        lyDayRank.clearAnimation();
        lyDayRank = null;

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // The dialog is dismissed only if it is still showing. The reference is dropped either
        // way.
        if (familyDialog != null) {
            if (familyDialog.isDialogShowing()) {
                familyDialog.dismiss();
            }
            familyDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the last one does nothing.
        if (!isClickAllowed()) {
            return;
        }

        switch (v.getId()) {
            case R.id.anchor_icon: {
                // Posts the anchor idx in a FullSpanItem on EventBus for another listener to act
                // on.
                EventBus.getDefault().post(new FullSpanItem(517, RoomGlobals.anchorIdx));
                break;
            }

            case R.id.peer_follow: {
                // Asks to follow the anchor. The result goes through updateFollow, which hides the
                // button and announces the follow.
                DataPost.setFollow(activity, true,
                        RoomGlobals.anchorIdx, new DataPostResult<Boolean>() {
                            @Override
                            public void success(Boolean result) {
                                updateFollow(result);
                            }

                            @Override
                            public void fail() {

                            }
                        });
                break;
            }

            case R.id.charm_value: {
                String url = BaseConfig.getConfig().optString("RankListURL");
                if (!TextUtils.isEmpty(url)) {
                    // A half-screen-height web sheet opens only when the config has a RankListURL.
                    new WebViewFragment(appendRoomIdx(url), ScreenUtil.getScreenHeight(activity) / 2)
                            .showIfNotShowing(fragmentManager);
                }
                break;
            }

            case R.id.ly_hour_rank: {
                if (!TextUtils.isEmpty(hourRankUrl)) {
                    new WebViewFragment(appendRoomIdx(hourRankUrl), ScreenUtil.getScreenHeight(activity) / 2)
                            .showIfNotShowing(fragmentManager);
                }
                break;
            }

            case R.id.ly_day_rank: {
                if (!TextUtils.isEmpty(dayRankUrl)) {
                    // Unlike the hour rank, the day rank opens in a full WebViewActivity with an
                    // empty title.
                    WebViewActivity.start(activity, "", appendRoomIdx(dayRankUrl));
                }
                break;
            }

            case R.id.ly_family_title: {
                showFamilyDialog();
                break;
            }
        }
    }

    /**
     * The payloads[0] cast depends on itemType. A payload of another class would throw a
     * ClassCastException. Item types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DefaultItem item) {
        if (item == null) {
            return;
        }
        switch (item.itemType) {
            case 982515969: {
                SocketInfo.CharmAdd charmAdd = (SocketInfo.CharmAdd) item.payloads[0];
                updateCharm(charmAdd);
                break;
            }
            case 973209602: {
                if (RoomGlobals.isAnchor) {
                    // Only the anchor records the time in RoomGlobals.liveStartTime and shows it as
                    // HH:mm:ss.
                    RoomGlobals.liveStartTime = System.currentTimeMillis();
                    vLiveTime.setText(TimeUtil.formatDate("HH:mm:ss", RoomGlobals.liveStartTime));
                }
                break;
            }

            case 519: {
                // Follow state reported from elsewhere in the room, handled the same way as the
                // component's own follow result.
                Boolean isFriend = (Boolean) item.payloads[0];
                updateFollow(isFriend);
                break;
            }
        }
    }
}
