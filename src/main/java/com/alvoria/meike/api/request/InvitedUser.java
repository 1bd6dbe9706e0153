package com.alvoria.meike.api.request;

/**
 * A user who invited the current user, as InviteMeRequest lists them; selected is 1 while the row
 * is ticked.
 */
public class InvitedUser {
	public int uid;
	public int faceid;
	public String name;
	public int type;
	public String logo;
	public int isfriend;
	public int selected = 1;

	public InvitedUser(int uid, int faceid, String name, int type, String logo, int isfriend) {
		this.uid = uid;
		this.faceid = faceid;
		this.name = name;
		this.type = type;
		this.logo = logo;
		this.isfriend = isfriend;
	}
}
