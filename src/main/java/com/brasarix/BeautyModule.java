package com.brasarix;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.entity.BeautyItem;
import com.brasarix.ui.BeautyItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs and items of the beauty dialog: base beauty, face shape, adjustments and filters. Items
 * show the shared renderer's STBeautyValue as whole percents; the seek bar changes the selected
 * item of the selected tab, and the renderer gets the new value at once.
 */
public class BeautyModule {

    private static final int TAB_FILTER = 3;
    private static final int[] TAB_NAMES = {R.string.beauty_tab_base, R.string.beauty_tab_shape,
            R.string.beauty_tab_adjust, R.string.beauty_tab_filter};
    private static final int[] FILTER_NAMES = {R.string.beauty_filter_none,
            R.string.beauty_filter_babypink, R.string.beauty_filter_natural, R.string.beauty_filter_fresh};
    /** Filter model files, in the order of FILTER_NAMES; the first one is no filter. */
    private static final String[] FILTER_STYLES = {null, "filter/babypink.model",
            "filter/natural.model", "filter/fresh.model"};

    private final Activity activity;
    private final List<List<BeautyItem>> lists = new ArrayList<>();
    private final List<BeautyItemAdapter> adapters = new ArrayList<>();
    private int selectTab;
    private BeautyItemAdapter.ClickItemListener itemListener;

    public BeautyModule(Activity activity) {
        this.activity = activity;
        for (int tab = 0; tab < TAB_NAMES.length; tab++) {
            List<BeautyItem> items = buildItems(tab);
            BeautyItemAdapter adapter = new BeautyItemAdapter(activity, tab, items);
            adapter.setClickItemListener(this::onItemClick);
            lists.add(items);
            adapters.add(adapter);
        }
        selectStoredFilter();
    }

    /**
     * The listener hears item clicks and, at once and on every tab change or reset, the selected
     * item, so the seek bar can show its value.
     */
    public void setItemListener(BeautyItemAdapter.ClickItemListener listener) {
        itemListener = listener;
        notifySelected();
    }

    public String[] getTabStrings() {
        String[] tabs = new String[TAB_NAMES.length];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = activity.getString(TAB_NAMES[i]);
        }
        return tabs;
    }

    public void setSelectTab(int tab) {
        selectTab = tab;
        notifySelected();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapters.get(selectTab);
    }

    /** progress: 0 to 100, for the selected item of the selected tab. */
    public void seekBarProgressChanged(int progress) {
        BeautyItemAdapter adapter = adapters.get(selectTab);
        int position = adapter.getSelectedPosition();
        BeautyItem item = lists.get(selectTab).get(position);
        item.progress = progress;
        adapter.notifyItemChanged(position);
        if (selectTab == TAB_FILTER) {
            SenseRender.get().setFilterStrength(progress / 100f);
        } else {
            SenseRender.get().setBeautyParams(item.type, progress / 100f);
        }
    }

    /** Back to the default values, on every tab. */
    public void reset() {
        SenseRender.get().setSTBeautyValue(new STBeautyValue());
        SenseRender.get().reset();
        for (int tab = 0; tab < adapters.size(); tab++) {
            lists.set(tab, buildItems(tab));
            adapters.get(tab).reset(lists.get(tab));
            adapters.get(tab).notifyDataSetChanged();
        }
        notifySelected();
    }

    private void onItemClick(int position, int tab, BeautyItem item) {
        if (tab == TAB_FILTER) {
            SenseRender.get().setFilterStyle(item.modelPath);
            SenseRender.get().setFilterStrength(item.progress / 100f);
        }
        if (itemListener != null) {
            itemListener.onClick(position, tab, item);
        }
    }

    private void notifySelected() {
        if (itemListener != null) {
            int position = adapters.get(selectTab).getSelectedPosition();
            itemListener.onClick(position, selectTab, lists.get(selectTab).get(position));
        }
    }

    private void selectStoredFilter() {
        String style = SenseRender.get().getBeautyValue().filter_style;
        for (int i = 0; i < FILTER_STYLES.length; i++) {
            if (TextUtils.equals(style, FILTER_STYLES[i])) {
                adapters.get(TAB_FILTER).setSelectPosition(i);
            }
        }
    }

    private List<BeautyItem> buildItems(int tab) {
        STBeautyValue value = SenseRender.get().getBeautyValue();
        List<BeautyItem> items = new ArrayList<>();
        switch (tab) {
            case 0:
                items.add(beautyItem(R.string.beauty_whiten, 4, value.base_whiten));
                items.add(beautyItem(R.string.beauty_redden, 1, value.base_redden));
                items.add(beautyItem(R.string.beauty_smooth, 3, value.base_smooth));
                items.add(beautyItem(R.string.beauty_dehighlight, 10, value.base_dehighlight));
                break;
            case 1:
                items.add(beautyItem(R.string.beauty_enlarge_eye, 5, value.professional_enlarge_eye));
                items.add(beautyItem(R.string.beauty_shrink_face, 6, value.professional_shrink_face));
                items.add(beautyItem(R.string.beauty_small_face, 7, value.professional_small_face));
                items.add(beautyItem(R.string.beauty_narrow_face, 11, value.professional_narrow_face));
                items.add(beautyItem(R.string.beauty_round_eye, 12, value.professional_round_eye));
                break;
            case 2:
                items.add(beautyItem(R.string.beauty_contrast, 8, value.adjust_contrast));
                items.add(beautyItem(R.string.beauty_saturation, 9, value.adjust_saturation));
                items.add(beautyItem(R.string.beauty_sharp, 14, value.adjust_sharp));
                break;
            default:
                for (int i = 0; i < FILTER_NAMES.length; i++) {
                    items.add(rounded(new BeautyItem(activity.getString(FILTER_NAMES[i]),
                            value.filter_strength, FILTER_STYLES[i]), value.filter_strength));
                }
                break;
        }
        return items;
    }

    /** type is the SDK parameter the item sets (SenseRender.setBeautyParams). */
    private BeautyItem beautyItem(int name, int type, float value) {
        return rounded(new BeautyItem(activity.getString(name), type, value,
                R.drawable.beauty_item_normal, R.drawable.beauty_item_selected), value);
    }

    /**
     * BeautyItem truncates, which would show some stored percents one less (0.53f gives 52), so
     * the percent is rounded here.
     */
    private static BeautyItem rounded(BeautyItem item, float value) {
        item.progress = Math.round(value * 100);
        return item;
    }
}
