/*
 * Wires a RoomUsersAdapter.UserHolder's avatar and loveliness fields to views found by id in an
 * item layout, then clears them on unbind. The constructor fails if either view is missing or has
 * the wrong type.
 */
package ui.room.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.CircularImage;

public class RoomUsersAdapter$UserHolder_ViewBinding implements Unbinder {
	private RoomUsersAdapter.UserHolder holder;

	@UiThread
	public RoomUsersAdapter$UserHolder_ViewBinding(RoomUsersAdapter.UserHolder holder, View source) {
		this.holder = holder;

		holder.head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'head'", CircularImage.class);
		holder.vLoveliness = Utils.findRequiredViewAsType(source, R.id.loveliness, "field 'vLoveliness'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RoomUsersAdapter.UserHolder holder = this.holder;
		if (holder == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Clearing this reference first makes any later unbind call fail the null check above.
		this.holder = null;

		holder.head = null;
		holder.vLoveliness = null;
	}
}
