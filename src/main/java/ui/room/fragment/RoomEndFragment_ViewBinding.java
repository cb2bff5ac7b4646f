/*
 * Binds RoomEndFragment to its layout. The head, nickname, watch and follow views are assigned to
 * the fragment's fields. The follow view also calls follow() on click, and the exit view calls
 * back(), both through DebouncingOnClickListener. unbind nulls every assigned field and both
 * listeners, and throws IllegalStateException if run again.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.CircularImage;

public class RoomEndFragment_ViewBinding implements Unbinder
{
	private RoomEndFragment target;

	private View followView;

	private View exitView;

	@UiThread
	public RoomEndFragment_ViewBinding(RoomEndFragment target, View source)
	{
		this.target = target;

		// Each lookup is required, so a missing id or a view of the wrong type fails at bind time
		// with the field name in the message.
		target.vHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'vHead'", CircularImage.class);
		target.vNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'vNickname'", TextView.class);
		target.vWatch = Utils.findRequiredViewAsType(source, R.id.watch, "field 'vWatch'", TextView.class);
		// One lookup gives both the field and the click target; castView fails if iv_follow is not
		// an ImageView.
		View followView = Utils.findRequiredView(source, R.id.iv_follow, "field 'vFollowTA' and method 'follow'");
		target.vFollowTA = Utils.castView(followView, R.id.iv_follow, "field 'vFollowTA'", ImageView.class);
		this.followView = followView;
		followView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.follow();
			}
		});
		View exitView = Utils.findRequiredView(source, R.id.iv_exit, "method 'back'");
		this.exitView = exitView;
		exitView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.back();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		RoomEndFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			// Clearing target first makes a second unbind throw the state exception instead of
			// touching cleared views.
			this.target = null;

			target.vHead = null;
			target.vNickname = null;
			target.vWatch = null;
			target.vFollowTA = null;

			// Removing the listeners stops the views from calling into a fragment whose fields are
			// now null.
			followView.setOnClickListener(null);
			followView = null;
			exitView.setOnClickListener(null);
			exitView = null;
		}
	}
}
