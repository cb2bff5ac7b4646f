/*
 * Announces large gifts in a single row in single mode, so only one banner is on screen at a time
 * and later ones wait in the base queue. Each banner slides in, pauses, then nudges right and
 * leaves to the left.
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
 * desc: 大礼物飘屏
 * */

public class LargeGiftFloat extends FloatAdapter<SocketInfo.LargeGiftFloatInfo> {


    public LargeGiftFloat(Activity context, int containerResId) {
        super(context, (LinearLayout) context.findViewById(containerResId), 1, true);
    }


    @Override
    protected Animator getAnimator(View view) {
        // Three phases play in order, 3000 ms in all. First, 500 ms of decelerating slide from the
        // right edge to 0. Then 2000 ms held at 0. Last, 500 ms moving right 100 px, back to 0 and
        // out to -screenWidth.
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
    protected FloatItemHolder getHolder(SocketInfo.LargeGiftFloatInfo info) {
        return new LargeGiftFloatHolder(R.layout.room_large_gift_float);
    }

    class LargeGiftFloatHolder extends FloatItemHolder {
        TextView vContent = (TextView) view.findViewById(com.brasarix.R.id.content);
        ImageView giftImage = (ImageView) view.findViewById(R.id.gift_image);
        public LargeGiftFloatHolder(int layout) {
            super(layout);
        }

        @Override
        public void setData(SocketInfo.LargeGiftFloatInfo obj) {
            String color1="<font color=#FFDA81>"; //赠送人
            String color2="<font color=#FFD971>"; //主播名称
            String color3="<font color=#82E7CE>";
            // A hidden sender is shown under the shared placeholder nickname.
            String username = obj.isHide > 0 ? RoomGlobals.secretUserInfo.nickname : obj.userName;
            // The four arguments fill the gift_tip1 template. Three are wrapped in font tags that
            // Html.fromHtml turns into coloured spans, while quantity and unit are joined without
            // markup.
            String content = mContext.getString(R.string.gift_tip1,
                    color1 + username + "</font>",
                    color2 + obj.toUserName + "</font>",
                    obj.itemQuantity + obj.itemUnit,
                    color3 +obj.itemName +"</font>" );
            vContent.setText(Html.fromHtml(content));

            // The picture loads only when giftMap knows the item id and its picName is non-empty;
            // otherwise the image view keeps its layout default.
            GiftItem gift = RoomGlobals.giftMap.get(obj.itemId);
            if (gift != null && !TextUtils.isEmpty(gift.picName)) {
                ImageLoader.loadGiftImage(mContext, gift.picName, giftImage);
            }
        }
    }
}
