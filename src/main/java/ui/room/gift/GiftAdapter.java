/*
 * Shows one gift category as grid cells and tracks which cell is selected. changeData filters the
 * shared RoomGlobals.giftItems by class type, hands the result to GridPagerUtils to lay it out for
 * the paged grid, and refreshes the list; bind then draws each cell. Selection is held twice:
 * clickId decides which cells are drawn highlighted, and lastItemPosition says which cell to
 * rebind when the selection moves. Taps go through ItemClickListener, which tells the registered
 * OnGiftClickListener whether the same cell was tapped again, and the count badge is read from
 * GiftDialog.sendNumber.
 */
package ui.room.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.util.NetworkUtil;
import common.util.ObjectUtil;

import entity.GiftItem;

import global.UserDetailManager;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import room.RoomGlobals;

import ui.image.GlideUtilsKt;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

	public interface OnGiftClickListener {
		/**
		 * isSame is true when position equals the previously selected position, so a second tap on
		 * the highlighted cell can be told apart from picking a new gift.
		 */
		void onGiftClick(View view, GiftItem item, int position, boolean isSame);
	}
	
	private Context context;
	private List<GiftItem> data = new ArrayList<>();
	/**
	 * Width in pixels forced onto every cell; the dialog passes the screen width divided by the
	 * column count.
	 */
	private int itemWidth;
	
	private OnGiftClickListener clickListener = null;
	
	public GiftAdapter(Context context, int itemWidth) {
		this.context = context;
		this.itemWidth = itemWidth;
	}

	/**
	 * Item id of the highlighted gift; 0 means none, and every cell whose itemId matches is drawn
	 * as selected.
	 */
	private int clickId = 0;
	/**
	 * Adapter position of the last selected cell, or -1 when none; it only decides which cell to
	 * rebind.
	 */
	private int lastItemPosition = -1;
	/**
	 * Starts at -1 so the first changeData call always loads.
	 */
	private int giftType = -1;

	/**
	 * 根据当前礼物类型获取礼物数据源
	 */
	private void loadGiftItemData() {
		// The list is rebuilt from scratch on each category change.
		if (!data.isEmpty()) {
			data.clear();
		}
		for (GiftItem item : RoomGlobals.giftItems) {
			// Logs every gift id in the shared list, before the class filter is applied.
			Logger.infoWithDefaultTag("符合的礼物idx===>" + item.itemId);
			if (item.classType == giftType) {
				data.add(item);
			}
		}
		if (ObjectUtil.isCollectionNotEmpty(data)) {
			// Only a non-empty result is handed to the grid transform; an empty one is left as is
			// and logged.
			transform();
		} else {
			Logger.errorWithDefaultTag("没有符合的礼物");
		}
	}

	private void initGift() {
		loadGiftItemData();
		notifyDataSetChanged();
	}

	private void transform() {
		// data then refers to whatever list GridPagerUtils returns, not the list built by the loop
		// above.
		this.data = GridPagerUtils.transform(new TwoRowDataTransform<GiftItem>(4), this.data);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}
	
	@Override
	public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_room_gift, viewGroup, false);
		return new GiftViewHolder(view, itemWidth);
	}

	public void changeData(int giftType) {
		// Choosing the type already loaded does no reload and no notify.
		if (this.giftType == giftType){
		}else {
			this.giftType = giftType;
			initGift();
		}
	}

	public void changeSendNumber() {
		// Rebinds only the selected cell so its count badge picks up the new
		// GiftDialog.sendNumber.
		if (lastItemPosition >= 0) {
			notifyItemChanged(lastItemPosition);
		}
	}

	@Override
	public void onBindViewHolder(GiftViewHolder holder, int position) {
		holder.bind(position, data.get(position));
	}

	class ItemClickListener implements View.OnClickListener {

		int position = 0;
		GiftItem item ;

		public ItemClickListener(int position, GiftItem item, GiftViewHolder viewHolder) {
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			boolean isSameItem = true;

			clickId = item.itemId;

			// The old cell is rebound so it loses its highlight; the listener is called before
			// lastItemPosition moves, so isSameItem compares against the old selection.
			if (lastItemPosition != position) {
				isSameItem = false;
				notifyItemChanged(lastItemPosition);
			}

			if (clickListener != null) {
				clickListener.onGiftClick(v, item, position, isSameItem);
			}

			lastItemPosition = position;

			// Rebinding the tapped cell draws it highlighted, with the count the listener may just
			// have changed in sendNumber.
			notifyItemChanged(position);
		}

	}
	
	class GiftViewHolder extends RecyclerView.ViewHolder {
		
		ImageView giftImage;
		
		TextView nameText;
		TextView countText;
		TextView priceText;
		TextView lockText;
		ImageView leftTopImage;
		ImageView rightTopImage;

		LinearLayout itemLayout;
		
		GiftViewHolder(View itemView, int itemWidth) {
			super(itemView);
			// Cells take the fixed width given to the adapter instead of the inflated layout
			// width.
			itemView.getLayoutParams().width = itemWidth;
			giftImage = itemView.findViewById(R.id.gift1);
			nameText = itemView.findViewById(R.id.gift_name_txt1);
			priceText = itemView.findViewById(R.id.gift_price_txt1);
			itemLayout = itemView.findViewById(R.id.gift_item);
			countText = itemView.findViewById(R.id.item_count);
			leftTopImage = itemView.findViewById(R.id.left_top_image);
			rightTopImage = itemView.findViewById(R.id.right_top_image);
			lockText = itemView.findViewById(R.id.tv_lock);
		}

		void bind(int position, GiftItem item) {
			// 如果礼物为空或null
			if (item == null){
				itemView.setVisibility(View.GONE);
				return;
			}
			itemView.setVisibility(View.VISIBLE);
			Logger.infoWithDefaultTag("GiftImg: " + item.picName);

			nameText.setText(item.itemName);
			priceText.setText(NetworkUtil.formatLong(item.itemPrice) + "金币");
			// A fresh listener is attached on each bind, so a tap reports the position this holder
			// currently shows.
			itemView.setOnClickListener(new ItemClickListener(position, item, this));

			// Selected cells get the pink background, the image via loadGift, and the count badge
			// unless sendType is 2, for which the dialog keeps the count at 1.
			if (item.itemId == clickId) {
				itemLayout.setBackgroundResource(R.drawable.shape_pink_giftitem_select);
				ImageLoader.loadGift(context, giftImage, item);
				if (item.sendType != 2) {
					countText.setVisibility(View.VISIBLE);
					countText.setText(String.valueOf(GiftDialog.sendNumber));
				}else {
					countText.setVisibility(View.GONE);
				}
			} else {
				itemLayout.setBackgroundResource(0);
				if (!ObjectUtil.isEmpty(item.picName)) {
					// The previous image is cleared before loading the URL, since a recycled
					// holder still shows its last gift.
					GlideUtilsKt.clearImage(giftImage);
					ImageLoader.loadUrl(context, item.picName, giftImage);
				}else
					ImageLoader.loadGift(context, giftImage, item);
				countText.setVisibility(View.GONE);
			}
			if (!ObjectUtil.isEmpty(item.leftTopIcon)) {
				ImageLoader.loadUrl(context, item.leftTopIcon, leftTopImage);
			} else {
				// Icons are reset when absent so a recycled cell does not keep another gift's
				// icon.
				leftTopImage.setImageDrawable(null);
			}
			
			if (!ObjectUtil.isEmpty(item.rightTopIcon)) {
				ImageLoader.loadUrl(context, item.rightTopIcon, rightTopImage);
			}else {
				rightTopImage.setImageDrawable(null);
			}

			//消费等级限制显示
			if (UserDetailManager.getInstance().consumeLevel >= item.needConsumeLevel){
				lockText.setVisibility(View.GONE);
			}else {
				// Users below the required level see the lock with the level needed, e.g. Lv.5
				// when needConsumeLevel is 5.
				lockText.setVisibility(View.VISIBLE);
				lockText.setText("Lv." + item.needConsumeLevel);
			}
		}
	}

	public void setClickListener(OnGiftClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Lets the dialog restore a selection without a tap; unlike a tap, it does not call the click
	 * listener.
	 */
	public void setSelection(int giftPosition, int itemId) {
		this.clickId = itemId;
		// The cell highlighted before is rebound too, so it drops its highlight and count badge.
		if (lastItemPosition >= 0) {
			notifyItemChanged(lastItemPosition);
		}
		this.lastItemPosition = giftPosition;
		notifyItemChanged(lastItemPosition);
	}

	public int getClickId() {
		return clickId;
	}

	public void clearSelection(){
		// Resetting clickId to 0 removes the highlight from every matching cell when it is next
		// bound.
		clickId = 0;
		if (lastItemPosition != -1) {
			notifyItemChanged(lastItemPosition);
		}
		lastItemPosition = -1;
	}
}
