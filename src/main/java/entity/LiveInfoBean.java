/*
 * Describes one live room or broadcaster. It is filled either by Gson, with headImg and
 * lrFronecover mapped through SerializedName, or by the JSONObject constructor. It chooses a room
 * server address from the global network type and picks a cover or head image. Equality compares
 * idx and consumeLevel, while hashCode uses idx alone. clone returns a shallow copy.
 */
package entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import global.AppGlobals;

import org.json.JSONObject;

/**
 * 直播信息
 */
public class LiveInfoBean implements Cloneable {
	public int lrId;
	public int type;
	public int idx;
	public String userName;
	/**
	 * The Gson key headImg is the same key the JSON constructor reads.
	 */
	@SerializedName("headImg")
	public String imgHeadUrl;
	@SerializedName("lrFronecover")
	public String imgCoverUrl;
	public int vipLevel;
	public int consumeLevel;
	public int charmLevel;
	public long lrStartTime;
	public String lrTitle;
	public String lrLocation;
	public long todayLoveliness;
	public int onlineUserNum;
	public int roomId;
	public String roomName;
	public boolean hasRoomPwd;
	public String roomPwd;
	public String pushUrl;
	public String playUrl;
	public boolean isHotOne;
	public String rsIP;
	public int rsPort;
	public String wtRsIP;
	public int wtRsPort;
	public String ydIp;
	public String bgpIp;
	public int familyLevel;
	public int tagId;
	public String tagName;
	public boolean isLiving;

	public LiveInfoBean() {

	}

	/**
	 * Every key is read with an opt method, so missing keys give 0, false or an empty string
	 * instead of throwing.
	 */
	public LiveInfoBean(JSONObject obj) {
		lrId = obj.optInt("lrId");
		type = obj.optInt("type");
		idx = obj.optInt("idx");
		userName = obj.optString("userName");
		imgHeadUrl = obj.optString("headImg");
		imgCoverUrl = obj.optString("lrFronecover");
		vipLevel = obj.optInt("vipLevel");
		consumeLevel = obj.optInt("consumeLevel");
		charmLevel = obj.optInt("charmLevel");
		lrStartTime = obj.optLong("lrStartTime");
		lrTitle = obj.optString("lrTitle");
		lrLocation = obj.optString("lrLocation");
		todayLoveliness = obj.optLong("todayLoveliness");
		onlineUserNum = obj.optInt("onlineUserNum");
		roomId = obj.optInt("roomId");
		roomName = obj.optString("roomName");
		hasRoomPwd = obj.optBoolean("hasRoomPwd");
		roomPwd = obj.optString("roomPwd");
		pushUrl = obj.optString("pushUrl");
		playUrl = obj.optString("playUrl");
		isHotOne = obj.optBoolean("isHotOne");
		rsIP = obj.optString("rsIP");
		rsPort = obj.optInt("rsPort");
		wtRsIP = obj.optString("wtRsIP");
		wtRsPort = obj.optInt("wtRsPort");
		ydIp = obj.optString("ydIp");
		bgpIp = obj.optString("bgpIp");
		familyLevel = obj.optInt("familyLevel");
		tagId = obj.optInt("tagId");
		tagName = obj.optString("tagName");
		// isLiving defaults to true when the key is missing, while hasRoomPwd and isHotOne default
		// to false.
		isLiving = obj.optBoolean("isLiving", true);
	}

	/**
	 * Shallow copy from Object.clone, so references such as strings are shared. Since the class
	 * implements Cloneable, the catch is not expected to run; if it does, the method returns this.
	 */
	public LiveInfoBean clone() {
		LiveInfoBean obj = null;
		try {
			obj = (LiveInfoBean)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			obj = this;
		}
		return obj;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LiveInfoBean)) return false;
		LiveInfoBean another = (LiveInfoBean) o;
		// Equal only when both idx and consumeLevel match. This stays consistent with hashCode,
		// because equal beans always share idx.
		return idx == another.idx && consumeLevel == another.consumeLevel;
	}

	/**
	 * Prefers the cover image, then the head image, and skips any value that is empty or starts
	 * with "null". For example, cover "null" and head "a.jpg" return "a.jpg". If both are skipped,
	 * the result is null.
	 */
	public String getImgUrl() {
		if (!TextUtils.isEmpty(imgCoverUrl) && !imgCoverUrl.startsWith("null")) {
			return imgCoverUrl;
		}
		if (!TextUtils.isEmpty(imgHeadUrl) && !imgHeadUrl.startsWith("null")) {
			return imgHeadUrl;
		}
		return null;
	}

	/**
	 * Maps AppGlobals.networkType to an address: 2 gives wtRsIP, 3 gives ydIp, 4 gives bgpIp, and
	 * any other value gives rsIP. Every case returns, so none falls through.
	 */
	public String getRoomServerIp() {
		switch (AppGlobals.networkType) {
			case 2://wt
				return wtRsIP;
			case 3://yd
				return ydIp;
			case 4://bgp
				return bgpIp;
		}
		return rsIP;
	}

	/**
	 * Only type 2 has its own port; types 3 and 4 pair their own IP with rsPort.
	 */
	public int getRoomServerPort() {
		if (AppGlobals.networkType == 2) {
			return wtRsPort;
		}
		return rsPort;
	}

	@Override
	public int hashCode() {
		// For example, idx 10 gives 639. Int addition wraps around for an idx near
		// Integer.MAX_VALUE.
		return 629 + idx;
	}

	@Override
	public String toString() {
		return "LiveInfoBean{" +
				"lrId=" + lrId +
				", type=" + type +
				", idx=" + idx +
				", userName='" + userName + '\'' +
				", imgHeadUrl='" + imgHeadUrl + '\'' +
				", imgCoverUrl='" + imgCoverUrl + '\'' +
				", vipLevel=" + vipLevel +
				", consumeLevel=" + consumeLevel +
				", charmLevel=" + charmLevel +
				", lrStartTime=" + lrStartTime +
				", lrTitle='" + lrTitle + '\'' +
				", lrLocation='" + lrLocation + '\'' +
				", todayLoveliness=" + todayLoveliness +
				", onlineUserNum=" + onlineUserNum +
				", roomId=" + roomId +
				", roomName='" + roomName + '\'' +
				", hasRoomPwd=" + hasRoomPwd +
				", roomPwd='" + roomPwd + '\'' +
				", pushUrl='" + pushUrl + '\'' +
				", playUrl='" + playUrl + '\'' +
				", isHotOne=" + isHotOne +
				", rsIP='" + rsIP + '\'' +
				", rsPort=" + rsPort +
				", wtRsIP='" + wtRsIP + '\'' +
				", wtRsPort=" + wtRsPort +
				", ydIp='" + ydIp + '\'' +
				", bgpIp='" + bgpIp + '\'' +
				", familyLevel=" + familyLevel +
				", tagId=" + tagId +
				", tagName='" + tagName + '\'' +
				'}';
	}
}
