/*
 * Shows incoming gift messages as runway entries that slide in from the left. Repeated gifts are
 * merged into one entry with a higher count, and large odds wins get a pop-up number plus, for the
 * current user, an SVGA clip, a coin burst, a sound and an optional vibration. enqueueGift either
 * merges a gift into a running or pending entry or queues it, then places the oldest pending gift
 * in a free row. Each entry slides in, bounces its count and sets a deadline four seconds later;
 * cleanupTask polls every 500 ms and slides out expired entries, and the end of each slide-out
 * pulls in the next pending gift. setParentView and setFragmentManager must run before any odds
 * win, and release nulls context so that callbacks still pending return without touching views.
 */
package ui.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mixiu.naixi.R;

import common.util.PixValue;
import common.util.ScreenUtil;

import entity.SVGInfo;
import entity.SocketInfo;

import app.item.FullSpanItem;

import global.AppGlobals;
import global.AppStatus;
import global.UserDetailManager;

import image.ImageLoader;

import logging.Logger;

import room.RoomGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import ui.room.fragment.SvgaPlayerFragment;
import ui.room.tool.BezierEvaluator;
import ui.room.tool.Point;
import ui.view.CircularImage;

/**
 * A layout of four equally weighted row containers, each holding at most one runway entry at a
 * time.
 */
public class GiftRunwayView extends LinearLayout {
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams itemLayoutParams;
    private Context context;
    private String tag = GiftRunwayView.class.getSimpleName();
    private FrameLayout oddsContainer;
    private ImageView giftImage;
    private GiftColumnText oddsNum;
    private SvgaPlayerFragment svgFragment;
    /**
     * Gifts waiting for a free row, served first in, first out from index 0.
     */
    private List<SocketInfo.GiftReceiveInfo> pendingGifts = new ArrayList<>();
    /**
     * Pool of odds pop animators; showOdds reuses an idle one before adding another.
     */
    private List<OddsAnimHolder> holders = new ArrayList<>();
    /**
     * The four rows built in the constructor; getRowPosition treats index 3 as the first choice.
     */
    protected List<LinearLayout> rows = new ArrayList<>();
    /**
     * Entries currently on screen; iteration in cleanupTask and removal at slide-out end both hold
     * lock.
     */
    protected List<GiftItemHolder> runningHolders = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private FragmentManager fragmentManager;
    private final Object lock = new Object();
    /**
     * Polling loop that dismisses entries whose deadline has passed, rescheduling itself every 500
     * ms while any entry remains.
     */
    private final Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            try {
                GiftItemHolder holder;
                //查到需要移除的项目
                if (!runningHolders.isEmpty()) {
                    synchronized (lock) {
                        for (int i = 0; i < runningHolders.size(); i++) {
                            holder = runningHolders.get(i);
                            Logger.info(tag, "removeGiftItem i: " + i);
                            Logger.info(tag, "removeGiftItem holder: " + holder);
                            if (holder != null) {
                                Logger.info(tag, "removeGiftItem holder.isRunning: " + holder.running);
                                Logger.info(tag, "removeGiftItem holder.dismissTime: " + holder.dismissTime);
                                // A dismissTime of 0 means the bounce has not finished yet or a
                                // merge just reset it, so the entry stays; running turns false in
                                // dismiss, so an entry is never dismissed twice.
                                if (holder.running && holder.dismissTime > 0 && holder.dismissTime <= System.currentTimeMillis()) {
                                    // dismiss only starts the slide-out, and the holder is removed
                                    // from the list when that animation ends, so the list does not
                                    // change during this loop.
                                    holder.dismiss();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once the list is empty the loop stops; enqueueGift restarts it when it fills the
            // bottom row, which is the row picked whenever all rows are empty.
            if (!runningHolders.isEmpty()) {
                GiftRunwayView.this.postDelayed(this, 500);
            }
        }
    };
    /**
     * Sample ids are loaded lazily by playOddsSound and cleared by releaseSound.
     */
    int soundId500;
    int soundId1000;
    int currentSoundId;
    SoundPool soundPool;

    int coinDrawable = R.mipmap.odds_coin;
    /**
     * Coins per win burst; they are spawned 10 ms apart, so 60 coins start over 590 ms.
     */
    int coinCount = 60;

    List<ImageView> coinViews = new ArrayList<>();
    /**
     * Spawns nothing until showWinSvg has computed the coin coordinates, which makes coinStartX
     * positive, or after release has nulled context.
     */
    Runnable coinSpawnTask = new Runnable() {
        @Override
        public void run() {
            if (context != null && coinStartX > 0) {
                spawnCoin();
            }
        }
    };
    /**
     * Window pixel coordinates, computed once in showWinSvg: coins fly from the screen centre and
     * finish at the gift image.
     */
    int coinStartX;
    int coinStartY;
    int coinEndX;
    int coinEndY;
    /**
     * Drives the win effects from the SVGA player: when the clip's asset is ready it shows the
     * odds number, starts the coin burst and plays the sound; when the clip ends it hides the
     * number.
     */
    SvgaPlayerFragment.PlayListener svgListener = new SvgaPlayerFragment.PlayListener() {
        @Override
        public void onAssetReady(SVGInfo svgInfo) {
            if (context == null) return;
            oddsNum.setVisibility(View.VISIBLE);
            oddsNum.setOddsText(svgInfo.oddsCount);
            // The loop runs off the main thread, but View.postDelayed runs each spawn on the UI
            // thread, so the coin views are created there.
            AppStatus.executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int j = 0; j < coinCount; j++) {
                        oddsContainer.postDelayed(coinSpawnTask, j * 10);
                    }
                }
            });
            playOddsSound(svgInfo.oddsCount);
            if (AppGlobals.isOddsVibrator) {
                Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // A single vibration of 1000 ms.
                mVibrator.vibrate(1000);
            }
        }

        @Override
        public void onFinished() {
            if (context == null) return;
            oddsNum.setVisibility(View.GONE);
        }
    };

