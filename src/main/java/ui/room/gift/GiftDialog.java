/*
 * Runs the gift-sending panel of a room: category tabs, a horizontal two-row grid of gifts, a
 * send-count picker, the user's balances and a tip line for the selected gift. initViews builds
 * the tabs from RoomGlobals.giftHeadItems, creates GiftAdapter through setupRecycler and loads the
 * starting category; GiftAdapter reports taps to onGiftClick, which keeps selectedGift and the
 * count in step. sendGift validates with checkSendable, posts the gift as two EventBus events and
 * closes the dialog. sendNumber is static and is read by GiftAdapter for the count badge, so its
 * value carries over between dialogs.
 */
package ui.room.gift;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.NetworkUtil;
import common.util.PixValue;
import common.util.ScreenUtil;

import entity.GiftHeadItem;
import entity.GiftItem;
import entity.SocketInfo;

import app.item.BaseItem;
import app.item.PayloadItem;
import app.item.SpanItem;

import global.BaseConfig;
import global.ToastUtil;
import global.UserDetailManager;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

import room.RoomGlobals;

import ui.WebViewActivity;
import ui.room.gift.recyclerviewindicator.CirclePageIndicator;
import ui.room.gift.recyclerviewindicator.IndicatorPageListener;
import ui.view.MarqueeText;

public class GiftDialog extends BaseDialogFragment implements GiftAdapter.OnGiftClickListener {
	@BindView(R.id.gift_recyclerview)
	RecyclerView recyclerView;

	@BindView(R.id.gif_page_indicator)
	CirclePageIndicator indicator;

	@BindView(R.id.my_coins)
	TextView vCoins;

	@BindView(R.id.my_charm)
	TextView vCharms;

	@BindView(R.id.send_number_selector)
	ListView vSendNumberSelector;

	@BindView(R.id.gift_send_number)
	TextView vSendNumber;

	@BindView(R.id.gift_send_arrow)
	ImageView vSendArrow;

	@BindView(R.id.gift_tabs)
	TabLayout tabLayout;

	@BindView(R.id.tips)
	MarqueeText vTips;

	@BindView(R.id.tips_label)
	ImageView vTipsLabel;

	@BindView(R.id.send_to)
	TextView vSendToName;

	private FragmentActivity activity;
	private String anchorName;

	/**
	 * Recipient id; 0 means the room anchor, filled in by initViews unless setAnchorInfo set a
	 * positive id before the views were built.
	 */
	private int toIdx = 0;

	private GiftAdapter adapter;
	private GiftItem selectedGift;

	/**
	 * Chosen count; static so the adapter can read it, and it keeps its value into the next
	 * dialog.
	 */
	public static int sendNumber = 1;
	/**
	 * Index into RoomGlobals.giftSendItems of the current count, stepped backwards on repeated
	 * taps of one gift.
	 */
	private int numberIndex = 0;
	private Unbinder unbinder;

	/**
	 * Category id of the current tab, -1 until initViews takes the first tab's id.
	 */
	private int selectedTabId = -1;
	int selectedTabIndex;

	Gson gson = new Gson();

	/**
	 * Grid position of the last newly chosen gift, restored as the selection when the views are
	 * built again.
	 */
	private int giftPosition = 0;

	public GiftDialog() {
		// Fixed dialog height of 350dp, converted to pixels.
		height = PixValue.dip.valueOf(350.0F);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_gift_dialog;
	}

