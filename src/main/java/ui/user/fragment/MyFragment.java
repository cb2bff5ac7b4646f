/*
 * Shows the signed-in user's profile page: a header filled from the UserDetailManager singleton,
 * two grids of menu tabs, and tap handlers that open the follow, fan and blacklist lists, the
 * user's detail page, and the wallet or pay web pages. bindViews fills the header from the details
 * already held and then starts the menu load. onResume asks UserDetailManager to reload the
 * details and hands it refreshUserInfo as the callback that redraws the header. The menu is read
 * from preferences first and then replaced by the server copy, which is written back under the
 * same key for next time.
 */
package ui.user.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixiu.naixi.R;

import common.util.NetworkUtil;
import common.util.PrefsUtil;

import entity.PersonMenuTab;

import logging.Logger;

import global.BaseConfig;
import global.AppGlobals;
import global.UserDetailManager;

import java.util.List;

import net.DataGet;
import net.ApiUrls;

import org.json.JSONArray;

import ui.WebViewActivity;
import ui.base.BindingFragment;
import ui.teen.TeenagerActivity;
import ui.user.PersonDetailActivity;
import ui.user.UserListActivity;
import ui.view.CircularImage;
import image.ImageLoader;

public class MyFragment extends BindingFragment {
    @BindView(R.id.rcv_person_top)
    RecyclerView recyclerViewTop;
    @BindView(R.id.rcv_person_more)
    RecyclerView recyclerViewMore;

    @BindView(R.id.head)
    CircularImage vHead;
    @BindView(R.id.kuang)
    ImageView vKuang;
    @BindView(R.id.nickname)
    TextView vNick;
    @BindView(R.id.uid)
    TextView vUid;
    @BindView(R.id.follow_num)
    TextView vFollowNum;
    @BindView(R.id.fans_num)
    TextView vFansNum;
    @BindView(R.id.blacklist_num)
    TextView vBlacklistNum;
    @BindView(R.id.remain_num)
    TextView vCoins;
    @BindView(R.id.profit_num)
    TextView vProfit;

    // The first four tabs go to the top grid, the rest to the lower grid
    private void bindMenuTabs(String json) {
        Gson gson = new Gson();
        // Parses a JSON array of tabs. The cached string reaches this point only when it is
        // non-empty, and the server string comes from a JSONArray, so both are array text.
        List<PersonMenuTab> menuTabs = gson.fromJson(json, new TypeToken<List<PersonMenuTab>>() {
        }.getType());

        // Both grids are views over the same parsed list: 10 tabs give 4 on top and 6 below, and
        // 3 tabs give 3 on top and none below.
        int topCount = Math.min(4, menuTabs.size());
        List<PersonMenuTab> listTabTop = menuTabs.subList(0, topCount);
        PersonMenuAdapter menuAdapterTop = new PersonMenuAdapter(listTabTop, activity);
        // Both grids use four columns, so the top grid holds all of its topCount tabs in one row,
        // and the lower grid wraps every four. For example, 6 extra tabs fill one row of 4 and one
        // row of 2.
        GridLayoutManager gridLayoutManagerTop = new GridLayoutManager(activity, 4);
        recyclerViewTop.setLayoutManager(gridLayoutManagerTop);
        recyclerViewTop.setAdapter(menuAdapterTop);

        List<PersonMenuTab> listTabMore = menuTabs.subList(topCount, menuTabs.size());
        PersonMenuAdapter menuAdapterMore = new PersonMenuAdapter(listTabMore, activity);
        GridLayoutManager gridLayoutManagerMore = new GridLayoutManager(activity, 4);
        recyclerViewMore.setLayoutManager(gridLayoutManagerMore);
        recyclerViewMore.setAdapter(menuAdapterMore);
    }

