/*
 * Serializable bean with getters and setters for login details: channel, device identifiers, login
 * type, password, server type, time and user.
 */
package entity;

import java.io.Serializable;

/**
 * 登陆信息
 */
public class LoginInfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized forms stay readable after compatible class changes;
	 * changing it makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 6689809918707366094L;
	/**
	 * Fields are package-private and start with capitals, so the setters assign them without this,
	 * because the parameter names differ in case.
	 */
	String Channel;
	String IMEI;
	String HDSerial;
	int LoginType;
	String Password;
	String ServerType;
	long Time;
	String User;

	public String getChannel() {
		return Channel;
	}

	public String getHDSerial() {
		return HDSerial;
	}

	public String getIMEI() {
		return IMEI;
	}

	public int getLoginType() {
		return LoginType;
	}

	public String getPassword() {
		return Password;
	}

	public String getServerType() {
		return ServerType;
	}

	public long getTime() {
		return Time;
	}

	public String getUser() {
		return User;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	public void setHDSerial(String hdSerial) {
		HDSerial = hdSerial;
	}

	public void setIMEI(String imei) {
		IMEI = imei;
	}

	public void setLoginType( int loginType ) {
		LoginType = loginType;
	}

	public void setPassword( String password ) {
		Password = password;
	}

	public void setServerType( String serverType ) {
		ServerType = serverType;
	}

	public void setTime( long time ) {
		Time = time;
	}

	public void setUser( String user ) {
		User = user;
	}

}
