/*
 * One gift history entry built from JSON; itemPic stays null here.
 */
package entity;

import org.json.JSONObject;

/**
 * 礼物历史记录
 */
public class GiftHistoryItem {
    public int itemId;
    public int count;
    public String itemPic;

    public GiftHistoryItem(JSONObject obj) {
        // optInt gives 0 for a missing key. count is read from itemQuantity.
        itemId = obj.optInt("itemId");
        count = obj.optInt("itemQuantity");
    }
}
