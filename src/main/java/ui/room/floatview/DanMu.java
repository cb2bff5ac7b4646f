/*
 * Scrolls chat messages across the screen in two rows; each message waits in the base queue until
 * a row has room behind its last message, then slides from past the right edge to beyond the left
 * edge before the base class removes it.
 */
package ui.room.floatview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixiu.naixi.R;

import entity.SocketInfo;

import image.ImageLoader;

import room.RoomGlobals;

import ui.view.CircularImage;

/**
 * 弹幕
 * */
public class DanMu extends FloatAdapter<SocketInfo.ChatInfo>{
    public DanMu(Activity context, int containerResId) {
        super(context, (LinearLayout) context.findViewById(containerResId), 2, false);
    }

    @Override
    protected Animator getAnimator(View view) {
        // The animation is linear over 8000 ms across two screen widths, so the speed is fixed: on
        // a 1080 px screen a message moves 2160 px in 8 s, which is 270 px per second.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", screenWidth, -screenWidth);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(8000);
        return anim;
    }

    @Override
    protected FloatItemHolder getHolder(SocketInfo.ChatInfo info) {
        return new DanMuHolder(R.layout.item_room_danmu);
    }


    class DanMuHolder extends FloatItemHolder {
        CircularImage head = (CircularImage) view.findViewById(R.id.user_head);
        TextView username = (TextView) view.findViewById(R.id.username);
        TextView vContent = (TextView) view.findViewById(com.brasarix.R.id.content);
        public DanMuHolder(int layout) {
            super(layout);
        }

        @Override
        public void setData(SocketInfo.ChatInfo info) {
            // Hidden senders get the shared placeholder nickname and no avatar load, so the
            // freshly inflated avatar view keeps whatever its layout sets.
            if (info.isHide > 0) {
                // 隐身用户不显示头像
                username.setText(RoomGlobals.secretUserInfo.nickname);
            } else {
                ImageLoader.loadAvatar(mContext, info.fromUser.imgHeadUrl, head);
                username.setText(info.fromUser.nickname);
            }
            vContent.setText(info.chatMessage);

        }
    }
}
