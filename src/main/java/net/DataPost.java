package net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import entity.ContributeInfo;
import entity.UserDetailInfo;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.RxHttp;

/**
 * Requests for the signed-in user about other users; each answer reaches its DataPostResult on
 * the main thread.
 */
public class DataPost {
    public static void getUserDetail(int idx, int roomId, DataPostResult<UserDetailInfo> result) {
        RxHttp.postJson(ApiUrls.getUserDetailUrl())
                .add("idx", idx)
                .add("roomid", roomId)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject data = ApiUrls.parseData(json);
                    if (data == null) {
                        result.fail();
                    } else {
                        result.success(new UserDetailInfo(data));
                    }
                }, e -> result.fail());
    }

    /**
     * Follows or unfollows; success carries the new state.
     */
    public static void setFollow(Context context, boolean follow, int idx, DataPostResult<Boolean> result) {
        RxHttp.postJson(ApiUrls.followUrl())
                .add("idx", idx)
                .add("follow", follow)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject data = ApiUrls.parseData(json);
                    if (data == null) {
                        result.fail();
                    } else {
                        result.success(data.optBoolean("follow"));
                    }
                }, e -> result.fail());
    }

    public static void getContributeList(int idx, int count, DataPostResult<List<ContributeInfo>> result) {
        RxHttp.postJson(ApiUrls.contributeListUrl())
                .add("idx", idx)
                .add("count", count)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONArray data = ApiUrls.getDataArray(json);
                    if (data == null) {
                        result.fail();
                    } else {
                        result.success(new Gson().fromJson(data.toString(), new TypeToken<List<ContributeInfo>>() {
                        }.getType()));
                    }
                }, e -> result.fail());
    }
}
