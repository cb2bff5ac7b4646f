/*
 * Sends JSON POST requests through RxHttp and turns each reply into a result for the caller. Every
 * public method pairs a URL and its fields with a parse function. post runs the request, switches
 * to the main thread, applies the parse, and calls success with a non-null value or fail
 * otherwise. postList supplies a parse that reads the reply's data array through Gson.
 */
package net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import entity.ContributeInfo;
import entity.PhotoItem;
import entity.UserDetailInfo;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

/**
 * Requests for the signed-in user about other users; each answer reaches its DataPostResult on
 * the main thread.
 */
public class DataPost {
    public static void getUserDetail(int idx, int roomId, DataPostResult<UserDetailInfo> result) {
        post(RxHttp.postJson(ApiUrls.getUserDetailUrl()).add("idx", idx).add("roomid", roomId), json -> {
            JSONObject data = ApiUrls.parseData(json);
            // A reply without a positive code or a data object yields null, and so fail.
            return data == null ? null : new UserDetailInfo(data);
        }, result);
    }

    /**
     * Follows or unfollows; success carries the new state.
     */
    public static void setFollow(Context context, boolean follow, int idx, DataPostResult<Boolean> result) {
        post(RxHttp.postJson(ApiUrls.followUrl()).add("idx", idx).add("follow", follow), json -> {
            JSONObject data = ApiUrls.parseData(json);
            // A data object without a follow field reads as false and is still delivered as
            // success.
            return data == null ? null : data.optBoolean("follow");
        }, result);
    }

    public static void getContributeList(int idx, int count, DataPostResult<List<ContributeInfo>> result) {
        // Unlike getPhotoList, this returns no Disposable.
        postList(RxHttp.postJson(ApiUrls.contributeListUrl()).add("idx", idx).add("count", count),
                new TypeToken<List<ContributeInfo>>() {
                }, result);
    }

    /**
     * The user's album.
     */
    public static Disposable getPhotoList(int idx, DataPostResult<List<PhotoItem>> result) {
        // The returned Disposable lets the caller cancel; after disposal, neither success nor fail
        // is called.
        return postList(RxHttp.postJson(ApiUrls.photoListUrl()).add("idx", idx), new TypeToken<List<PhotoItem>>() {
        }, result);
    }

    /** The data array of the reply, read by Gson as the type. */
    private static <T> Disposable postList(RxHttpJsonParam request, TypeToken<T> type, DataPostResult<T> result) {
        return post(request, json -> {
            JSONArray data = ApiUrls.getDataArray(json);
            // The array is turned back into text for Gson; an empty array gives an empty list,
            // which counts as success.
            return data == null ? null : new Gson().fromJson(data.toString(), type.getType());
        }, result);
    }

    /** A parse result of null is a failure. */
    private static <T> Disposable post(RxHttpJsonParam request, Function<JSONObject, T> parse, DataPostResult<T> result) {
        return request.asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    T data = parse.apply(json);
                    if (data == null) {
                        result.fail();
                    } else {
                        result.success(data);
                    }
                }, e -> result.fail());
    }
}
