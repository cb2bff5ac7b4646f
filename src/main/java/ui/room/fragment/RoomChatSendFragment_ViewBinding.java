/*
 * Wires RoomChatSendFragment to its layout. The icon view becomes vIcon and also calls changeDanmu
 * on click, the edit box becomes vEdit, and the send view only forwards clicks to sendChat. Clicks
 * go through DebouncingOnClickListener. unbind clears the fragment's two fields and both listeners
 * once, and throws on a repeated call.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class RoomChatSendFragment_ViewBinding implements Unbinder
{
	private RoomChatSendFragment target;

	private View iconView;

	private View sendView;

	@UiThread
	public RoomChatSendFragment_ViewBinding(RoomChatSendFragment target, View source)
	{
		this.target = target;

		// A single lookup serves both the field and the click handler, so a missing chat_icon
		// fails here with both named in the message.
		View iconView=Utils.findRequiredView(source, R.id.chat_icon, "field 'vIcon' and method 'changeDanmu'");
		target.vIcon = Utils.castView(iconView, R.id.chat_icon, "field 'vIcon'", ImageView.class);
		this.iconView=iconView;
		iconView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.changeDanmu();
			}
		});
		target.vEdit = Utils.findRequiredViewAsType(source, R.id.chat_edit, "field 'vEdit'", EditText.class);
		View sendView=Utils.findRequiredView(source, R.id.chat_send, "method 'sendChat'");
		this.sendView=sendView;
		sendView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.sendChat();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		RoomChatSendFragment target=this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		} else
		{
			// Dropping target first makes any later unbind hit the exception above.
			this.target = null;

			target.vIcon = null;
			target.vEdit = null;

			// Removing the listeners stops clicks from reaching a fragment whose view fields are
			// now null.
			iconView.setOnClickListener(null);
			iconView=null;
			sendView.setOnClickListener(null);
			sendView=null;
		}
	}
}