	@Override
	@NonNull
	protected void initViews(View root) {
		Logger.info(fragmentTag, "initView");
		activity = getActivity();
		unbinder = ButterKnife.bind(this, root);

		if (toIdx <= 0) {
			toIdx = RoomGlobals.anchorIdx;
			anchorName = RoomGlobals.anchorName;
		}

		// The first tab supplies the default category; selectedTabIndex ends at the tab whose id
		// matches, so a category kept from an earlier view build is restored.
		for (int i = 0; i < RoomGlobals.giftHeadItems.size(); i++) {
			GiftHeadItem item = RoomGlobals.giftHeadItems.get(i);
			if (selectedTabId < 0) {
				if (i == 0){
					selectedTabId = item.id;
				}
			}
			if (selectedTabId == item.id){
				selectedTabIndex = i;
			}
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(item.typeName);
			// The tag carries the category id that onTabSelected reads back as the adapter's
			// filter.
			tab.setTag(item.id);
			tabLayout.addTab(tab);
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int giftType = (int) tab.getTag();/*礼物类别id*/
				Logger.error(fragmentTag,"获取的tag=====>"+giftType);
				if (adapter != null) adapter.changeData(giftType);
				selectedTabId = giftType;
				// 更新tab后使indicator数据同步
				indicator.refresh();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// Must run before the changeData call below, since it creates adapter.
		setupRecycler(2, 4);

		// TabLayout selects the first added tab itself, so its data is loaded directly; selecting
		// it again would count as a reselect and never reach onTabSelected.
		if (selectedTabIndex == 0) {
			adapter.changeData(selectedTabId);
		}else{
			// 当tab选项初始不为0时，模拟点击以加载对应数据
			tabLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					tabLayout.getTabAt(selectedTabIndex).select();
				}
			},100);
		}
		refreshBalance();

		String tip = activity.getString(R.string.gift_send_tip, anchorName);
		vSendToName.setText(tip);

		SendNumberAdapter sendAdapter = new SendNumberAdapter();
		vSendNumberSelector.setAdapter(sendAdapter);
		vSendNumberSelector.setOnItemClickListener((parent, view, position, id) -> {
			// getItemId returns the send count, so id is the count itself, not a row index.
			sendNumber = (int) id;
			vSendNumber.setText(String.valueOf(sendNumber));
			vSendNumberSelector.setVisibility(View.GONE);
			vSendArrow.setImageResource(R.mipmap.up);
			// Redraws the selected cell's badge with the new count.
			adapter.changeSendNumber();
		});
		vSendNumberSelector.setVisibility(View.GONE);

		if (numberIndex == 0) {
			// Starts at the last entry; onGiftClick steps down from here on repeated taps.
			numberIndex = RoomGlobals.giftSendItems.size() - 1;
		}
		vSendNumber.setText(String.valueOf(sendNumber));

		// The starting selection comes from the unfiltered RoomGlobals.giftItems at giftPosition
		// (0 on first show), not from the adapter's filtered list.
		if (giftPosition >= 0 && giftPosition < RoomGlobals.giftItems.size()) {
			if (selectedGift == null) {
				selectedGift = RoomGlobals.giftItems.get(giftPosition);
			}

			adapter.setSelection(giftPosition, selectedGift.itemId);

			refreshTips();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the ButterKnife bindings, whose views are gone once the view is destroyed.
		unbinder.unbind();
	}

	private void setupRecycler(int row, int column) {
		recyclerView.setHasFixedSize(true);
		// Horizontal grid with row rows; GiftPageSnapHelper and the indicator are given the same
		// row and column counts.
		GridLayoutManager manager = new GridLayoutManager(activity, row, GridLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);
		GiftPageSnapHelper helper = new GiftPageSnapHelper();
		helper.setRow(row);
		helper.setColumn(column);
		helper.attachToRecyclerView(recyclerView);
		// Each cell is one column wide; a 1080-pixel screen with 4 columns gives 270-pixel cells.
		int width = ScreenUtil.getScreenWidth(activity) / column;
		adapter = new GiftAdapter(activity.getApplicationContext(), width);
		recyclerView.setAdapter(adapter);
		adapter.setClickListener(this);
		indicator.setRecyclerView(recyclerView);
		indicator.setPageColumn(column);
		indicator.setOnPageChangeListener(new IndicatorPageListener() {
			@Override
			public void onPageSelected(int page) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Takes effect only if called before the views are built; initViews keeps a positive toIdx and
	 * otherwise falls back to the anchor.
	 */
	public void setAnchorInfo(int anchorIdx, String name) {
		this.toIdx = anchorIdx;
		this.anchorName = name;
	}

	public void refreshBalance() {
		String text = getString(R.string.gift_coins, NetworkUtil.formatCount(activity, UserDetailManager.getInstance().coin));
		vCoins.setText(text);
		vCharms.setText(getString(R.string.charm_value, NetworkUtil.formatCount(activity, UserDetailManager.getInstance().score)));
	}

	private boolean checkSendable() {
		int msgId = 0;

		// Checks run in order: no gift, level too low (only when needConsumeLevel is above 0),
		// then coin cost; a price of 100 with sendNumber 10 needs 1000 coins.
		if (selectedGift == null) {
			msgId = R.string.send_null;
		} else if (selectedGift.needConsumeLevel > 0 && UserDetailManager.getInstance().consumeLevel < selectedGift.needConsumeLevel) {
			msgId = R.string.gift_consume_level_limit;
		} else {
			long coins = selectedGift.itemPrice * sendNumber;
			if (UserDetailManager.getInstance().coin < coins) {
				msgId = R.string.gift_coin_limit;
			}
		}

		// msgId stays 0 only when every check passed; otherwise the matching message is shown as a
		// toast.
		if (msgId > 0) {
			ToastUtil.showToastResource(msgId);
			return false;
		}

		return true;
	}

	@OnClick(R.id.gift_send_button)
	void sendGift() {
		if (!checkSendable()) {
			return;
		}
		
		Logger.infoWithDefaultTag("sendGift item: " + selectedGift);
		
		SocketInfo.GiftSocketInfo socketInfo = buildSocketInfo();
		String json = gson.toJson(socketInfo);
		BaseItem spanItem = new SpanItem(512, 982515712);
		// The JSON form of socketInfo travels as the first event's payload; the second event
		// carries the same object with the gift and anchor name.
		spanItem.setPayloads(json);
		EventBus.getDefault().post(spanItem);
		// 发送礼物
		EventBus.getDefault().post(new PayloadItem(515, socketInfo, selectedGift, anchorName));

		dismiss();
	}

	@Override
	public void onGiftClick(View view, GiftItem item, int position, boolean isSame) {
		selectedGift = item;
		// A new gift resets the count to 1 and the index to the last entry and records its
		// position; a repeated tap cycles through the counts instead.
		if (!isSame) {
			refreshTips();
			sendNumber = 1;
			numberIndex = RoomGlobals.giftSendItems.size() - 1;
			giftPosition = position;
		} else {
			if (item.sendType == 2) {
				sendNumber = 1;
				numberIndex = RoomGlobals.giftSendItems.size() - 1;
			} else {
				// With four counts the index starts at 3, so repeated taps go to 2, 1, 0 and wrap
				// back to 3; sendType 2 gifts stay at 1.
				if (--numberIndex < 0) {
					numberIndex = RoomGlobals.giftSendItems.size() - 1;
				}
				sendNumber = RoomGlobals.giftSendItems.get(numberIndex).send;
			}
		}
		vSendNumber.setText(String.valueOf(sendNumber));
	}

	private SocketInfo.GiftSocketInfo buildSocketInfo() {
		SocketInfo.GiftSocketInfo info = new SocketInfo.GiftSocketInfo();
		info.idx = UserDetailManager.getInstance().idx;
		// anchorIdx is always the room's anchor, while toIdx is the chosen recipient, which may be
		// someone else.
		info.anchorIdx = RoomGlobals.anchorIdx;
		info.toIdx = toIdx;
		info.roomId = RoomGlobals.roomId;
		info.itemId = selectedGift.itemId;
		info.itemQuantity = sendNumber;
		info.isHide = RoomGlobals.isHide;
		info.sendType = selectedGift.sendType;

		return info;
	}

	class SendNumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return RoomGlobals.giftSendItems.size();
		}

		@Override
		public Object getItem(int position) {
			return RoomGlobals.giftSendItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the count rather than the position, which the item click listener in
			// initViews relies on.
			return RoomGlobals.giftSendItems.get(position).send;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_gift_send, null);
			}

			TextView number = convertView.findViewById(R.id.number);
			number.setText(String.valueOf(RoomGlobals.giftSendItems.get(position).send));

			return convertView;
		}
	}

	@OnClick(R.id.gift_send_number)
	void toggleSendListSelector() {
		if (vSendNumberSelector.getVisibility() == View.GONE) {
			// The picker does not open for category id 2 or a sendType 2 gift; a toast is shown
			// instead.
			if (selectedTabId == 2
					|| (selectedGift != null && selectedGift.sendType == 2)) {
				ToastUtil.showToastResource(R.string.gift_send_number_large_limit);
				return;
			}

			vSendNumberSelector.setVisibility(View.VISIBLE);
			// Arrow points down while the list is open and up while it is closed.
			vSendArrow.setImageResource(R.mipmap.down);
		} else {
			vSendNumberSelector.setVisibility(View.GONE);
			vSendArrow.setImageResource(R.mipmap.up);
		}
	}

	@OnClick(R.id.my_coins)
	void toRecharge() {
		// The target comes from BaseConfig; nothing opens when the key is missing or empty.
		String target = BaseConfig.getConfig().optString("PayURL");
		if (!TextUtils.isEmpty(target)) {
			String title = "充值";
			WebViewActivity.start(getActivity(), title, target);
		}
	}

	@OnClick(R.id.my_charm)
	void toCharm() {
		String target = BaseConfig.getConfig().optString("WalletURL");
		if (!TextUtils.isEmpty(target)) {
			String title = "收益";
			WebViewActivity.start(getActivity(), title, target);
		}
	}

	@OnClick(R.id.tips)
	void toExplain() {
		if (selectedGift != null) {
			// Only sendType 1 gifts open an explanation page, matching the tip label refreshTips
			// shows.
			if (selectedGift.sendType == 1) {
				String target = BaseConfig.getConfig().optString("GiftStrategyURL");
				if (!TextUtils.isEmpty(target)) {
					// Adds giftId as a query parameter, joined with & when the URL already has a
					// query and with ? otherwise.
					target += target.contains("?") ? "&" : "?";
					target += "giftId=" + selectedGift.itemId;
					String title = "礼物说明";
					WebViewActivity.start(activity, title, target);
				}
			}
		}
	}

	private void refreshTips() {
		// Needs selectedGift to be non-null; both callers set it first.
		vTips.setScrollingText(selectedGift.itemTips);
		vTipsLabel.setVisibility(selectedGift.sendType == 1 ? View.VISIBLE : View.GONE);
	}
}
