/*
 * Shows a room's users as a list of avatars with their daily loveliness count, kept in rank order.
 * addList replaces and sorts the whole list, addUser inserts one user at its ranked slot and
 * removeUser drops one, each followed by the matching change notice. Tapping an avatar posts a
 * FullSpanItem carrying that user's idx on the default EventBus.
 */
package ui.room.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.mixiu.naixi.R;

import common.util.NetworkUtil;

import app.item.FullSpanItem;

import entity.UserInfo;

import image.ImageLoader;

import logging.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.list.MRecyclerAdapter;
import ui.list.MRecyclerHolder;
import ui.view.CircularImage;

public class RoomUsersAdapter extends MRecyclerAdapter<UserInfo> {

	public RoomUsersAdapter(Context context, List<UserInfo> list) {
		super(context, list, R.layout.room_user_item);
	}

	/**
	 * True when item should come before container: higher vipLevel wins, then higher
	 * dayLoveliness, then higher consumeLevel, then lower idx; for example, both at vipLevel 3
	 * with dayLoveliness 20 for item and 10 for container gives true.
	 */
	private boolean ranksBelow(UserInfo container, UserInfo item) {
		if (item.vipLevel != container.vipLevel)
			return item.vipLevel > container.vipLevel;
		if (item.dayLoveliness != container.dayLoveliness)
			return item.dayLoveliness > container.dayLoveliness;
		if (item.consumeLevel != container.consumeLevel)
			return item.consumeLevel > container.consumeLevel;
		else
			return item.idx < container.idx;
	}

	public void addList(List<UserInfo> infoList) {
		Logger.info(TAG, "addList " + infoList);
		list.clear();
		list.addAll(infoList);
		// Null entries sort to the end, and the comparator never returns 0, so users are ordered
		// only by ranksBelow.
		Collections.sort(list, new Comparator<UserInfo>() {
			@Override
			public int compare(UserInfo container, UserInfo item) {
				if(container == null)
					return 1;
				if(item == null)
					return -1;
				if (ranksBelow(container, item))
					return 1;
				else
					return -1;
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * Walks the already sorted list and inserts before the first user the new one outranks,
	 * keeping the same order addList produces.
	 */
	public void addUser(UserInfo user) {
		Logger.info(TAG, "addUser " + user);

		for (int i = 0; i < list.size(); i++) {
			if(!ranksBelow(list.get(i), user))
				continue;

			list.add(i, user);
			if(i == 0)
				notifyDataSetChanged();
			else
				notifyItemInserted(i);
			return;
		}
		// ranks below everyone: append at the end
		list.add(user);
		notifyItemInserted(list.size() - 1);
	}

	@Override
	public MRecyclerHolder getHolder(View view, int viewType) {
		return new UserHolder(view);
	}

	/**
	 * Each avatar carries its UserInfo as the view tag, set in setData, so the click can recover
	 * which user was tapped.
	 */
	View.OnClickListener userClick	= (view)-> {

		if(!canClicked())
			return;

		if (view.getTag() != null) {
			UserInfo sendUser = (UserInfo) view.getTag();
			EventBus.getDefault().post(new FullSpanItem(517, sendUser.idx));
		}
	};

	public void removeUser(UserInfo user) {
		Logger.info(TAG, "removeUser " + user);

		// indexOf matches by equals, so nothing happens if the user is not in the list.
		int p = list.indexOf(user);
		if (p >= 0) {
			list.remove(p);
			notifyItemRemoved(p);
		}
	}
	class UserHolder extends MRecyclerHolder<UserInfo> {
		@BindView(R.id.user_head)	CircularImage head;
		@BindView(R.id.loveliness)	TextView vLoveliness;
		public UserHolder(View view) {
			super(view);
			head.setBorder(0);
		}
		@Override
		public void setData(UserInfo data, int p) {
			// Skips rebinding when the holder already shows this same object, avoiding a repeat
			// image load.
			if (this.data == data)
				return;
			this.data = data;
			position = p;

			Logger.info(TAG, "position: " + p);
			Logger.info(TAG, "nickname: " + data.nickname);

			ImageLoader.loadImage(mContext, data.imgHeadUrl, head);
			if (data.dayLoveliness > 0) {
				vLoveliness.setVisibility(View.VISIBLE);
				vLoveliness.setText(NetworkUtil.formatCount(mContext, data.dayLoveliness));
			} else {
				vLoveliness.setVisibility(View.GONE);
			}
			head.setTag(data);
			head.setOnClickListener(userClick);
		}
	}
}
