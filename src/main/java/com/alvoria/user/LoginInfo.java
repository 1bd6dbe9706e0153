/*
 * Holds one account's login data with plain getters and setters; the constructor fills every field
 * except version.
 */
package com.alvoria.user;

/**
 * One signed-in account: the account name (nick), the OAuth token and secret the requests are
 * signed with, the login id (avatar), the refresh token (extra), the expiry (timestamp) and the
 * token version; user_login stores it.
 */
public class LoginInfo {
	/**
	 * -1 means no uid has been set.
	 */
	private int uid = -1;
	private String token;
	private String secret;
	private String nick;
	private String avatar;
	private String extra;
	private long timestamp;
	private String version;

	public LoginInfo() {
	}

	public LoginInfo(int uid, String account, String token, String secret, String loginId,
			long timestamp, String refresh) {
		this.uid = uid;
		// The account name is stored as nick, so getAccount and getNick return the same value.
		this.nick = account;
		this.token = token;
		this.secret = secret;
		// The login id goes into the avatar field, so getAvatar returns it.
		this.avatar = loginId;
		this.timestamp = timestamp;
		// The refresh token goes into extra, so getExtra returns it.
		this.extra = refresh;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAccount() {
		return nick;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
