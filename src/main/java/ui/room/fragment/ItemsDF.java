/*
 * Abstract full-width dialog that lists text rows above a cancel control. Subclasses supply the
 * labels through getItems and receive the chosen position through onItemSelected. initViews binds
 * the views, builds one centered 40dp TextView per label, tags each row with its index and makes
 * this fragment the click listener of every row. A row click reports the index and then dismisses,
 * while cancel only dismisses. The binding made in initViews is released in onDestroyView.
 */
package ui.room.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

public abstract class ItemsDF extends BaseDialogFragment implements View.OnClickListener
{
	@BindView(R.id.ly_items)
	LinearLayout vContent;

	private Unbinder unbinder;

	private String[] items;

	public ItemsDF()
	{
		width = WindowManager.LayoutParams.MATCH_PARENT;
		height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.dialog_items;
	}

	/*
	 * 初始化数据
	 */
	@NonNull
	@Override
	protected void initViews(View view)
	{
		unbinder = ButterKnife.bind(this, view);
		items = getItems();
		// A null or empty array adds no rows, so only the cancel control is shown.
		if (items != null && items.length > 0)
		{
			int cnt = items.length;
			for (int i = 0; i < cnt; i++)
			{
				TextView item = new TextView(getContext());
				// -1 is MATCH_PARENT, so each row spans the list width at a fixed 40dp height.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, PixValue.dip.valueOf(40.0F));
				item.setTextColor(0xFF333333);
				item.setTextSize(14);
				item.setText(items[i]);
				item.setGravity(Gravity.CENTER);
				vContent.addView(item, lp);
				// The tag holds the row's position, e.g. the third label gets tag 2, which onClick
				// unboxes and passes to onItemSelected.
				item.setTag(i);
				item.setOnClickListener(this);
			}
		}
	}

	@OnClick(R.id.cancel)
	public void cancel()
	{
		dismiss();
	}

	/*
	 * 需实现的抽象方法
	 */
	public abstract String[] getItems();

	public abstract void onItemSelected(int idx);

	@Override
	public void onClick(View view)
	{
		// The selection is reported before dismiss, while the dialog is still attached.
		onItemSelected((int) view.getTag());
		dismiss();
	}

	/*
	 * 重写生命周期
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Releases the references set in initViews; a second unbind on the same Unbinder throws
		// IllegalStateException.
		unbinder.unbind();
	}
}
