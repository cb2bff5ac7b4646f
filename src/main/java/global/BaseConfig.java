/*
 * Fetches the server config object and the gift catalogue when load is called, then answers
 * lookups from the config object. The two requests run independently and in no fixed order; until
 * the config reply arrives, every getter reads an empty object and returns its fallback. The gift
 * reply fills the lists and maps in RoomGlobals rather than any state held here. Large files are
 * cached under the app's cache directory and downloaded on AppStatus.executor the first time they
 * are requested.
 */
package global;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import entity.GiftHeadItem;
import entity.GiftItem;
import entity.GiftSendItem;
import entity.VipEnterItem;
import logging.Logger;
import net.ApiUrls;
import net.DataGet;
import room.RoomGlobals;

/**
 * The server's configuration (web page addresses, rank pages, placeholders, titles, level badges,
 * share texts) and its gift catalogue (into RoomGlobals), loaded at start, and a cache of large
 * files (animations, sounds).
 */
public class BaseConfig {
    /**
     * Starts empty and is replaced whole, never merged, so a failed or dataless reply keeps the
     * previous object.
     */
    private static JSONObject config = new JSONObject();

    public static void load() {
        DataGet.getJsonObject(ApiUrls.getConfigUrl()).subscribe(res -> {
            JSONObject data = ApiUrls.parseData(res);
            if (data != null) {
                config = data;
            }
        }, Logger::printException);
        DataGet.getJsonObject(ApiUrls.giftListUrl()).subscribe(res -> {
            JSONObject data = ApiUrls.parseData(res);
            if (data == null) {
                return;
            }
            Gson gson = new Gson();
            // Each catalogue section arrives as JSON text inside data and is read by Gson as an
            // array, then copied into a resizable list.
            RoomGlobals.giftHeadItems = new ArrayList<>(Arrays.asList(gson.fromJson(data.optString("giftHeadItems"), GiftHeadItem[].class)));
            RoomGlobals.giftSendItems = new ArrayList<>(Arrays.asList(gson.fromJson(data.optString("giftSendItems"), GiftSendItem[].class)));
            RoomGlobals.giftItems = new ArrayList<>(Arrays.asList(gson.fromJson(data.optString("giftItems"), GiftItem[].class)));
            // Both maps are cleared and refilled from the new arrays; with a duplicate itemId
            // here, or a duplicate ranklevel below, the later entry wins.
            RoomGlobals.giftMap.clear();
            for (GiftItem item : RoomGlobals.giftItems) {
                RoomGlobals.giftMap.put(item.itemId, item);
            }
            RoomGlobals.vipEnterMap.clear();
            for (VipEnterItem item : gson.fromJson(data.optString("vipEnterItems"), VipEnterItem[].class)) {
                RoomGlobals.vipEnterMap.put(item.ranklevel, item);
            }
        }, Logger::printException);
    }

    public static JSONObject getConfig() {
        return config;
    }

    /**
     * The name of the title with the given id, or "".
     */
    public static String getAppellation(String id) {
        JSONArray list = config.optJSONArray("appellations");
        // Entries are scanned in order and the first matching one wins; entries that are not
        // objects are skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && id.equals(item.optString("appellation"))) {
                return item.optString("name");
            }
        }
        return "";
    }

    public static String getShareInfo(boolean isAnchor) {
        JSONObject share = config.optJSONObject("shareInfo");
        return share == null ? "" : share.optString(isAnchor ? "anchor" : "user");
    }

    /**
     * The downloaded copy of a large file, or null while it is not there yet; a missing copy is
     * fetched in the background for the next time.
     */
    public static File getCachedLargeFile(String url) {
        // The name is the URL's hash in hex, so a hash of -1 gives large_ffffffff.
        File file = new File(AppStatus.app.getCacheDir(), "large_" + Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file;
        }
        AppStatus.executor.execute(() -> {
            // The download goes to a .part file that is renamed only after the whole stream is
            // copied, so exists() above never sees a half-written file; a failed copy deletes the
            // part file, and a later call tries again.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Logger.printException(e);
                part.delete();
                return;
            }
            part.renameTo(file);
        });
        return null;
    }
}
