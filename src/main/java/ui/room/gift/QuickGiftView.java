package ui.room.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import app.item.SpanItem;
import entity.GiftItem;
import entity.SocketInfo;
import global.ToastUtil;
import global.UserDetailManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The combo button: after a gift is sent it shows for a few seconds, counting down, and each tap
 * sends the same gift to the same user again and starts the count anew. It hides when the time
 * is up or the coins no longer pay for another send.
 */
public class QuickGiftView extends AppCompatTextView {
    private static final int SECONDS = 5;
    private SocketInfo.GiftSocketInfo info;
    private GiftItem gift;
    private int secondsLeft;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (--secondsLeft <= 0) {
                release();
            } else {
                showSeconds();
                postDelayed(this, 1000);
            }
        }
    };

    public QuickGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> sendAgain());
    }

    public void showQuickGift(SocketInfo.GiftSocketInfo info, GiftItem gift, String toName) {
        this.info = info;
        this.gift = gift;
        setContentDescription(getContext().getString(R.string.gift_send_tip, toName));
        restart();
    }

    /**
     * The coin balance changed: hides the button when it can't pay for another send.
     */
    public void refreshCoin() {
        if (gift != null && !affordable()) {
            release();
        }
    }

    public void release() {
        removeCallbacks(countdown);
        info = null;
        gift = null;
        setVisibility(View.GONE);
    }

    private boolean affordable() {
        return UserDetailManager.getInstance().coin >= (long) gift.itemPrice * info.itemQuantity;
    }

    private void sendAgain() {
        if (gift == null) {
            return;
        }
        if (!affordable()) {
            ToastUtil.showToastResource(R.string.gift_coin_limit);
            release();
            return;
        }
        SpanItem item = new SpanItem(512, 982515712);
        item.setPayloads(new Gson().toJson(info));
        EventBus.getDefault().post(item);
        restart();
    }

    private void restart() {
        removeCallbacks(countdown);
        secondsLeft = SECONDS;
        showSeconds();
        setVisibility(View.VISIBLE);
        postDelayed(countdown, 1000);
    }

    private void showSeconds() {
        setText(getContext().getString(R.string.gift_combo, secondsLeft));
    }
}
