package ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.mixiu.naixi.R;

/**
 * Puts a title bar above the activity's layout: a back arrow on the left (id title_back) and the
 * title in the middle. Build it after setContentView.
 */
public class TitleView {
    private final View left;

    public TitleView(Activity activity, @StringRes int title, boolean showBack) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View bar = LayoutInflater.from(activity).inflate(R.layout.view_title, column, false);
        ((TextView) bar.findViewById(R.id.title_text)).setText(title);
        left = bar.findViewById(R.id.title_back);
        left.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        content.removeView(page);
        column.addView(bar);
        column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View getLeft() {
        return left;
    }
}
