/*
 * Binds RoomLiveEndFragment to its layout. Nine views are looked up by id and stored on the
 * fragment, and the exit view forwards debounced clicks to back(). unbind nulls all nine fields
 * and the exit listener, and throws IllegalStateException if run a second time.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.CircularImage;

public class RoomLiveEndFragment_ViewBinding implements Unbinder
{
	private RoomLiveEndFragment target;

	private View exitView;

	@UiThread
	public RoomLiveEndFragment_ViewBinding(RoomLiveEndFragment target, View source)
	{
		this.target = target;

		// Every lookup is required, so any id missing from the inflated layout, or a view of
		// another type, fails at bind time with the field name in the message.
		target.vHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'vHead'", CircularImage.class);
		// vLiveTime is looked up with com.brasarix.R.id.time, matching the fragment's @BindView.
		target.vLiveTime = Utils.findRequiredViewAsType(source, com.brasarix.R.id.time, "field 'vLiveTime'", TextView.class);
		target.vNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'vNickname'", TextView.class);
		target.vLiveDuration = Utils.findRequiredViewAsType(source, R.id.live_time, "field 'vLiveDuration'", TextView.class);
		target.vAddFans = Utils.findRequiredViewAsType(source, R.id.add_fans, "field 'vAddFans'", TextView.class);
		target.vTodayLiveTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'vTodayLiveTime'", TextView.class);
		target.vTotalWatch = Utils.findRequiredViewAsType(source, R.id.total_watch, "field 'vTotalWatch'", TextView.class);
		target.vEarning = Utils.findRequiredViewAsType(source, R.id.earning, "field 'vEarning'", TextView.class);
		target.vTotalEarning = Utils.findRequiredViewAsType(source, R.id.total_earning, "field 'vTotalEarning'", TextView.class);
		// The exit view is not stored on the fragment; it is kept here only so unbind can remove
		// its listener.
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
		RoomLiveEndFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			// Clearing target first makes a repeated unbind throw instead of nulling fields twice.
			this.target = null;

			target.vHead = null;
			target.vLiveTime = null;
			target.vNickname = null;
			target.vLiveDuration = null;
			target.vAddFans = null;
			target.vTodayLiveTime = null;
			target.vTotalWatch = null;
			target.vEarning = null;
			target.vTotalEarning = null;

			// Removing the listener stops a late click from calling back() on a fragment whose
			// views are gone.
			exitView.setOnClickListener(null);
			exitView = null;
		}
	}
}