    // Shows the cached menu first, then refreshes it from the server
    private void loadMenuTabs() {
        // A missing key yields the empty default, which marks that no menu has been cached yet.
        String personMenu = PrefsUtil.getString(AppGlobals.propertiesFileName, "personMenu", "");
        boolean noCachedMenu = TextUtils.isEmpty(personMenu);
        if (!noCachedMenu) {
            Logger.errorWithDefaultTag("setTabData 1");
            bindMenuTabs(personMenu);
        }
        // Runs even when a cached menu was shown. Only a reply with code 1 is used: it overwrites
        // the cache and rebinds both grids, replacing the adapters built from the cache.
        DataGet.getJsonObject(ApiUrls.getPersonMenuUrl()).subscribe(result -> {
            if ((result != null) && (result.optInt("code") == 1)) {

                JSONArray array = result.optJSONArray("data");
                String menuTabs = array.toString();
                PrefsUtil.putString(AppGlobals.propertiesFileName, "personMenu", menuTabs);
                bindMenuTabs(menuTabs);
            }
        }, e -> {
            // When cached tabs are on screen, an error leaves them as they are and logs nothing.
            if (noCachedMenu) {
                Logger.errorWithDefaultTag("setTabData 2");
            }
        });
    }

    private void refreshUserInfo() {
        UserDetailManager userDetailManager = UserDetailManager.getInstance();
        // Teen mode with a password set opens TeenagerActivity and leaves the header unfilled.
        // Both conditions are needed, so a mode value above zero with an empty password still
        // shows the profile.
        if ((userDetailManager.adolescentModel > 0) && (!TextUtils.isEmpty(userDetailManager.adolescentSetPwd))) {
            Intent teenagerIntent = new Intent(activity, TeenagerActivity.class);
            activity.startActivity(teenagerIntent);
        } else {
            ImageLoader.load(activity, userDetailManager.imgHeadUrl, vHead);

            if (!TextUtils.isEmpty(userDetailManager.nickname)) {
                vNick.setText(userDetailManager.nickname);
            } else {
                // A fixed placeholder is shown when the nickname is null or empty.
                vNick.setText("暂无昵称");
            }
            vUid.setText("ID: " + userDetailManager.idx);
            // Zero means no custom color, so the ID keeps the layout's text color.
            if (userDetailManager.cuteColor != 0) {
                vUid.setTextColor(userDetailManager.cuteColor);
            }

            vFollowNum.setText(String.valueOf(userDetailManager.follow));
            vFansNum.setText(String.valueOf(userDetailManager.fans));
            vCoins.setText(NetworkUtil.formatLongCount(activity, userDetailManager.coin));
            vProfit.setText(NetworkUtil.formatCount(activity, userDetailManager.score));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_my;
    }

    @Override
    protected void bindViews(View view) {
        // The header is filled at once, before the menu, whose network reply arrives later.
        refreshUserInfo();
        loadMenuTabs();
    }

    @OnClick(R.id.ly_info)
    public void myInfo() {
        // A tap that isClickAllowed refuses is dropped. Otherwise the current user's own detail
        // page opens for their idx.
        if (!isClickAllowed()) {
            return;
        }
        PersonDetailActivity.start(getActivity(), UserDetailManager.getInstance().idx, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserDetailManager.getInstance().loadUserDetail(this::refreshUserInfo);
    }

    @OnClick({R.id.follow_num, R.id.follow_mark, R.id.fans_num, R.id.fans_mark, R.id.blacklist_num, R.id.blacklist_mark})
    public void toList(View view) {
        int id = view.getId();
        int type;
        // Each number and its label open the same list, together with the user's idx: follow gives
        // 1, fans 2 and blacklist 3. Any other id returns without starting anything.
        switch (id) {
            case R.id.follow_num:
            case R.id.follow_mark:
                type = 1;
                break;
            case R.id.fans_num:
            case R.id.fans_mark:
                type = 2;
                break;
            case R.id.blacklist_num:
            case R.id.blacklist_mark:
                type = 3;
                break;
            default:
                return;
        }
        UserListActivity.start(activity, type, UserDetailManager.getInstance().idx);
    }

    @OnClick(R.id.rl_withdraw)
    void toProfit() {
        // A missing or empty config value leaves the tap with no effect. The Chinese literal is
        // passed as the page title.
        String walletURL = BaseConfig.getConfig().optString("WalletURL");
        if (!TextUtils.isEmpty(walletURL)) {
            WebViewActivity.start(activity, "收益", walletURL);
        }
    }

    @OnClick(R.id.rl_recharge)
    void toRecharge() {
        // Same check as toProfit, using PayURL and its own title.
        String payURL = BaseConfig.getConfig().optString("PayURL");
        if (!TextUtils.isEmpty(payURL)) {
            WebViewActivity.start(activity, "充值", payURL);
        }
    }
}
