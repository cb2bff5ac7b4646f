/*
 * UserInfo extended with rank levels, talk status and a welcome message, all read from the same
 * JSON object.
 */
package entity;

import org.json.JSONObject;

/**
 * 房间用户信息
 */
public class RoomUserInfo extends UserInfo {
    public int rankLevels;
    public int talkStatus;
    public String welcomMessage;

    public RoomUserInfo(JSONObject o) {
        // The superclass constructor parses the base fields from o first. Missing extra keys
        // become 0 or an empty string.
        super(o);
        rankLevels = o.optInt("rankLevels");
        talkStatus = o.optInt("talkStatus");
        welcomMessage = o.optString("welcomMessage");
    }
}
