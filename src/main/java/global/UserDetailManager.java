/*
 * Keeps one user-detail object that is replaced, not updated, each time the server's detail
 * response arrives. loadUserDetail posts the stored idx with room 0. On the main thread it wraps
 * the response's data object in a new instance and tags crash reports with its idx. It then
 * notifies the caller and finally derives teen mode and saves it to AdConfig.
 */
package global;

import com.tencent.bugly.crashreport.CrashReport;

import entity.UserDetailInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import net.ApiUrls;

import org.json.JSONObject;

import rxhttp.RxHttp;

public class UserDetailManager extends UserDetailInfo {
    private static UserDetailManager instance;

    public static UserDetailManager getInstance() {
        if (instance == null) {
            instance = new UserDetailManager();
        }

        return instance;
    }

    public void loadUserDetail(UserDetailCallback callback) {
        RxHttp.postJson(ApiUrls.getUserDetailUrl())
                .add("idx", UserLoginStore.getIdx())
                .add("roomid", 0)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonResult -> {
                    JSONObject o = jsonResult.optJSONObject("data");
                    instance = new UserDetailManager(o);

                    // 设置UserId（Bugly日志）
                    CrashReport.setUserId(String.valueOf(instance.idx));

                    if (callback != null) {
                        callback.onLoaded();
                    }

                    // Runs after onLoaded, so the callback still sees the previous teen mode; any
                    // adolescentModel above 0 turns it on.
                    AppGlobals.isTeenMode = instance.adolescentModel > 0;
                    AdConfig.setTeenMode(AppGlobals.isTeenMode);
                });
    }

    private UserDetailManager(JSONObject o) {
        super(o);
    }

    private UserDetailManager() {

    }

    public interface UserDetailCallback {
        //加载结束回调
        void onLoaded();
    }
}
