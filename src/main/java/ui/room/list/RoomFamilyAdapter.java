/*
 * Lists live rooms for the room's family panel, mixing header rows and room rows in one list. A
 * header is a LiveInfoBean of type TYPE_TITLE whose userName holds the heading text. The
 * constructor and setList put the current room's name as a header at index 0, and addRecommend
 * appends a second header followed by recommended rooms. Each holder shows only the title for
 * headers, or the cover, name and audience count for rooms. A cover tap goes to itemClick, which
 * may post a request to switch rooms.
 */
package ui.room.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mixiu.naixi.R;

import entity.LiveInfoBean;

import logging.Logger;

import app.item.GridItem;

import global.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import room.RoomGlobals;

import image.ImageLoader;

import ui.list.MRecyclerAdapter;
import ui.list.MRecyclerHolder;
import ui.view.SelectableRoundedImageView;

public class RoomFamilyAdapter extends MRecyclerAdapter<LiveInfoBean> {

    /**
     * Any LiveInfoBean with this type renders as a title row instead of a room.
     */
    final int TYPE_TITLE=99;
    /**
     * Passed as dp to setCornerRadiiDP for all four corners of each cover.
     */
    final int radius=7;//图片圆角

    public RoomFamilyAdapter(Context context, List<LiveInfoBean> list) {
        super(context, list,R.layout.room_family_item);
        addTitle();
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's. The header is added
     * again because clear removed it.
     */
    @Override
    public void setList(List<LiveInfoBean> list) {
        this.list.clear();
        this.list.addAll(list);
        addTitle();
        notifyDataSetChanged();
    }

    /**
     * Appends a fixed heading row and then the given rooms after whatever is already listed;
     * calling it twice adds two headings.
     */
    public void addRecommend(List<LiveInfoBean> list){
        Logger.info(TAG,"addRecommend "+list);
        LiveInfoBean liveInfo=new LiveInfoBean();
        liveInfo.userName="猜你喜欢";
        liveInfo.type=TYPE_TITLE;
        this.list.add(liveInfo);
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 加入当前房间列表
     */
    private void addTitle(){
        LiveInfoBean bean=new LiveInfoBean();
        bean.type=TYPE_TITLE;
        bean.userName= RoomGlobals.liveInfo.roomName;
        list.add(0,bean);
    }

    @Override
    public MRecyclerHolder getHolder(View view, int viewType) {
        return new FamilyHolder(view);
    }


    class FamilyHolder extends MRecyclerHolder<LiveInfoBean> {

        @BindView(R.id.cover)
        SelectableRoundedImageView vCover;
        @BindView(R.id.nickname)
        TextView vNick;
        @BindView(R.id.numbers)
        TextView vNumber;
        @BindView(com.brasarix.R.id.title)
        TextView vTitle;

        public FamilyHolder(View view) {
            super(view);
            vCover.setSqure(true);
            vCover.setCornerRadiiDP(radius,radius,radius,radius);
        }

        @Override
        public void setData(LiveInfoBean data, int position) {
            // Skips work when the holder is asked to show the item it already shows.
            if(data==this.data)return;
            this.data=data;
            this.position=position;
            Logger.info(TAG,"position: "+position);
            Logger.info(TAG,"nickname: "+data.userName);
            // Title rows hide every room view and room rows hide the title, so a recycled holder
            // never shows both.
            if(data.type==TYPE_TITLE){
                vTitle.setVisibility(View.VISIBLE);
                vCover.setVisibility(View.GONE);
                vNick.setVisibility(View.GONE);
                vNumber.setVisibility(View.GONE);

                vTitle.setText(data.userName);
            }else{
                vTitle.setVisibility(View.GONE);
                vCover.setVisibility(View.VISIBLE);
                vNick.setVisibility(View.VISIBLE);
                vNumber.setVisibility(View.VISIBLE);

                ImageLoader.loadImage(mContext,data.imgCoverUrl,vCover);

                vNick.setText(data.userName);
                vNumber.setText(mContext.getString(R.string.anchor_audience,data.onlineUserNum));
                // The tag carries the item so the one shared listener knows which room was tapped.
                vCover.setTag(data);
                vCover.setOnClickListener(itemClick);
            }

        }
    }

    View.OnClickListener itemClick=view->{
        // Taps are ignored when canClicked refuses them or when the view has no tagged item.
        if(!canClicked()||view.getTag()==null)return;
        // An anchor who is broadcasting cannot switch rooms, and gets a toast instead.
        if(RoomGlobals.isAnchor){
            ToastUtil.showToastResource(R.string.change_room_in_live_tip);
            return;
        }
        LiveInfoBean liveInfo=(LiveInfoBean)view.getTag();
        // Tapping the room already open does nothing; any other room is posted as a GridItem on
        // the default EventBus.
        if(liveInfo!=null&&liveInfo.idx!= RoomGlobals.anchorIdx){
            EventBus.getDefault().post(new GridItem(528, 1, liveInfo.idx, liveInfo));
        }
    };
}
