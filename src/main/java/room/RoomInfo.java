/*
 * Tracks who is in one room: viewers sit in userMap keyed by idx, and the anchor is held apart in
 * anchorInfo and found through RoomGlobals.anchorIdx.
 */
package room;

import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import entity.RoomUserInfo;
import entity.UserInfo;

public class RoomInfo extends LiveData<RoomInfo> {
    public int roomId; //房间ID
    public UserInfo anchorInfo; //主播
    public SparseArray<UserInfo> userMap = new SparseArray<>();

    public boolean addUser(RoomUserInfo roomUserInfo) {
        // A duplicate idx keeps the first entry and returns false, so the map is never
        // overwritten.
        UserInfo userInfo = userMap.get(roomUserInfo.idx);
        if (userInfo == null) {
            userMap.put(roomUserInfo.idx, roomUserInfo);
            return true;
        } else {
            return false;
        }
    }

    public UserInfo getUser(int idx) {
        if (idx == RoomGlobals.anchorIdx) {
            return anchorInfo;
        } else if (idx > 0) {
            return userMap.get(idx);//这个有可能为空
        } else {
            return null;
        }
    }

    /**
     * @param idx 需要移除的用户ID
     * @return 被移除的用户，没有则为null
     */
    public UserInfo removeUser(int idx) {
        // For the anchor's idx this returns anchorInfo but only deletes from userMap, so
        // anchorInfo stays set.
        UserInfo userInfo = getUser(idx);
        if (userInfo != null) {
            userMap.delete(idx);
        }
        return userInfo;
    }
}
