/*
 * Search screen with a keyword box, a tappable search history and recommendations. A search can
 * start from the enter key, the search button or a history label. It shows a results fragment over
 * the ready view and moves the keyword to the front of the history. The history is held in memory
 * as at most 15 entries and mirrored as FlowLayout labels in the same order. It is saved to shared
 * preferences as one comma-joined string. The searching flag makes cancel close the results first
 * and leave the screen only on a second tap.
 */
package ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.CommonDialog;
import ui.main.home.RecommendView;
import ui.user.fragment.UserListFragment;
import ui.view.FlowLayout;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search) EditText vSearchEdit;
    @BindView(R.id.search_anchor_list) View vSearchList;
    @BindView(R.id.ly_ready) View vReadyView;
    @BindView(R.id.search_history_empty_tips) TextView vHistoryEmpty;
    @BindView(R.id.search_history_list) FlowLayout vHistory;
    @BindView(R.id.recommend_view) RecommendView recommendView;

    /**
     * Newest keyword first, capped at 15 entries when loaded or saved.
     */
    private List<String> history = new ArrayList<>();
    private SharedPreferences historyPrefs;
    private InputMethodManager inputManager;
    private LayoutInflater inflater;
    private UserListFragment resultFragment;
    /**
     * True while results are showing; search sets it and resetSearch clears it.
     */
    private boolean searching;

    /**
     * Moves or adds the keyword at the front, then saves the list. With history [a, b, c],
     * searching b gives [b, a, c] and rebuilds every label. Searching d gives [d, a, b, c] and
     * only inserts one label at the front. A 16th entry is cut off, and this forces a full rebuild
     * so its label goes too.
     */
    private void saveHistory(String keyword) {
        boolean found = false;
        if (!history.isEmpty()) {
            for (String key : history) {
                if (key.equals(keyword)) {
                    history.remove(key);
                    found = true;
                    break;
                }
            }
        }

        history.add(0, keyword);
        if (history.size() > 15) {
            history = history.subList(0, 15);
            found = true;
        }

        if (found) {
            vHistory.removeAllViews();
            for (int i = 0; i < history.size(); i++) {
                addHistoryView(history.get(i), false);
            }
        } else {
            addHistoryView(keyword, true);
            // A size of 1 means the list was empty before, so the empty tip gives way to the
            // labels.
            if (history.size() == 1) {
                vHistory.setVisibility(View.VISIBLE);
                vHistoryEmpty.setVisibility(View.GONE);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (String v : history) {
            sb.append(",").append(v);
        }
        SharedPreferences.Editor editor = historyPrefs.edit();
        // Each entry is prefixed with a comma and the leading comma is dropped, so [d, a] is
        // stored as "d,a".
        editor.putString("key_search_history_keyword", sb.substring(1));
        editor.commit();
    }

    /**
     * newOne puts the label first, to match a keyword just added at the front. Otherwise the label
     * goes last, which builds the whole list in order.
     */
    private void addHistoryView(String keyword, boolean newOne) {
        final TextView tv = (TextView) inflater.inflate(R.layout.tv_search_label, vHistory, false);
        tv.setText(keyword);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vSearchEdit.setText(keyword);
                search(keyword);
            }
        });

        // A long press asks for confirmation before removing this keyword. Returning true keeps
        // the press from also counting as a click.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonDialog commonDialog = new CommonDialog(R.string.search_history_delete, true, () -> {
                    removeHistory(keyword);
                });
                commonDialog.showIfNotShowing(getSupportFragmentManager());
                return true;
            }
        });

        if (newOne) {
            vHistory.addView(tv, 0);
        } else {
            vHistory.addView(tv);
        }
    }

    private void showResult(String fullText) {
        vSearchList.setVisibility(View.VISIBLE);
        vReadyView.setVisibility(View.GONE);
        // One results fragment is reused across searches until hideResult drops it. configure
        // passes the new text, and the fragment is added only the first time.
        if (resultFragment == null) {
            resultFragment = new UserListFragment();
        }

        resultFragment.configure(0, 0, fullText);
        if (!resultFragment.isAdded()) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.search_anchor_list, resultFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs after confirmation, or when removeHistory empties the list. It removes the stored key
     * rather than writing an empty string.
     */
    private void clearHistory() {
        historyPrefs.edit().remove("key_search_history_keyword").commit();
        history.clear();
        vHistory.removeAllViews();
        vHistory.setVisibility(View.GONE);
        vHistoryEmpty.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 键盘搜索
        vSearchEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press doesn't search twice.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    try {
                        // getCurrentFocus can return null when nothing has focus, and the catch
                        // keeps that from stopping the search.
                        if (inputManager.isActive()) {
                            inputManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String keyword = vSearchEdit.getText().toString();
                    search(keyword);
                }
                // Returning false lets the EditText handle the key as well.
                return false;
            }
        });
    }

    private void loadHistory() {
        inflater = LayoutInflater.from(this);

        historyPrefs = getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String stored = historyPrefs.getString("key_search_history_keyword", "");
        if (!TextUtils.isEmpty(stored)) {
            // Splits on commas, the reverse of how saveHistory stores the list.
            for (String key : stored.split(",")) {
                this.history.add(key);
            }
            if (this.history.size() > 15) {
                this.history = this.history.subList(0, 15); // 最多显示15个
            }
        }

        if (this.history.isEmpty()) {
            vHistoryEmpty.setVisibility(View.VISIBLE);
            vHistory.setVisibility(View.GONE);
        } else {
            vHistoryEmpty.setVisibility(View.GONE);
            vHistory.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.history.size(); i++) {
                addHistoryView(this.history.get(i), false);
            }
        }

    }

    private void init() {
        ButterKnife.bind(this);

        initListeners();

        loadHistory();

        recommendView.requestRecommend(3);
    }

    /**
     * 取消搜索结果页面
     */
    private void resetResult() {
        hideResult();
    }

    /**
     * Removing the last keyword goes through clearHistory, which deletes the stored key. Otherwise
     * the labels are rebuilt and the shorter list is saved in the same comma format.
     */
    private void removeHistory(String keyword) {
        if (!this.history.isEmpty()) {
            // The removal inside the for-each is followed by break, so the iterator is never
            // advanced after the list changes.
            for (String key : this.history) {
                if (key.equals(keyword)) {
                    this.history.remove(key);
                    break;
                }
            }
        }

        if (this.history.size() == 0) {
            clearHistory();
        } else {
            vHistory.removeAllViews();
            for (int i = 0; i < this.history.size(); i++) {
                addHistoryView(this.history.get(i), false);

            }
            StringBuilder sb = new StringBuilder();
            for (String v : this.history) {
                sb.append(",").append(v);
            }
            SharedPreferences.Editor editor = historyPrefs.edit();
            editor.putString("key_search_history_keyword", sb.substring(1));
            editor.commit();
        }
    }

    private void hideResult() {
        vSearchList.setVisibility(View.GONE);
        vReadyView.setVisibility(View.VISIBLE);
        if (resultFragment != null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.remove(resultFragment);
            beginTransaction.commitAllowingStateLoss();

            // Set to null so the next showResult creates and adds a fresh fragment.
            resultFragment = null;
        }
    }

    /**
     * Every search, even for a text already in the history, shows results and moves that text to
     * the front.
     */
    private void search(String keyword) {
        Logger.error(logTag,"search "+keyword);
        searching = true;
        showResult(keyword);
        saveHistory(keyword);
    }

    private void resetSearch() {
        searching = false;
        vSearchEdit.setText("");
        hideResult();
    }

    private void confirmClearHistory() {
        CommonDialog commonDialog = new CommonDialog(R.string.search_history_clear, true, () -> {
            clearHistory();
        });
        commonDialog.showIfNotShowing(getSupportFragmentManager());
    }

    @OnClick(R.id.txt_cancel)
    public void cancel() {
        if (!isClickAllowed()) {
            return;
        }
        try {
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While results are showing, the first cancel only clears the box and the results; the
        // next cancel leaves the screen.
        if (searching) {
            // 正在显示搜索结果，隐藏
            resetSearch();
        } else {
            resetResult();
            finish();
        }
    }

    @OnClick(R.id.search_history_clear)
    public void clearSearchHistory() {
        confirmClearHistory();
    }

    @OnClick(R.id.txt_search)
    public void searchText() {
        if (!isClickAllowed()) {
            return;
        }
        String text = vSearchEdit.getText().toString();
        search(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lightStatusBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once, even while results are showing, unlike the cancel
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
