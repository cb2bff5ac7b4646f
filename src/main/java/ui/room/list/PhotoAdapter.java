/*
 * Shows a list of photos where tapping one marks it as the single selected row. Each holder loads
 * its item's image or clears it, and paints a highlight background when its position equals the
 * adapter-wide selectPos. Its click handler moves selectPos and refreshes both the old and the new
 * row, so only one row shows the highlight. Callers read the choice through isSelected and
 * getSelectItem.
 */
package ui.room.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.mixiu.naixi.R;

import entity.PhotoItem;

import image.ImageLoader;

import java.util.List;

import ui.list.MRecyclerAdapter;
import ui.list.MRecyclerHolder;
import ui.image.GlideUtilsKt;

public class PhotoAdapter extends MRecyclerAdapter<PhotoItem> {

    /**
     * -1 means nothing is selected; only a photo tap changes it.
     */
    int selectPos = -1;


    public PhotoAdapter(Context context, List<PhotoItem> list) {
        super(context, list,R.layout.item_photo);
    }

    @Override
    public MRecyclerHolder getHolder(View view, int viewType) {
        return new PhotoHolder(view);
    }


    class PhotoHolder extends MRecyclerHolder<PhotoItem>{

        @BindView(R.id.iv_album_item)
        ImageView image;

        int position;

        public PhotoHolder(View view) {
            super(view);
        }

        @Override
        public void setData(PhotoItem data, int position) {

            if(data!=null){
                if(!TextUtils.isEmpty(data.imageUrl)){
                    ImageLoader.loadImage(mContext,data.imageUrl,image);
                }else{
                    // A recycled row does not keep the photo of the item it showed before.
                    GlideUtilsKt.clearImage(image);
                }

                this.position=position;

                if(position==selectPos){
                    itemView.setBackgroundResource(R.drawable.shape_pink_phtot_sel);
                }else{
                    itemView.setBackground(null);
                }

                // The listener captures this bind's position. E.g. tapping row 3 while row 1 was
                // selected sets selectPos to 3 and rebinds rows 1 and 3.
                image.setOnClickListener(v->{
                    int pos=selectPos;
                    selectPos=position;
                    if(pos>=0)notifyItemChanged(pos);
                    notifyItemChanged(selectPos);
                });
            }else{
                GlideUtilsKt.clearImage(image);
            }
        }



    }

    /**
     * Check isSelected first: with selectPos at -1 or past the end, list.get throws.
     */
    public PhotoItem getSelectItem(){
        return list.get(selectPos);
    }
    public boolean isSelected(){
        return selectPos>=0&&selectPos<list.size();
    }


}
