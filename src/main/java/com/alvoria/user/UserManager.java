package com.alvoria.user;

import android.content.Context;
import android.text.TextUtils;

import com.alvoria.db.ClientConfigTable;
import com.alvoria.db.DatabaseManager;
import com.alvoria.db.UserLoginTable;
import com.alvoria.log.Logger;

/**
 * Holds the current user, loads the last signed-in user from the databases at start and stores
 * the user and login that a sign-in brings.
 */
public class UserManager {

	private static final UserManager instance = new UserManager();

	private static User currentUser;

	private UserManager() {
	}

	public static UserManager getInstance() {
		return instance;
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(User user) {
		currentUser = user;
	}

	public static int getCurrentUid() {
		return currentUser == null ? -1 : currentUser.getUid();
	}

	/**
	 * Opens the last signed-in user's database and reads the user, its faces and its login. A
	 * user found with its login becomes the current user; without a stored profile, or after a
	 * logout (no token), the user holds only the login (UserNoLoginInfo).
	 */
	public static LoadResult loadUser(Context context) {
		LoadResult result;
		User user = null;
		try {
			ClientConfigTable config = DatabaseManager.getClientConfigTable();
			String uid = config.getValue("last_login_user:");
			LoginInfo login = TextUtils.isEmpty(uid) ? null : DatabaseManager.getUserLoginTable().getByUid(uid);
			if (TextUtils.isEmpty(config.getValue("orient"))) {
				result = LoadResult.GOTOGuidePage;
			} else if (login == null) {
				result = LoadResult.NoSuchUser;
			} else {
				DatabaseManager.switchUser(login.getUid());
				user = DatabaseManager.getUserInfoTable().getByUid(login.getUid());
				if (user == null || TextUtils.isEmpty(login.getToken())) {
					user = new User();
					user.setUid(login.getUid());
					result = LoadResult.UserNoLoginInfo;
				} else {
					user.getFaceInfos().addAll(DatabaseManager.getFaceTable().queryByUid(login.getUid()));
					result = LoadResult.LoadUserInfoOK;
				}
				user.setLoginInfo(login);
				setCurrentUser(user);
			}
		} catch (RuntimeException e) {
			Logger.error("UserManager", "loadUser", e);
			result = LoadResult.LoadUserInfoFailed;
		}
		result.user = user;
		return result;
	}

	/** Stores the login, for example after sign-in or a token refresh. */
	public static void preloadUser(Context context, LoginInfo login) {
		DatabaseManager.getUserLoginTable().save(login);
	}

	/** Stores the user and its faces in the user's database. */
	public static void saveUser(User user) {
		DatabaseManager.getUserInfoTable().save(user);
		for (User.FaceInfo face : user.getFaceInfos()) {
			DatabaseManager.getFaceTable().save(face);
		}
	}

	/** Stops the token refresh and forgets the last user's token: the next start asks for a sign-in, its account filled in. */
	public static void logout(Context context) {
		UserSync.cancelAlarm(context);
		LoginInfo login = DatabaseManager.getUserLoginTable().getByUid(DatabaseManager.getClientConfigTable().getValue("last_login_user:"));
		if (login != null) {
			login.setToken("");
			DatabaseManager.getUserLoginTable().update(login, UserLoginTable.ACCOUNT.getMask());
		}
	}
}
