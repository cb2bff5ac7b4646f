/*
 * Connects SearchActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It wires the cancel, search and clear-history buttons to
 * their methods through debouncing click listeners. unbind undoes this by clearing the fields and
 * the listeners, and it may run only once.
 */
package ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.main.home.RecommendView;
import ui.view.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear its fields; it becomes null once unbind has run.
   */
  private SearchActivity target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View cancelView;
  private View searchView;
  private View clearView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field or method, when the id is absent from the
    // layout, so a missing view fails here rather than later.
    target.vSearchEdit = Utils.findRequiredViewAsType(source, R.id.search, "field 'vSearchEdit'", EditText.class);
    target.vSearchList = Utils.findRequiredView(source, R.id.search_anchor_list, "field 'vSearchList'");
    target.vReadyView = Utils.findRequiredView(source, R.id.ly_ready, "field 'vReadyView'");
    target.vHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.search_history_empty_tips, "field 'vHistoryEmpty'", TextView.class);
    target.vHistory = Utils.findRequiredViewAsType(source, R.id.search_history_list, "field 'vHistory'", FlowLayout.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", RecommendView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'cancel'");
    cancelView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so rapid taps call
    // cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'searchText'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchText();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_history_clear, "method 'clearSearchHistory'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSearchEdit = null;
    target.vSearchList = null;
    target.vReadyView = null;
    target.vHistoryEmpty = null;
    target.vHistory = null;
    target.recommendView = null;

    // Removing the listeners stops them from holding on to the activity through the views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
