/*
 * End page for a finished room. It shows the anchor's head image and name from RoomGlobals, plus a
 * follow button whose image and enabled state come from the followed flag. The exit control posts
 * a GridItem with code 521 on the default EventBus. Tapping follow calls DataPost.setFollow for
 * the anchor, and on success records the follow and locks the button.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mixiu.naixi.R;

import app.item.GridItem;

import global.ToastUtil;

import image.ImageLoader;

import net.DataPost;
import net.DataPostResult;

import org.greenrobot.eventbus.EventBus;

import room.RoomGlobals;

import ui.base.BindingFragment;
import ui.view.CircularImage;

public class RoomEndFragment extends BindingFragment
{
	@BindView(R.id.head)
	CircularImage vHead;
	@BindView(R.id.nickname)
	TextView vNickname;
	@BindView(R.id.watch)
	TextView vWatch;
	@BindView(R.id.iv_follow)
	ImageView vFollowTA;

	/**
	 * Set through setFollowed before the view is bound, so bindViews can draw the button as
	 * already followed.
	 */
	boolean followed = false;

	/*
	 * 重写生命周期和接口是事件
	 */
	@Override
	public int getLayoutId()
	{
		return R.layout.fm_room_end;
	}

	@Override
	protected void bindViews(View view)
	{
		// 头像
		vHead.setBorder(0);
		ImageLoader.load(activity, RoomGlobals.anchorHeadUrl, vHead);
		vNickname.setText(RoomGlobals.anchorName);
		vFollowTA.setImageResource(followed ? R.mipmap.live_end_followed : R.mipmap.live_end_follow);
		// A followed anchor leaves the button disabled, so follow() cannot be triggered again.
		vFollowTA.setEnabled(!followed);
	}

	@OnClick(R.id.iv_exit)
	public void back()
	{
		EventBus.getDefault().post(new GridItem(521));
	}

	@OnClick(R.id.iv_follow)
	public void follow()
	{
		DataPost.setFollow(getActivity(), true, RoomGlobals.anchorIdx, new DataPostResult()
		{
			@Override
			public void fail()
			{
				ToastUtil.showToastResource(R.string.end_follow_fail);
			}

			@Override
			public void success(Object o)
			{
				// The button shows the follow at once and takes no second one.
				setFollowed(true);
				// The result can arrive after unbind has nulled vFollowTA; the flag is still
				// recorded in that case.
				if (vFollowTA != null)
				{
					vFollowTA.setImageResource(R.mipmap.live_end_followed);
					vFollowTA.setEnabled(false);
				}
			}
		});
	}

	public void setFollowed(boolean follow)
	{
		this.followed = follow;
	}
}
