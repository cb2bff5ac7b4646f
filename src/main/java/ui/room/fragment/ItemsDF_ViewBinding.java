/*
 * Connects ItemsDF to its inflated layout. The constructor looks up the list container and the
 * cancel view by id, stores the container on the fragment and routes debounced cancel clicks to
 * cancel(). unbind undoes both steps once and throws on any later call.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class ItemsDF_ViewBinding implements Unbinder
{
	private ItemsDF target;

	private View cancelView;

	@UiThread
	public ItemsDF_ViewBinding(ItemsDF target, View source)
	{
		this.target = target;

		// A required lookup, so a missing or wrongly typed ly_items view fails here rather than
		// later.
		target.vContent = Utils.findRequiredViewAsType(source, R.id.ly_items, "field 'vContent'", LinearLayout.class);
		View view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.cancel();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		ItemsDF target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			// Clearing target first is what makes a repeated unbind reach the exception above.
			this.target = null;

			target.vContent = null;

			cancelView.setOnClickListener(null);
			cancelView = null;
		}
	}
}
