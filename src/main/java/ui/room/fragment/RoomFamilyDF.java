/*
 * Full-height panel anchored to the right that lists the family rooms for the current room, then
 * recommended rooms. initViews binds the views and starts loadFamily, which posts the roomId and
 * parses the returned data array into LiveInfoBean entries. If any come back, it creates or
 * refills the RoomFamilyAdapter. Only after that request succeeds does loadRecommend fetch the
 * first page of up to 20 ListPageMaybeLove entries and append them to the adapter. Both responses
 * are handled on the Android main thread, and failures are only logged.
 */
package ui.room.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import entity.LiveInfoBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import logging.Logger;

import java.util.List;

import net.ApiUrls;

import org.json.JSONArray;

import room.RoomGlobals;

import rxhttp.RxHttp;

import ui.main.recycleview.freshview.SpacesItemDecoration;
import ui.room.list.RoomFamilyAdapter;

public class RoomFamilyDF extends BaseDialogFragment
{
	@BindView(R.id.anchor_family)
	RecyclerView rvFamily;

	Activity activity;
	private Unbinder unbinder;

	private RoomFamilyAdapter adapter;

	public RoomFamilyDF(Activity activity)
	{
		this.activity = activity;
		gravity = Gravity.RIGHT;
		width = WindowManager.LayoutParams.WRAP_CONTENT;
		height = WindowManager.LayoutParams.MATCH_PARENT;
		bottomAnimation = false;
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.fm_room_family;
	}

	/**
	 * 初始化数据
	 */
	@NonNull
	@Override
	protected void initViews(View view)
	{
		unbinder = ButterKnife.bind(this, view);
		loadFamily();
	}

	private void loadFamily()
	{
		RxHttp.postJson(ApiUrls.familyListUrl()).add("roomId", RoomGlobals.roomId).asJSONObject()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(object ->
						{
							JSONArray array = ApiUrls.getDataArray(object);
							Gson gson = new Gson();
							// The anonymous TypeToken subclass keeps the List<LiveInfoBean>
							// element type available to Gson at runtime.
							List<LiveInfoBean> familyList = gson.fromJson(array.toString(), new TypeToken<List<LiveInfoBean>>()
							{
							}.getType());
							// A null or empty family list leaves the RecyclerView without an
							// adapter, but recommendations are still requested.
							if (familyList != null && !familyList.isEmpty())
							{
								setFamilyList(familyList);
							}
							// Chained here so recommendations are requested only after the family
							// response has been handled; a failed family request skips them too.
							loadRecommend();
						}, throwable ->
						{
							// The failure is only logged; the list keeps whatever it showed
							// before.
							Logger.infoWithDefaultTag("throwable. " + throwable.getMessage());
						});
	}

	private void loadRecommend()
	{
		RxHttp.postJson(ApiUrls.getUrl("ListPageMaybeLove"))
						.add("pageSize", 20).add("pageIndex", 1).asJSONObject()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(object ->
						{
							JSONArray array = ApiUrls.getDataArray(object);
							Gson gson = new Gson();
							List<LiveInfoBean> recommendList = gson.fromJson(array.toString(), new TypeToken<List<LiveInfoBean>>()
							{
							}.getType());
							if (recommendList != null && !recommendList.isEmpty())
							{
								// Recommendations need an adapter that was created from a
								// non-empty family list; otherwise they are dropped.
								if (adapter != null)
									adapter.addRecommend(recommendList);
							}
						}, throwable ->
						{
							Logger.infoWithDefaultTag("throwable. " + throwable.getMessage());
						});
	}

	@OnClick(R.id.family_handle)
	public void familyHandle()
	{
		dismiss();
	}

	private void setFamilyList(List<LiveInfoBean> familyList)
	{
		// The first data creates the adapter, layout manager and 5dp item spacing. Later calls
		// only replace the list, so the decoration is added once.
		if (adapter == null)
		{
			adapter = new RoomFamilyAdapter(getContext(), familyList);
			adapter.setLinearLayoutManager(rvFamily, false);
			rvFamily.addItemDecoration(new SpacesItemDecoration(PixValue.dip.valueOf(5.0F)));
			rvFamily.setAdapter(adapter);
		} else
		{
			adapter.setList(familyList);
		}

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Releases the view references set in initViews; a second unbind throws.
		unbinder.unbind();
	}

}
