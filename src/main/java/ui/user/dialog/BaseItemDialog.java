/*
 * Shows a dialog of plain text choices. onCreate sets the layout, then setupViews asks the
 * subclass's buildMenu for a title and labels and adds one clickable TextView per label to the
 * content layout. Each item view carries its index as a tag, so the shared onClick can tell the
 * cancel view from an item and pass that index to onItemClick; the cancel view runs onCancel
 * instead. Every click, on an item or on cancel, then dismisses the dialog.
 */
package ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.util.PixValue;

/**
 * 纯文字的简单菜单选择器
 */
public abstract class BaseItemDialog extends Dialog implements View.OnClickListener {

    public class MenuInfo{
        public String title;
        public String[] items;
    }
    /**
     * Filled by buildMenu inside setupViews, so it stays null until onCreate has run.
     */
    MenuInfo menu;
    TextView titleView,cancelView;
    LinearLayout contentLayout;
    /**
     * One view per label, in menu order; stays null when buildMenu gives no menu or no items, so
     * check it before indexing.
     */
    public TextView[] itemViews;
    Context context;

    public BaseItemDialog(Context ctx) {
        super(ctx,R.style.ShareDialog);
        context = ctx;
    }


    public void onCancel(){

    }

    /**
     * findViewById only finds views after setContentView, which is why onCreate calls this last.
     */
    void setupViews(){
        titleView = findViewById(com.ralmetia.R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(this);
        menu = buildMenu();
        if (menu!=null){
            if (!TextUtils.isEmpty(menu.title)){
                titleView.setText(menu.title);
            }
            // With no items the title still shows and only cancel can be clicked.
            if (menu.items == null || menu.items.length<1)return;
            int count = menu.items.length;
            contentLayout = findViewById(R.id.ly_content);
            itemViews = new TextView[count];
            int padding = PixValue.dip.valueOf(10.0F);
            for (int i=0;i<count;i++){
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setTextColor(0xff1caaf1);
                tv.setTextSize(18);
                tv.setText(menu.items[i]);
                tv.setPadding(padding,padding,padding,padding);
                contentLayout.addView(tv,textParams);
                // onClick unboxes this tag; for example, the third label gets tag 2, and a click
                // on it calls onItemClick(2).
                tv.setTag(i);
                tv.setOnClickListener(this);
                itemViews[i] = tv;
            }

        }
    }

    public abstract void onItemClick(int index);
    public abstract MenuInfo buildMenu();

    @Override
    public void onClick(View v) {
        if (v==cancelView){
            onCancel();
        }else {
            int index = (int) v.getTag();
            onItemClick(index);
        }
        // dismiss runs after the callback, so a subclass can still use the dialog's state inside
        // onItemClick or onCancel.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_items);
        setupViews();
    }
}
