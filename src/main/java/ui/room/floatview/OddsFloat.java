/*
 * Announces win multipliers in a single row in single mode, so one banner shows at a time and
 * others wait in the base queue. Each banner's text names the sender, anchor, gift and multiplier
 * next to the gift picture.
 */
package ui.room.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixiu.naixi.R;

import entity.GiftItem;
import entity.SocketInfo;

import image.ImageLoader;

import room.RoomGlobals;

/**
 * desc: 中奖倍数飘屏
 * */

public class OddsFloat extends FloatAdapter<SocketInfo.GiftOddsInfo> {


    public OddsFloat(Activity context, int containerResId) {
        super(context, (LinearLayout) context.findViewById(containerResId), 1, true);
    }


    @Override
    protected Animator getAnimator(View view) {
        // Played in order, 3000 ms total: a decelerating 500 ms entry from the right edge, a 2000
        // ms pause at 0, then 500 ms out to +100 px and back before leaving to -screenWidth.
        ObjectAnimator animA = ObjectAnimator.ofFloat(view, "translationX", screenWidth, 0);
        animA.setInterpolator(new DecelerateInterpolator());
        animA.setDuration(500);

        ObjectAnimator animB = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
        animB.setInterpolator(new DecelerateInterpolator());
        animB.setDuration(2000);

        ObjectAnimator animC = ObjectAnimator.ofFloat(view, "translationX", 0, 100, 0, -screenWidth);
        animC.setInterpolator(new DecelerateInterpolator());
        animC.setDuration(500);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(animA, animB, animC);

        return animSet;
    }

    @Override
    protected FloatItemHolder getHolder(SocketInfo.GiftOddsInfo info) {
        return new OddsFloatHolder(R.layout.room_odds_float);
    }

    class OddsFloatHolder extends FloatItemHolder {
        TextView vContent = (TextView) view.findViewById(com.brasarix.R.id.content);
        ImageView giftImage = (ImageView) view.findViewById(R.id.gift_image);
        public OddsFloatHolder(int layout) {
            super(layout);
        }

        @Override
        public void setData(SocketInfo.GiftOddsInfo obj) {
            String color1="<font color=#FFE90B>"; //赠送人
            String color2="<font color=#FFE90B>"; //主播名称
            String color3="<font color=#7BEED5>"; //礼品
            String color4="<font color=#FFE90B>"; //倍数
            // A hidden sender is named by the shared placeholder nickname rather than their own.
            String username = obj.isHide > 0 ? RoomGlobals.secretUserInfo.nickname : obj.userName;
            // The first, second and fourth arguments use the same colour, so sender, anchor and
            // multiplier look alike and only the item name stands out once Html.fromHtml renders
            // the font tags.
            String content = mContext.getString(R.string.odds_float_tip,
                    color1 + username + "</font>",
                    color2 + obj.anchorName+ "</font>",
                    color3 + obj.itemName + "</font>",
                    color4 + obj.oddsCount + "</font>");
            vContent.setText(Html.fromHtml(content));

            // No picture loads when giftMap lacks the item id or its picName is empty, so the
            // layout's default image stays.
            GiftItem gift = RoomGlobals.giftMap.get(obj.itemId);
            if (gift != null && !TextUtils.isEmpty(gift.picName)) {
                ImageLoader.loadGiftImage(mContext, gift.picName, giftImage);
            }
        }
    }
}