    public GiftRunwayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each row gets MATCH_PARENT and weight 1, so this layout's space is split evenly among the
     * four rows.
     */
    public GiftRunwayView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.gravity = Gravity.LEFT;
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        int size = 4;
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rowParams.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        rowParams.weight = 1f;
        for (int i = 0; i < size; i++) {
            LinearLayout row = new LinearLayout(context);
            addView(row, rowParams);
            rows.add(row);
        }
    }

    /**
     * Scans from index 3 down to 0 and returns the first row with no child, or -1 when all four
     * are busy; with rows 3 and 2 occupied it returns 1.
     */
    private int getRowPosition() {
        LinearLayout container;
        for (int i = 3; i >= 0; i--) {
            container = rows.get(i);
            if (container.getChildCount() <= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Coins are 70 by 70 px and inserted at child index 0, so they are drawn beneath the
     * container's other children such as odds pop views.
     */
    private void spawnCoin() {
        ImageView coinView = new ImageView(getContext());
        FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(70, 70);
        oddsContainer.addView(coinView, 0, coinParams);
        coinViews.add(coinView);
        coinView.setImageResource(coinDrawable);
        coinView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        startCoinAnimation(coinView, new ViewRemoveListener(coinView));
    }

    /**
     * Removes a coin from the container and from coinViews when its animation ends.
     */
    class ViewRemoveListener extends AnimatorListenerAdapter {
        private View view;

        public ViewRemoveListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (context == null) return;
            oddsContainer.removeView(view);
            coinViews.remove(view);
        }
    }

    /**
     * bind starts the slide-in, which attaches the view to the row, and the holder then joins the
     * list that cleanupTask polls.
     */
    private void addGiftItem(LinearLayout container, SocketInfo.GiftReceiveInfo info) {
        GiftItemHolder holder = new GiftItemHolder(container);
        holder.bind(info);
        runningHolders.add(holder);
    }

    /**
     * Runs a 1000 ms flight from the start point to a random point, then a 500 ms Bezier curve to
     * the end point, while a 1000 ms scale from a random factor in [0.5, 1.5) to 1 plays
     * alongside. Example: with coinStartY 1000 the random y falls in 300..499.
     */
    private Animator startCoinAnimation(View v, Animator.AnimatorListener listener) {
        Random random = new Random();
        // Random.nextInt needs a positive bound, so this needs a screen wider than 70 px and
        // coinStartY of at least 5.
        int x = random.nextInt(screenWidth - 70);
        int y = random.nextInt(coinStartY / 5) + 300;
        ObjectAnimator pvh = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat("x", coinStartX, x),
                PropertyValuesHolder.ofFloat("y", coinStartY, y));
        pvh.setDuration(1000);

        Point startP = new Point(x, y);
        Point endP = new Point(coinEndX, coinEndY);
        int maxRandomX = random.nextInt(10);
        int maxRandomY = 50;
        int controlX = coinEndX - maxRandomX;
        int controlY = y + maxRandomY;
        if (controlY > coinEndY) controlY = y;
        Point controlP = new Point(controlX, controlY);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlP), startP, endP);
        valueAnimator.addUpdateListener(new BezierUpdateListener(v));
        valueAnimator.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(pvh, valueAnimator);

        float startScale = random.nextFloat() + 0.5f;
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, 1f);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, 1f);
        ObjectAnimator objAnimator = ObjectAnimator.ofPropertyValuesHolder(v, holderScaleX, holderScaleY);
        objAnimator.setDuration(1000);

        AnimatorSet outSet = new AnimatorSet();
        outSet.playTogether(set, objAnimator);
        outSet.addListener(listener);
        outSet.start();
        return outSet;
    }

    /**
     * Moves the coin to each Point produced by BezierEvaluator.
     */
    private class BezierUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public BezierUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (context == null) return;
            Point p = (Point) animation.getAnimatedValue();
            view.setX(p.x);
            view.setY(p.y);
        }
    }

    /**
     * Coin geometry is computed only on the first win, so giftImage must already be laid out at
     * that moment. Odds of 1000 or more pick the 1000 clip, so 800 plays win500 and 1200 plays
     * win1000.
     */
    private void showWinSvg(int oddsCount) {
        if (coinStartX <= 0) {
            coinStartX = screenWidth / 2;
            coinStartY = screenHeight / 2;
            int[] location = new int[2];
            giftImage.getLocationInWindow(location);
            coinEndX = location[0] + PixValue.dip.valueOf(35f) / 2 - 35;
            coinEndY = location[1];
        }
        Logger.error(tag, "coinAnimated coinStartX:" + coinStartX);
        Logger.error(tag, "coinAnimated coinStartY:" + coinStartY);
        svgFragment.setListener(svgListener);
        String svg = "win500.svga";
        if (oddsCount >= 1000) {
            svg = "win1000.svga";
        }
        SVGInfo svgInfo = new SVGInfo(svg, true, oddsCount);
        svgFragment.enqueue(svgInfo, false);
    }

    /**
     * The first call builds a three-stream pool and loads both samples. Loading is asynchronous,
     * so that call plays from the load listener; later calls play at once.
     */
    private void playOddsSound(int oddsCount) {
        if (context == null) return;
        if (soundPool == null) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            AudioAttributes.Builder attributes = new AudioAttributes.Builder();
            attributes.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributes.build());
            soundPool = builder.build();
            soundId500 = soundPool.load(context, R.raw.odds_500, 1);
            soundId1000 = soundPool.load(context, R.raw.odds_1000, 1);
            currentSoundId = oddsCount >= 1000 ? soundId1000 : soundId500;
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Status 0 means the load succeeded, and matching currentSoundId keeps the
                    // other sample's load from also playing.
                    if (status == 0 && sampleId == currentSoundId) {
                        soundPool.play(currentSoundId, 1, 1, 1, 0, 1);
                    }
                }
            });
        } else {
            currentSoundId = oddsCount >= 1000 ? soundId1000 : soundId500;
            soundPool.play(currentSoundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Binds the first idle holder and returns; a new holder is added only when every existing one
     * is still animating.
     */
    private void showOdds(GiftOddsView oddsView, int oddsCount, boolean svgPlay) {
        if (!holders.isEmpty()) {
            for (int i = 0; i < holders.size(); i++) {
                OddsAnimHolder holder = holders.get(i);
                if (!holder.isRunning()) {
                    holder.bind(oddsView, oddsCount, svgPlay);
                    return;
                }
            }
        }
        OddsAnimHolder holder = new OddsAnimHolder();
        holders.add(holder);
        holder.bind(oddsView, oddsCount, svgPlay);
    }

    /**
     * 是否需要更新数量，要看看正在滚动的礼物里是否有需要叠加的
     */
    private boolean mergeIntoExisting(SocketInfo.GiftReceiveInfo giftReceive) {
        // A running entry matches only when sender, receiver, item and quantity are all equal. It
        // then gains one group, bounces and takes on any newer odds counts. A pending gift matches
        // on sender, receiver and item alone and only gains a group. A true result tells
        // enqueueGift not to queue the gift.
        GiftItemHolder holder;
        SocketInfo.GiftReceiveInfo showItem;

        if (!runningHolders.isEmpty()) {
            for (int i = 0; i < runningHolders.size(); i++) {
                holder = runningHolders.get(i);
                showItem = holder.info;
                if (showItem != null) {
                    if (holder.running && giftReceive.idx == showItem.idx && giftReceive.toIdx == showItem.toIdx && giftReceive.itemId == showItem.itemId && giftReceive.itemQuantity == showItem.itemQuantity) {
                        showItem.group++;
                        holder.playBounce();
                        // Clearing the deadline keeps cleanupTask from removing the entry
                        // mid-bounce; the bounce's end sets a new deadline four seconds out.
                        holder.dismissTime = 0;
                        if (giftReceive.oddsTotalCount > 0) {
                            showItem.oddsTotalCount = giftReceive.oddsTotalCount;
                            showItem.odds500Count = giftReceive.odds500Count;
                            showItem.odds100Count = giftReceive.odds100Count;
                            showItem.odds50Count = giftReceive.odds50Count;
                            showItem.odds10Count = giftReceive.odds10Count;
                            // Runs the odds check again with the totals just copied, so a merged
                            // gift can still set off a win display.
                            holder.checkOdds();
                        }
                        return true;
                    }
                }
            }
        }
        if (pendingGifts.size() > 0) {
            for (SocketInfo.GiftReceiveInfo gift : pendingGifts) {
                if (giftReceive.idx == gift.idx && giftReceive.toIdx == gift.toIdx && giftReceive.itemId == gift.itemId) {
                    gift.group++;
                    Logger.info(tag, "updateShowItem 列表里: " + gift.group);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works on the result of clone(), so merges change the queued copy rather than the caller's
     * object. A null argument skips queuing and only tries to place the head of pendingGifts. Each
     * call places at most one gift, and none when all four rows are busy.
     */
    public void enqueueGift(SocketInfo.GiftReceiveInfo giftReceive) {
        int rowPosition = -1;
        if (giftReceive != null) {
            SocketInfo.GiftReceiveInfo copy = giftReceive.clone();
            if (copy != null && !mergeIntoExisting(copy)) {
                pendingGifts.add(copy);
            }
        }
        if (pendingGifts.isEmpty()) return;
        rowPosition = getRowPosition();
        Logger.info(tag, "line: " + rowPosition);
        if (rowPosition >= 0 && rowPosition < 4) {
            if (rowPosition == 3) {
                // Removing before posting keeps a single polling loop alive rather than stacking
                // two.
                GiftRunwayView.this.removeCallbacks(cleanupTask);
                GiftRunwayView.this.postDelayed(cleanupTask, 500);
            }
            addGiftItem(rows.get(rowPosition), pendingGifts.remove(0));
        }
    }

    /**
     * Floats a GiftOddsView copy in oddsContainer over an entry's own odds view, pops it for 500
     * ms, then hides the copy and shows the number in the entry's view for three seconds.
     */
    class OddsAnimHolder {
        GiftOddsView animatedView;
        GiftOddsView oddsView;
        AnimatorSet animatorSet;
        int startX;
        int startY;
        int oddsCount;

        private void startAnimation() {
            ObjectAnimator oaXAnim = ObjectAnimator.ofFloat(animatedView, "translationX", screenWidth, startX);

            ObjectAnimator oaYAnim = ObjectAnimator.ofFloat(animatedView, "translationY", 0, startY);

            ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(animatedView, "scaleX", 0, 2, 1);

            ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(animatedView, "scaleY", 0, 2, 1);

            animatorSet = new AnimatorSet();
            // Decelerating scale from 0 up to 2 and back to 1.
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.error(tag, "lyOdds500 onAnimationEnd");
                    if (context == null) return;
                    if (animatedView == null) return;
                    animatorSet = null;
                    animatedView.clearImage();
                    animatedView.setVisibility(View.GONE);
                    oddsView.setOddsText(oddsCount);
                    // INVISIBLE keeps the entry's layout unchanged while the number is hidden
                    // again.
                    oddsView.postDelayed(() -> {
                        oddsView.clearImage();
                        oddsView.setVisibility(View.INVISIBLE);
                    }, 3000);
                }
            });
            animatorSet.playTogether(oaScaleX, oaScaleY);
            animatedView.setOddsText(oddsCount);
            // A reused holder's copy was hidden when its last pop ended.
            animatedView.setVisibility(View.VISIBLE);
            animatorSet.start();
        }

        /**
         * Ending a running set fires its end listener first. The copy is then removed, so the next
         * bind creates a new one.
         */
        public void dismiss() {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.end();
                animatorSet = null;
            }
            oddsContainer.removeView(animatedView);
            animatedView = null;
        }

        public boolean isRunning() {
            // onAnimationEnd drops the set, and a holder that has ended is free for reuse.
            return animatorSet != null && animatorSet.isRunning();
        }

        /**
         * The copy is created once per holder with the target's width and height, then moved by
         * translation to the target's window position before the pop starts.
         */
        public void bind(GiftOddsView oddsView, int oddsCount, boolean svgPlay) {
            this.oddsView = oddsView;
            this.oddsCount = oddsCount;
            // The real odds view stays hidden until the pop finishes and writes the number into
            // it.
            oddsView.setVisibility(View.INVISIBLE);
            oddsView.clearImage();
            if (animatedView == null) {
                animatedView = new GiftOddsView(context);
                ViewGroup.LayoutParams params = oddsView.getLayoutParams();
                oddsContainer.addView(animatedView, params.width, params.height);
            }

            int[] vLocation = new int[2];
            oddsView.getLocationInWindow(vLocation);
            startX = vLocation[0];
            startY = vLocation[1];
            Logger.error(tag, "vLocation x = " + startX + ", y = " + startY);
            animatedView.setTranslationX(startX);
            animatedView.setTranslationY(startY);
            startAnimation();
        }
    }

    /**
     * One runway entry's lifecycle: bind, slide in (which attaches the view), bounce, a deadline
     * four seconds out, dismissal by cleanupTask, slide out, removal, then the next pending gift.
     */
    class GiftItemHolder {
        SocketInfo.GiftReceiveInfo info;

        /*
        bg：背景图
username 和 to_username：昵称
gift_number：礼物数量
gift_column：礼物数量列
gift_odds：幸运礼物
         */
        ImageView bgImage;
        CircularImage headImage;
        ImageView giftImageView;
        TextView nameText;
        TextView toNameText;
        GiftColumnText numberText;
        GiftColumnText columnText;
        GiftOddsView oddsView;

        ViewGroup row;
        ViewGroup itemView;
        float offsetX;
        ObjectAnimator slideInAnim;
        ObjectAnimator slideOutAnim;
        AnimatorSet bounceAnim;
        long dismissTime;
        boolean running;
        /**
         * Set on the first slide-in start so the view is added to its row only once.
         */
        boolean addedToRow = false;

        public GiftItemHolder(LinearLayout row) {
            this.row = row;
            itemView = (ViewGroup) inflater.inflate(R.layout.item_room_gift_runway, null);
            bgImage = itemView.findViewById(R.id.bg);
            headImage = itemView.findViewById(R.id.user_head);

            nameText = itemView.findViewById(R.id.username);
            toNameText = itemView.findViewById(R.id.to_username);
            giftImageView = itemView.findViewById(R.id.gift_image);

            numberText = itemView.findViewById(R.id.gift_number);
            columnText = itemView.findViewById(R.id.gift_column);
            oddsView = itemView.findViewById(R.id.gift_odds);

            itemView.setTag(this);

            // 行动画
            if (offsetX == 0) {
                offsetX = -ScreenUtil.getScreenWidth(context);
            }
            slideInAnim = ObjectAnimator.ofFloat(itemView, "translationX", offsetX, 0);
            slideInAnim.setDuration(500).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (!addedToRow && row != null) {
                        // Index 0 places the entry first in its row.
                        row.addView(itemView, 0, itemLayoutParams);
                    }
                    addedToRow = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (context == null) return;
                    // The bounce that follows shows the count and arms the deadline; checkOdds may
                    // also start the win display once the entry is in place.
                    playBounce();
                    checkOdds();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            slideInAnim.setInterpolator(new LinearInterpolator());

            slideOutAnim = ObjectAnimator.ofFloat(itemView, "translationX", 0, offsetX);
            slideOutAnim.setDuration(500).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (context == null) return;
                    row.removeView(itemView);
                    // 还要从 runningHodler 里删除这个项目
                    synchronized (lock) {
                        runningHolders.remove(GiftItemHolder.this);
                    }
                    // 并且传null值，以便可以检测pendingViews,回收一部分
                    enqueueGift(null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            slideOutAnim.setInterpolator(new LinearInterpolator());

            // 礼物数量的弹跳的动画
            ObjectAnimator bounceScaleX = ObjectAnimator.ofFloat(numberText, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator bounceScaleY = ObjectAnimator.ofFloat(numberText, "scaleY", 1f, 1.2f, 1f);
            bounceAnim = new AnimatorSet();
            bounceAnim.playTogether(bounceScaleX, bounceScaleY);
            bounceAnim.setDuration(100);
            bounceAnim.setInterpolator(new DecelerateInterpolator());
            bounceAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The count is refreshed at each bounce start, so every merge shows its new
                    // group number.
                    numberText.setNumberText(false, info.group);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Logger.error(tag, "OnEndListener dismissTime: " + dismissTime);
                    // Because cleanupTask polls every 500 ms, an entry actually leaves between 4
                    // and about 4.5 seconds after its last bounce.
                    dismissTime = System.currentTimeMillis() + 4000;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }

        public void dismiss() {
            Logger.error(tag, "holder.dismiss dismissTime: " + dismissTime);
            running = false;
            dismissTime = 0;
            slideOutAnim.start();
        }

        /**
         * Rebinding the same info object does nothing. After release nothing is bound and no
         * slide-in starts, so the entry never reaches a row.
         */
        public void bind(SocketInfo.GiftReceiveInfo giftReceive) {
            if (info != giftReceive) {
                if (context == null) return;
                running = true;
                dismissTime = 0;
                info = giftReceive;
                if (info.sendGift != null && !TextUtils.isEmpty(giftReceive.sendGift.runWayBgUrl)) {
                    ImageLoader.loadImage(context, giftReceive.sendGift.runWayBgUrl, bgImage);
                }
                if (info.fromUser != null && !TextUtils.isEmpty(info.fromUser.imgHeadUrl)) {
                    ImageLoader.loadHeadImage(context, giftReceive.fromUser.imgHeadUrl, headImage);
                    // The sender idx is stored on the head view, and a click posts it in a
                    // FullSpanItem event through EventBus.
                    headImage.setTag(giftReceive.idx);
                    //CircularImage head点击事件
                    headImage.setOnClickListener(v -> {
                        int idx = (int) v.getTag();
                        EventBus.getDefault().post(new FullSpanItem(517, idx));
                    });
                }
                // A positive isHide shows the shared secret-user nickname in place of the
                // sender's.
                if (giftReceive.isHide > 0) {
                    nameText.setText(RoomGlobals.secretUserInfo.nickname);
                } else if (info.fromUser != null && !TextUtils.isEmpty(giftReceive.fromUser.nickname)) {
                    nameText.setText(giftReceive.fromUser.nickname);
                }
                if (info.toUser != null && !TextUtils.isEmpty(giftReceive.toUser.nickname)) {
                    toNameText.setText(giftReceive.toUser.nickname);
                }
                // 礼物图标
                if (info.sendGift != null) {
                    ImageLoader.loadGiftImage(context, giftImageView, giftReceive.sendGift);
                }
                // 礼物数量
                if (giftReceive.itemQuantity > 1) {
                    columnText.setVisibility(View.VISIBLE);
                    columnText.setNumberText(true, giftReceive.itemQuantity);
                } else {
                    columnText.setVisibility(View.INVISIBLE);
                }
                slideInAnim.start();
            }
        }

        public void playBounce() {
            bounceAnim.start();
        }

        /**
         * Totals under 500 show nothing. Otherwise the pop always plays, and the SVGA clip, coins
         * and sound follow only when the sender idx equals the current user's idx; for example,
         * 800 from another user gives only the pop.
         */
        public void checkOdds() {
            if (context == null) return;
            if (info == null) return;
            if (info.oddsTotalCount > 0) {
                if (info.oddsTotalCount < 500) return;
                boolean svgPlay = false;
                if (info.idx == UserDetailManager.getInstance().idx) {
                    svgPlay = true;
                }
                showOdds(oddsView, info.oddsTotalCount, svgPlay);
                if (svgPlay) {
                    showWinSvg(info.oddsTotalCount);
                }
            }
        }
    }

    /**
     * Ends and drops every odds holder, frees the sound pool and removes the coins, the odds views
     * and the four row containers from this layout.
     */
    public void clearAll() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).dismiss();
        }
        releaseSound();
        holders.clear();
        oddsContainer.removeAllViews();
        removeAllViews();
    }

    /**
     * 全部释放
     */
    public void release() {
        // Nulling context first makes pending listeners and coin spawns return early, and the
        // polling loop is then cancelled.
        this.context = null;
        this.removeCallbacks(cleanupTask);
        this.clearAll();
    }

    /**
     * Adds the SVGA player fragment only once, into the odds_svg_container view; showWinSvg needs
     * it. commitAllowingStateLoss lets the commit happen even after state has been saved.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        if (svgFragment == null) {
            svgFragment = new SvgaPlayerFragment();
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add(R.id.odds_svg_container, svgFragment, "svg_odds");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Looks up the odds container, odds number and gift image in the given parent; the odds pop,
     * coins and win clip all use them, so this must run first.
     */
    public void setParentView(ViewGroup parent) {
        oddsContainer = (FrameLayout) parent.findViewById(R.id.odds_container);
        oddsNum = (GiftColumnText) parent.findViewById(R.id.odds_num);
        giftImage = parent.findViewById(R.id.gift);
    }

    /**
     * After this, the next playOddsSound rebuilds the pool and loads both samples again.
     */
    public void releaseSound() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.unload(soundId500);
            soundPool.unload(soundId1000);
            currentSoundId = 0;
            soundPool.release();
            soundPool = null;
        }
    }
}
