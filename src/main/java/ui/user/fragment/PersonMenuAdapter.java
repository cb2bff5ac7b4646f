/*
 * Shows a list of PersonMenuTab items as a grid of icon-and-name cells and turns a tap on a cell
 * into a screen launch. MyFragment builds one adapter per grid over a sublist. onBindViewHolder
 * stores each tab in its cell's tag, and every clickable cell shares the single itemClick
 * listener, which reads the tab back from the tag to pick the target.
 */
package ui.user.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import entity.PersonMenuTab;

import image.ImageLoader;

import logging.Logger;

import java.util.List;

import ui.WebViewActivity;
import ui.image.GlideUtilsKt;
import ui.main.AboutActivity;
import ui.main.SetActivity;
import ui.room.BeautySetActivity;

public class PersonMenuAdapter extends RecyclerView.Adapter<PersonMenuAdapter.MenuViewHolder> {

    /**
     * Kept as given; getItemCount and onBindViewHolder index into it directly.
     */
    List<PersonMenuTab> menuTabs;
    Activity context;

    public PersonMenuAdapter(List<PersonMenuTab> menuTabs, Activity context) {
        this.menuTabs = menuTabs;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return menuTabs.size();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_menu, parent, false);
        return new MenuViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        PersonMenuTab menuTab = menuTabs.get(position);
        holder.nameView.setText(menuTab.getTabName());

        String tabIcon = menuTab.getTabIcon();
        Logger.infoWithDefaultTag("tabIcon: " + tabIcon);
        // Holders are recycled, so a tab without an icon must clear the image, or the previous
        // tab's icon would remain.
        if (!TextUtils.isEmpty(tabIcon)) {
            ImageLoader.load(context, tabIcon, holder.logoView);
        } else {
            GlideUtilsKt.clearImage(holder.logoView);
        }
        // Likewise, a tab with empty click text has its listener removed, so a recycled cell
        // cannot launch the previous tab's target.
        if (!TextUtils.isEmpty(menuTab.getTabClick())) {
            holder.itemView.setTag(menuTab);
            holder.itemView.setOnClickListener(itemClick);
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    // Built-in screens are opened by key, anything else is treated as a web page URL
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cells without a tab tag are ignored.
            if (view.getTag() == null) return;
            PersonMenuTab menuTab = (PersonMenuTab) view.getTag();

            // Keys are matched exactly and case-sensitively. For example, "Setting" opens
            // SetActivity, but "setting" goes to the web view as a URL, with the tab name as the
            // title.
            if (menuTab.getTabClick().equals("Setting")) {
                SetActivity.launch(context);
            } else if (menuTab.getTabClick().equals("About")) {
                AboutActivity.launch(context);
            } else if (menuTab.getTabClick().equals("Beauty")) {
                BeautySetActivity.start(context);
            } else {
                WebViewActivity.start(context, menuTab.getTabName(), menuTab.getTabClick());
            }
        }
    };

    class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_menu_logo);
            nameView = itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
