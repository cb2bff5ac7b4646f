/*
 * Shows an album as a RecyclerView of photos, each row bound from a PhotoItem in an in-memory
 * list. Tapping a photo opens a PhotoMenuDialog for that row's position with three actions: move
 * earlier, move later or delete. Each action edits list in place, calls notifyDataSetChanged so
 * every row rebinds with its new index, and sets isChanged. Callers read isChanged to learn
 * whether the album was edited.
 */
package ui.user.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import entity.PhotoItem;

import global.ToastUtil;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ui.image.GlideUtilsKt;
import ui.user.dialog.BaseItemDialog;

public class PersonAlbumAdapter extends RecyclerView.Adapter<PersonAlbumAdapter.PhotoViewHolder> {
    /**
     * getList returns this same list, so edits made through that reference skip
     * notifyDataSetChanged and leave isChanged unchanged.
     */
    List<PhotoItem> list = new ArrayList<>();
    Context context;
    boolean isChanged;

    public PersonAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inserting at a position marks the album changed; the append overload below leaves isChanged
     * alone.
     */
    public void addPhoto(int position, PhotoItem item) {
        list.add(position, item);
        isChanged = true;
        notifyDataSetChanged();
    }

    public void addPhoto(PhotoItem item) {
        list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<PhotoItem> getList() {
        return list;
    }

    public boolean isChanged() {
        return isChanged;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder photoViewHolder, int i) {
        photoViewHolder.bindItem(i, list.get(i));
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_person_album, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PhotoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_album_item);
        }

        /**
         * position is the adapter index at bind time. Each menu edit calls notifyDataSetChanged,
         * which rebinds the rows with their new indexes.
         */
        void bindItem(int position, PhotoItem item) {
            if (item == null) {
                return;
            }
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoader.loadImage(context, item.imageUrl, imageView);
            } else {
                // Clearing stops a recycled view from showing the previous row's image when this
                // item has no URL.
                GlideUtilsKt.clearImage(imageView);
            }
            imageView.setOnClickListener((view) -> {
                new PhotoMenuDialog(context, position).showMenu();
            });
        }
    }

    class PhotoMenuDialog extends BaseItemDialog {
        int position;
        String[] items;

        public PhotoMenuDialog(Context context, int position) {
            super(context);
            this.position = position;
            // This order sets the indexes that onItemClick switches on: 0 moves earlier, 1 moves
            // later and 2 deletes.
            int[] resIds = {R.string.photo_to_pre, R.string.photo_to_next, R.string.photo_delete};
            items = new String[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                items[i] = context.getString(resIds[i]);
            }
        }

        @Override
        public void onItemClick(int which) {
            PhotoItem item;
            switch (which) {
                case 0:
                    if (position != 0) {
                        // The post-decrement removes the item at its old index and inserts it one
                        // place earlier; for example, the item at index 2 moves to index 1 and
                        // swaps with its neighbour.
                        item = list.remove(position--);
                        list.add(position, item);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastResource(R.string.photo_to_pre_fail);
                        return;
                    }
                    break;
                case 1:
                    // The last row can't move later, so the toast shows instead, and the early
                    // return leaves isChanged as it was.
                    if (position != getItemCount() - 1) {
                        item = list.remove(position++);
                        list.add(position, item);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastResource(R.string.photo_to_next_fail);
                        return;
                    }
                    break;
                case 2:
                    list.remove(position);
                    notifyDataSetChanged();
                    break;
                default:
                    dismiss();
                    return;
            }
            // Reached by a move or a delete; a move refused at either end returned above.
            isChanged = true;
        }

        @Override
        public MenuInfo buildMenu() {
            MenuInfo menu = new MenuInfo();
            menu.title = context.getString(R.string.photo_do);
            menu.items = items;
            return menu;
        }

        public void showMenu(){
            super.show();
        }
    }
}
