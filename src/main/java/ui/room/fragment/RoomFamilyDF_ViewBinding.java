/*
 * Binds RoomFamilyDF to its layout. The RecyclerView is stored as rvFamily, and the family_handle
 * view forwards debounced clicks to familyHandle, which dismisses the panel. unbind clears the
 * field and the listener once and throws IllegalStateException on a repeated call.
 */
package ui.room.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class RoomFamilyDF_ViewBinding implements Unbinder
{
	private RoomFamilyDF target;

	private View handleView;

	@UiThread
	public RoomFamilyDF_ViewBinding(RoomFamilyDF target, View source)
	{
		this.target = target;

		// A required lookup, so a missing or non-RecyclerView anchor_family fails here.
		target.rvFamily = Utils.findRequiredViewAsType(source, R.id.anchor_family, "field 'rvFamily'", RecyclerView.class);
		View handleView = Utils.findRequiredView(source, R.id.family_handle, "method 'familyHandle'");
		this.handleView = handleView;
		handleView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.familyHandle();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		RoomFamilyDF target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			this.target = null;

			target.rvFamily = null;

			// Removing the listener stops clicks from reaching the fragment after its views are
			// released.
			handleView.setOnClickListener(null);
			handleView = null;
		}
	}
}
