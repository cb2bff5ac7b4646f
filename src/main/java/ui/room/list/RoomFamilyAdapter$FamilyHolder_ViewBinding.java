/*
 * Looks up the four views of a family-list row and assigns them to a
 * RoomFamilyAdapter.FamilyHolder. On unbind it nulls them, so the holder no longer references the
 * row.
 */
package ui.room.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.SelectableRoundedImageView;

public class RoomFamilyAdapter$FamilyHolder_ViewBinding implements Unbinder {
    private RoomFamilyAdapter.FamilyHolder target;

    @UiThread
    public RoomFamilyAdapter$FamilyHolder_ViewBinding(RoomFamilyAdapter.FamilyHolder target, View source) {
        // The target is kept so that unbind can later clear the same holder's fields.
        this.target = target;

        // Each lookup throws if the layout lacks that id or the view has another type. The title
        // id comes from com.brasarix.R, not the app's R.
        target.vCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'vCover'", SelectableRoundedImageView.class);
        target.vNick = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'vNick'", TextView.class);
        target.vNumber = Utils.findRequiredViewAsType(source, R.id.numbers, "field 'vNumber'", TextView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, com.brasarix.R.id.title, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomFamilyAdapter.FamilyHolder target = this.target;
        // Unbind works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vCover = null;
        target.vNick = null;
        target.vNumber = null;
        target.vTitle = null;
    }
}
