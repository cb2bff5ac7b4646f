/*
 * Shows multiplier banners and large-gift banners in three single-mode rows, one banner per row,
 * so up to three appear together and the rest queue. getHolder picks the layout and holder from
 * the item's type field. Each holder casts the item to the subtype that matches that type before
 * filling in its text and picture. All banners share one slide-in, pause and exit animation.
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
 * desc: 中奖倍数与大礼物飘屏
 * */

public class Odds2ndLargeGift extends FloatAdapter<SocketInfo.FloatData> {


    public Odds2ndLargeGift(Activity context, int containerResId) {
        super(context, (LinearLayout) context.findViewById(containerResId), 3, true);
    }


    @Override
    protected Animator getAnimator(View view) {
        // The phases play in order, 3000 ms in all: 500 ms sliding in from the right edge, 2000 ms
        // held at 0, then 500 ms of a 100 px nudge right and an exit to -screenWidth.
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
    protected FloatItemHolder getHolder(SocketInfo.FloatData info) {
        // Type 1 gets the odds holder and type 2 the large-gift holder. Any other type yields
        // null, so showItem drops that item after it has left the queue.
        if (info.type == 1) {
            return new OddsFloatHolder(R.layout.room_odds_float);
        } else if (info.type == 2) {
            return new LargeGiftFloatHolder(R.layout.room_large_gift_float);
        }
        return null;
    }

    class LargeGiftFloatHolder extends FloatItemHolder {
        TextView vContent = (TextView) view.findViewById(com.brasarix.R.id.content);
        ImageView giftImage = (ImageView) view.findViewById(R.id.gift_image);
        public LargeGiftFloatHolder(int layout) {
            super(layout);
        }

        @Override
        public void setData(SocketInfo.FloatData modData) {
            // Precondition: items of type 2 must be LargeGiftFloatInfo instances, or this cast
            // throws ClassCastException.
            SocketInfo.LargeGiftFloatInfo obj = (SocketInfo.LargeGiftFloatInfo) modData;
            String color1="<font color=#FFDA81>"; //赠送人
            String color2="<font color=#FFD971>"; //主播名称
            String color3="<font color=#82E7CE>";
            String username = obj.isHide > 0 ? RoomGlobals.secretUserInfo.nickname : obj.userName;
            // The gift_tip1 arguments are the sender, the receiver, the quantity joined with its
            // unit, and the item name. All but the quantity are wrapped in font tags for
            // Html.fromHtml.
            String content = mContext.getString(R.string.gift_tip1,
                    color1 + username + "</font>",
                    color2 + obj.toUserName + "</font>",
                    obj.itemQuantity + obj.itemUnit,
                    color3 +obj.itemName +"</font>" );
            vContent.setText(Html.fromHtml(content));

            GiftItem gift = RoomGlobals.giftMap.get(obj.itemId);
            if (gift != null && !TextUtils.isEmpty(gift.picName)) {
                ImageLoader.loadGiftImage(mContext, gift.picName, giftImage);
            }
        }
    }

    class OddsFloatHolder extends FloatItemHolder {
        TextView vContent = (TextView) view.findViewById(com.brasarix.R.id.content);
        ImageView giftImage = (ImageView) view.findViewById(R.id.gift_image);
        public OddsFloatHolder(int layout) {
            super(layout);
        }

        @Override
        public void setData(SocketInfo.FloatData modData) {
            // Precondition: items of type 1 must be GiftOddsInfo instances, or this cast throws
            // ClassCastException.
            SocketInfo.GiftOddsInfo obj = (SocketInfo.GiftOddsInfo) modData;
            String color1="<font color=#FFE90B>"; //赠送人
            String color2="<font color=#FFE90B>"; //主播名称
            String color3="<font color=#7BEED5>"; //礼品
            String color4="<font color=#FFE90B>"; //倍数
            String username = obj.isHide > 0 ? RoomGlobals.secretUserInfo.nickname : obj.userName;
            // odds_float_tip takes the sender, anchor name, item name and multiplier, each wrapped
            // in a font tag; sender, anchor and multiplier share one colour.
            String content = mContext.getString(R.string.odds_float_tip,
                    color1 + username + "</font>",
                    color2 + obj.anchorName+ "</font>",
                    color3 + obj.itemName + "</font>",
                    color4 + obj.oddsCount + "</font>");
            vContent.setText(Html.fromHtml(content));

            GiftItem gift = RoomGlobals.giftMap.get(obj.itemId);
            // Without a known item id in giftMap or a non-empty picName, no picture loads and the
            // image view keeps its layout default.
            if (gift != null && !TextUtils.isEmpty(gift.picName)) {
                ImageLoader.loadGiftImage(mContext, gift.picName, giftImage);
            }
        }
    }
}
