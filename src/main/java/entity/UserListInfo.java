/*
 * Adds a userSign string, read from JSON after UserInfo's own fields.
 */
package entity;

import org.json.JSONObject;

public class UserListInfo extends UserInfo {

    //签名
    public String userSign;

    public UserListInfo(JSONObject object) {
        super(object);
        this.userSign = object.optString("userSign");
    }
}
