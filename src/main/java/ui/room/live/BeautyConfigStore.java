/*
 * Stores the shared SenseRender's beauty values as JSON in the "st_beauty" preferences, together
 * with a format version, and feeds them back into SenseRender when it is initialised.
 */
package ui.room.live;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brasarix.FileUtils;
import com.brasarix.STBeautyValue;
import com.brasarix.SenseRender;

import common.util.PrefsUtil;

public class BeautyConfigStore {

    public static void saveConfig() {
        STBeautyValue value = SenseRender.get().getBeautyValue();
        Gson gson = new Gson();
        String data = gson.toJson(value);
        PrefsUtil.putInt("st_beauty", "version", 2);
        PrefsUtil.putString("st_beauty", "values", data);
        // This runs after the values are read out, because destroying the render handle here ties
        // saving to stopping the stream.
        SenseRender.get().destroyHandle();
    }

    public static void loadConfig(Context context) {
        String config = PrefsUtil.getString("st_beauty", "values", null);
        int version = PrefsUtil.getInt("st_beauty", "version", 0);
        STBeautyValue value;
        // A missing entry or any version other than 2 skips parsing. SenseRender then starts from
        // default values, and the stored files are cleared.
        if (TextUtils.isEmpty(config) || version != 2) {
            value = new STBeautyValue();
            FileUtils.clearStoreFiles(context);
        } else {
            Gson gson = new Gson();
            value = gson.fromJson(config, STBeautyValue.class);
        }
        SenseRender.get().init(context, value);
    }
}
