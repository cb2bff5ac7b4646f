package entity;

import java.io.Serializable;

/**
 * 登陆信息
 */
public class LoginInfoBean implements Serializable {
	/**
	 * Fixed so stored serialized instances still load. Changing it, or renaming fields, breaks
	 * reading old data.
	 */
	private static final long serialVersionUID = 6689809918707366094L;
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

	public void setChannel(String str) {
		Channel = str;
	}

	public void setHDSerial(String str) {
		HDSerial = str;
	}

	public void setIMEI(String str) {
		IMEI = str;
	}

	/**
	 * Setters store values as given, with no checks. Serialized state follows these field names
	 * exactly.
	 */
	public void setLoginType( int i ) {
		LoginType = i;
	}

	public void setPassword( String str ) {
		Password = str;
	}

	public void setServerType( String str ) {
		ServerType = str;
	}

	public void setTime( long l ) {
		Time = l;
	}

	public void setUser( String str ) {
		User = str;
	}

}
