/*
 * Models the signed-in user. It holds the account fields, the login, and the list of faces. The
 * current face type selects one face, and most getters are aliases that look it up by type or id
 * in that list. The fromJson methods read the account and its faces from separate JSON objects,
 * and every lookup returns null or -1 when no face matches. FaceInfo adds the birthday and a
 * one-step undo for a logo or cover that is still uploading.
 */
package com.alvoria.user;

import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.set.userapi.ConfigStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the account (uid, name, city), its login, and its faces (the normal face and
 * at most one fake-name face), one of which is current.
 */
public class User {
	/**
	 * -1 until a uid is set or read from JSON.
	 */
	int uid = -1;
	String name;
	public String cityName;
	private LoginInfo loginInfo;
	private String orient;
	private int inviteNum;
	/**
	 * The current face is normal until setFaceType changes it.
	 */
	private FaceType faceType = FaceType.NORMAL;
	/**
	 * The getters return this list itself, so callers that add or remove faces change the user
	 * directly.
	 */
	private final ArrayList<FaceInfo> faceInfos = new ArrayList<FaceInfo>();

	/**
	 * fromJson does not fill faces; missing keys give uid -1, null strings and an invite count of
	 * 0.
	 */
	public static User fromJson(JSONObject json, boolean isSelf) {
		User user = new User();
		user.uid = json.optInt("uid", -1);
		user.name = json.optString("name", null);
		user.cityName = json.optString("city", null);
		user.orient = json.optString("orient", null);
		user.inviteNum = json.optInt("invitenum", 0);
		return user;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	/**
	 * Only the presence of a LoginInfo counts; its token is not checked.
	 */
	public boolean isLoggedIn() {
		return loginInfo != null;
	}

	/** "0" until the new user has been through the welcome guide. */
	public String getOrient() {
		return orient;
	}

	public void setOrient(String orient) {
		this.orient = orient;
	}

	public boolean isOrientUnset() {
		// A null orient is not "0", so this returns false.
		return "0".equals(orient);
	}

	public int getInviteNum() {
		return inviteNum;
	}

	/**
	 * Every user gets the same store instance.
	 */
	public ConfigStore getSettings() {
		return ConfigStore.getInstance();
	}

	public List<FaceInfo> getFaceInfos() {
		return faceInfos;
	}

	public List<FaceInfo> getFaceList() {
		return faceInfos;
	}

	/**
	 * isMaskEnabled and isOnlyOnline both return this same test.
	 */
	public boolean hasMultipleFaces() {
		return faceInfos.size() > 1;
	}

	public boolean isMaskEnabled() {
		return hasMultipleFaces();
	}

	public boolean isOnlyOnline() {
		return hasMultipleFaces();
	}

	public FaceType getFaceType() {
		return faceType;
	}

	public FaceType getCurrentFaceType() {
		return faceType;
	}

	public void setFaceType(FaceType faceType) {
		this.faceType = faceType;
	}

	/** The face friends can be moved to: the one that is not current. */
	public FaceType getMoveFaceId() {
		return Friend.flipType(faceType);
	}

	/**
	 * Linear scan; the first face of that type wins, and null means none.
	 */
	public FaceInfo getFaceInfoByType(FaceType type) {
		for (FaceInfo face : faceInfos) {
			if (face.getType() == type) {
				return face;
			}
		}
		return null;
	}

	public FaceInfo getFaceIdOf(FaceType type) {
		return getFaceInfoByType(type);
	}

	/**
	 * Compares face ids, not account uids; returns null when no face has the id.
	 */
	public FaceInfo getFace(int faceId) {
		for (FaceInfo face : faceInfos) {
			if (face.getFaceId() == faceId) {
				return face;
			}
		}
		return null;
	}

	public FaceType findFace(int faceId) {
		FaceInfo face = getFace(faceId);
		return face == null ? null : face.getType();
	}

	public FaceType getFaceTypeById(int faceId) {
		return findFace(faceId);
	}

	/**
	 * Null when the current type has no face in the list, e.g. FAKE_NAME_A with only a normal face
	 * loaded.
	 */
	public FaceInfo getCurrentFaceInfo() {
		return getFaceInfoByType(faceType);
	}

	public FaceInfo getActor() {
		return getCurrentFaceInfo();
	}

	public FaceInfo getCurrentActor() {
		return getCurrentFaceInfo();
	}

	public FaceInfo getProfile() {
		return getCurrentFaceInfo();
	}

	public FaceInfo getNormalFaceInfo() {
		return getFaceInfoByType(FaceType.NORMAL);
	}

	public FaceInfo getFaceInfo() {
		return getNormalFaceInfo();
	}

	public FaceInfo getMainActor() {
		return getNormalFaceInfo();
	}

	public FaceInfo getNormalActor() {
		return getNormalFaceInfo();
	}

	public FaceInfo getPrimaryFace() {
		return getNormalFaceInfo();
	}

	public FaceInfo getDefaultFace() {
		return getNormalFaceInfo();
	}

	public FaceInfo getFakeNameFaceInfo() {
		return getFaceInfoByType(FaceType.FAKE_NAME_A);
	}

	public FaceInfo getSubActor() {
		return getFakeNameFaceInfo();
	}

	public FaceInfo getFakeNameActor() {
		return getFakeNameFaceInfo();
	}

	public FaceInfo getSecondaryFace() {
		return getFakeNameFaceInfo();
	}

	public MediaUrl getAvatar() {
		// Throws NullPointerException when there is no normal face.
		return getNormalFaceInfo().getAvatar();
	}

	/** -1 when the user has no face of that type. */
	public int getFaceId(FaceType type) {
		FaceInfo face = getFaceInfoByType(type);
		return face == null ? -1 : face.getFaceId();
	}

	public int getAccount(FaceType type) {
		return getFaceId(type);
	}

	public int getFaceIdByType(FaceType type) {
		return getFaceId(type);
	}

	public int getFirstFaceId() {
		return getFaceId(FaceType.NORMAL);
	}

	public int getSecondFaceId() {
		return getFaceId(FaceType.FAKE_NAME_A);
	}

	/**
	 * getFaceId(), getUserId and getFriendType all return this value.
	 */
	public int getCurrentFaceId() {
		return getFaceId(faceType);
	}

	public int getFaceId() {
		return getCurrentFaceId();
	}

	public int getUserId() {
		return getCurrentFaceId();
	}

	public int getFriendType() {
		return getCurrentFaceId();
	}

	public boolean isSameUser(KxActor actor) {
		// Only the uid is compared, so it is true for any face of this account; a null actor gives
		// false.
		return actor != null && actor.getUid() == uid;
	}

	public boolean isSelf(KxActor actor) {
		return isSameUser(actor);
	}

	public boolean isFriend(KxActor actor) {
		return isSameUser(actor);
	}

	/**
	 * One face of the user, with its birthday. A new logo or cover is shown from its local file
	 * while it uploads; revert goes back to the picture from before.
	 */
	public static class FaceInfo extends KxActor {
		private int birthType;
		private int birthMonth;
		private int birthDay;
		/**
		 * Only one earlier picture is kept. Logo A, then pending B and pending C, then revert
		 * gives B.
		 */
		private MediaUrl savedAvatar;
		private MediaUrl savedCover;

		/**
		 * The "mobile" key goes into logo and "logo" into the avatar URL; missing birthday fields
		 * read as 0.
		 */
		public static FaceInfo fromJson(JSONObject json, boolean isSelf) {
			FaceInfo face = new FaceInfo();
			face.uid = json.optInt("uid", -1);
			face.setFaceId(json.optInt("faceid", -1));
			face.name = json.optString("name", null);
			face.logo = json.optString("mobile", null);
			face.setAvatarUrl(json.optString("logo", null));
			face.setGenderCode(json.optInt("sex", 0));
			face.setCoverUrl(json.optString("cover", null));
			// An unknown type number leaves type null, so isNormal is false and type lookups skip
			// the face.
			face.type = FaceType.fromId(json.optInt("type", 0));
			face.birthType = json.optInt("birthtype", 0);
			face.birthMonth = json.optInt("birthmonth", 0);
			face.birthDay = json.optInt("birthday", 0);
			return face;
		}

		public void setOwner(User user) {
			// Only the uid is copied from the user.
			uid = user.getUid();
		}

		public void bindUser(User user) {
			setOwner(user);
		}

		public boolean isNormal() {
			return type == FaceType.NORMAL;
		}

		public String getUrl() {
			// Null when no avatar is set.
			return avatar == null ? null : avatar.url;
		}

		public int getBirthType() {
			return birthType;
		}

		public void setBirthType(int birthType) {
			this.birthType = birthType;
		}

		public int getBirthMonth() {
			return birthMonth;
		}

		public int getBirthDay() {
			return birthDay;
		}

		public void setBirthDay(int birthDay) {
			this.birthDay = birthDay;
		}

		public void setBirthday(int type, int month, int day) {
			birthType = type;
			birthMonth = month;
			birthDay = day;
		}

		public void setPendingLogo(String path) {
			// The current avatar is saved before the local file replaces it, so revertLogo can
			// restore it.
			savedAvatar = avatar;
			avatar = new MediaUrl(path, ImageSource.FILE);
		}

		public void setCustomPhoto(String path) {
			setPendingLogo(path);
		}

		public void revertLogo() {
			// Before any setPendingLogo the saved value is null, so this clears the avatar.
			avatar = savedAvatar;
		}

		public void resetLogo() {
			revertLogo();
		}

		public void clearLogo() {
			revertLogo();
		}

		public void setPendingCover(String path) {
			// The current cover is saved before the local file replaces it, so revertCover can
			// restore it.
			savedCover = cover;
			cover = new MediaUrl(path, ImageSource.FILE);
		}

		public void setCustomCover(String path) {
			setPendingCover(path);
		}

		public void setPath(String path) {
			setPendingCover(path);
		}

		public void revertCover() {
			cover = savedCover;
		}

		public void resetCover() {
			revertCover();
		}

		public void clearCover() {
			revertCover();
		}

		public void clear() {
			// Restores only the cover; the logo keeps its pending picture.
			revertCover();
		}

		/** The system cover picked for the face, when one was picked. */
		public void setSysCover(String url) {
			// A null URL keeps the current cover.
			if (url != null) {
				setCoverUrl(url);
			}
		}
	}
}
