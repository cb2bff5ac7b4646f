/*
 * End page that shows a live's own results. It displays the head image and name from RoomGlobals
 * and the figures of a SocketInfo.LiveEndAnchor handed in through setAnchor. setAnchor must run
 * before the view is bound, because bindViews reads anchor without a null check. Durations go
 * through TimeUtil.formatDuration and earnings through NetworkUtil.formatCount. The start-to-end
 * line comes from the anchor's timestamps, or else from RoomGlobals.liveStartTime and the current
 * clock. The exit control posts GridItem 521 on the default EventBus.
 */
package ui.room.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mixiu.naixi.R;

import app.item.GridItem;

import common.util.NetworkUtil;

import entity.SocketInfo;

import image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import room.RoomGlobals;

import ui.base.BindingFragment;
import ui.room.tool.TimeUtil;
import ui.view.CircularImage;

public class RoomLiveEndFragment extends BindingFragment
{
    @BindView(R.id.head)
    CircularImage vHead;
    /**
     * This id comes from com.brasarix.R, not the app's R. The layout must contain that id.
     */
    @BindView(com.brasarix.R.id.time)
    TextView vLiveTime;
    @BindView(R.id.nickname)
    TextView vNickname;
    @BindView(R.id.live_time)
    TextView vLiveDuration;
    @BindView(R.id.add_fans)
    TextView vAddFans;
    @BindView(R.id.total_time)
    TextView vTodayLiveTime;
    @BindView(R.id.total_watch)
    TextView vTotalWatch;
    @BindView(R.id.earning)
    TextView vEarning;
    @BindView(R.id.total_earning)
    TextView vTotalEarning;

    SocketInfo.LiveEndAnchor anchor;

    @Override
    public int getLayoutId()
    {
        return R.layout.fm_live_end;
    }

    @Override
    protected void bindViews(View view)
    {
        // 头像
        vHead.setBorder(0);
        ImageLoader.load(activity, RoomGlobals.anchorHeadUrl, vHead);
        vNickname.setText(RoomGlobals.anchorName);

        // This live's and today's durations share one formatter, so both read the same way.
        vLiveDuration.setText(TimeUtil.formatDuration(anchor.thisDuration));
        vAddFans.setText(String.valueOf(anchor.newFans));
        vTodayLiveTime.setText(TimeUtil.formatDuration(anchor.todayDuration));
        vTotalWatch.setText(String.valueOf(anchor.totalUser));
        vEarning.setText(NetworkUtil.formatCount(activity, anchor.thisLoveliness));
        vTotalEarning.setText(NetworkUtil.formatCount(activity, anchor.todayLoveliness));
        String startTime, endTime;
        // Both timestamps must be non-empty and contain a T. The text after the first T is kept as
        // is, e.g. a value ending in T21:05:30 yields 21:05:30, and any suffix after the seconds
        // stays.
        if (!TextUtils.isEmpty(anchor.lrStartTime)
                && !TextUtils.isEmpty(anchor.lrEndTime)
                && anchor.lrStartTime.contains("T")
                && anchor.lrEndTime.contains("T"))
        {
            int tIndex = anchor.lrStartTime.indexOf("T");
            startTime = anchor.lrStartTime.substring(tIndex + 1);
            tIndex = anchor.lrEndTime.indexOf("T");
            endTime = anchor.lrEndTime.substring(tIndex + 1);
        } else
        {
            // Fallback: the start comes from RoomGlobals.liveStartTime and the end is the clock when
            // this page is bound. Both use HH:mm:ss.
            startTime = TimeUtil.formatDate("HH:mm:ss", RoomGlobals.liveStartTime);
            endTime = TimeUtil.formatDate("HH:mm:ss", System.currentTimeMillis());
        }
        // Shown as start - end, e.g. 20:00:00 - 21:05:30.
        vLiveTime.setText(startTime + " - " + endTime);
    }

    @OnClick(R.id.iv_exit)
    public void back()
    {
        EventBus.getDefault().post(new GridItem(521));
    }

    /**
     * Must be called before the view is bound; the fragment only stores the reference.
     */
    public void setAnchor(SocketInfo.LiveEndAnchor anchor)
    {
        this.anchor = anchor;
    }
}
