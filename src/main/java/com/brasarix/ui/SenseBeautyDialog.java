/*
 * A bottom-anchored dialog for picking a beauty tab, then an item within it, and setting that
 * item's strength with a seek bar. After the layout is inflated, onViewCreated stores the activity
 * and root view, and only then calls initView, which reads both. Tab clicks tell the BeautyModule
 * which tab is selected and rebind the item list to the adapter it returns. Item clicks copy the
 * item's saved progress into the seek bar, and user drags on the bar go back to the module.
 * onStart sizes and positions the window each time the dialog starts.
 */
package com.brasarix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brasarix.BeautyModule;
import com.brasarix.R;
import com.brasarix.STUtils;
import com.brasarix.entity.BeautyItem;

public class SenseBeautyDialog extends DialogFragment {

    private RecyclerView rvTabs;
    private IndicatorSeekBar indicatorSeekBar;
    private RecyclerView rvItems;
    /**
     * Created in initView; it holds the selected-tab state and supplies the item adapter, and the
     * listeners check it for null before use.
     */
    private BeautyModule mBeautyModule;
    private TextView vCompare;
    private TextView vReset;
    /**
     * Holds the dialog built in onCreateDialog; setWindowAttr uses getDialog instead.
     */
    private Dialog dialog;
    private BeautyTabAdapter tabAdapter;//小列表展示
    private Activity mContext;
    private View mParentView;//DialogFragment 的顶层view充气对象
    protected String TAG = SenseBeautyDialog.class.getSimpleName();

    private void initView() {
        indicatorSeekBar = mParentView.findViewById(R.id.seekbar1);
        indicatorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as the one when an item is clicked, also
                // reach this callback with fromUser false, so the check keeps item selection from
                // being sent back to the module as a new value.
                if (fromUser) {
                    indicatorSeekBar.updateTextview(progress);
                    if (mBeautyModule != null) {
                        mBeautyModule.seekBarProgressChanged(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rvTabs = mParentView.findViewById(R.id.tabs);
        rvTabs.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        rvTabs.addItemDecoration(new SpaceItemDecoration(0));
        // Built before the tab adapter because the tab labels come from the module, and its item
        // listener is set before its adapter is attached to the list.
        mBeautyModule = new BeautyModule(mContext);
        mBeautyModule.setItemListener(new BeautyItemAdapter.ClickItemListener() {
            @Override
            public void onClick(int position,int tab,@Nullable BeautyItem item) {
                // Item 0 of tab 3 (no filter) hides the bar; INVISIBLE keeps its space so the rows
                // below do not shift.
                if(tab == 3&&position==0){
                    indicatorSeekBar.setVisibility(View.INVISIBLE);
                }
                else{
                   indicatorSeekBar.setVisibility(View.VISIBLE);
                    if(item!=null){
                        indicatorSeekBar.getSeekBar().setProgress(item.progress);
                        indicatorSeekBar.updateTextview(item.progress);

                    }
                }
            }
        });
        //设置TabAdapter
        tabAdapter = new BeautyTabAdapter(mBeautyModule.getTabStrings(), mContext);
        rvTabs.setAdapter(tabAdapter);
        tabAdapter.setClickBeautyListener(new BeautyTabAdapter.ClickBeautyListener() {
            @Override
            public void onClick(int position) {
                if (mBeautyModule != null) {
                    mBeautyModule.setSelectTab(position);
                    // rvItems is assigned further down, but this callback only runs on a later
                    // click, by which time it is set.
                    rvItems.setAdapter(mBeautyModule.getAdapter());

                }
            }
        });
        rvItems = mParentView.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置LinearLayoutManager的方向
        rvItems.setLayoutManager(layoutManager);
        // 15 dp is converted to pixels so the spacing between items is the same on every screen
        // density.
        rvItems.addItemDecoration(new BeautyItemDecoration(STUtils.dip2px(mContext, 15f)));
        rvItems.setAdapter(mBeautyModule.getAdapter());

        vReset = mParentView.findViewById(R.id.reset);
        vReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //reset value
                if(mBeautyModule!=null) {
                    mBeautyModule.reset();
                }
            }
        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, which builds the dialog with this
        // theme.
        setStyle(STYLE_NORMAL, R.style.dialog);
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout params are not applied, so the window size is set
        // in onStart instead.
        return inflater.inflate(R.layout.dialog_beauty, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 设置弹出位置
         */
        setWindowAttr(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields must be set before initView runs, since it looks up views in mParentView and
        // passes mContext to the module and adapters.
        mContext = getActivity();
        mParentView = view;

        initView();
    }

    public void setWindowAttr(int gravity, int width, int height) {
        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog, so there is no window
        // to adjust.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();

        window.setGravity(gravity);

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = width;

        layoutParams.height = height;

        // No dimming, so the content behind the dialog stays fully visible while values change.
        layoutParams.dimAmount = 0.0f;

        window.setAttributes(layoutParams);

        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }
}
