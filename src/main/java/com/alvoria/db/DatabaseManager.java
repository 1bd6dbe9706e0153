/*
 * Holds static handles to two databases built through DatabaseHelper: a global one with the client
 * config and user login tables, and a per-user one with the user's twelve tables. switchUser
 * closes both, records the id, and for any id other than -1 reopens the global database and then
 * builds, registers and opens a new user database. For -1 it clears every table reference instead.
 * getClientConfigTable and getUserLoginTable open the global database on demand, while the other
 * getters only return the current reference, which is null before a successful switchUser or after
 * switchUser(-1).
 */
package com.alvoria.db;

import com.alvoria.db.version.DatabaseHelper;
import com.alvoria.log.DigestUtil;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.meike.task.TaskParameterTable;
import com.alvoria.meike.task.TaskTable;

public class DatabaseManager {

	static UserLoginTable userLoginTable;
	
	static ClientConfigTable clientConfigTable;
	
	/**
	 * Assigned before any database is opened, so it already holds the new id even if opening then
	 * throws.
	 */
	static int currentUserId;
	
	private static SearchHistoryTable searchHistoryTable;
	
	private static FriendHistoryTable friendHistoryTable;
	
	private static PoiHistoryTable poiHistoryTable;

	private static MessageTable messageTable;
	
	private static MessageListTable messageListTable;
	
	static UserInfoTable userInfoTable;
	
	/**
	 * Replaced by each initGlobalDb call; releaseAll closes it but keeps the reference.
	 */
	private static DatabaseHelper globalDbManager;
	
	private static DatabaseHelper userDbManager;
	
	static FaceTable faceTable;	
	
	static FriendTable friendTable;	
	
	static ConfigTable configTable;	

	private static PokeTable pokeTable;
	
	static TaskTable taskTable;	
	
	static TaskParameterTable taskParameterTable;	
	
	/**
	 * Evaluated when the class is first loaded, so KXApplication.getInstance() must already return
	 * the application by then.
	 */
	public static final String rootPath = KXApplication.getInstance().getApplicationInfo().dataDir + "/";
	
	public static final String databasesPath = rootPath + "databases/";

	/**
	 * initGlobalDb does not open this path; it opens the one from buildConfigDbPath.
	 */
	public static final String globalDbPath = databasesPath + DigestUtil.md5("global_db");

	
	public static ClientConfigTable getClientConfigTable(){
		
		// The global tables are built lazily here and again after switchUser(-1), which nulls
		// them.
		if(clientConfigTable == null){
			initGlobalDb();
		}
		return clientConfigTable;
	}
	
	public static void switchUser(int userId) {
		// Closing first ensures the previous user's and the global helpers are shut before new
		// ones replace them, and it clears the chat data cache.
		releaseAll();
		currentUserId = userId;
		
		// -1 means no user: the global tables are nulled as well, so a later getClientConfigTable
		// or getUserLoginTable reopens the global database.
		if (userId == -1) {
			userInfoTable = null;
			faceTable = null;
			friendTable = null;
			searchHistoryTable = null;
			configTable = null;
			clientConfigTable = null;
			userLoginTable = null;
			friendHistoryTable = null;
			poiHistoryTable = null;
			taskTable = null;
			taskParameterTable = null;
			messageTable = null;
			messageListTable = null;
			pokeTable = null;

		} else {
			// The global database is reopened here because releaseAll just closed it.
			initGlobalDb();
			userDbManager = new DatabaseHelper();
			userInfoTable =  new UserInfoTable(userDbManager);
			
			faceTable = new FaceTable(userDbManager);
			
			
			friendTable = new FriendTable(userDbManager);
			searchHistoryTable = new SearchHistoryTable(userDbManager);
			configTable = new ConfigTable(userDbManager);
			friendHistoryTable = new FriendHistoryTable(userDbManager); 
			poiHistoryTable = new PoiHistoryTable(userDbManager);
			taskTable = new TaskTable(userDbManager);
			taskParameterTable = new TaskParameterTable(userDbManager);
			messageTable = new MessageTable(userDbManager);
			messageListTable = new MessageListTable(userDbManager);
			
			pokeTable = new PokeTable(userDbManager);
			
			// 按序号向用户数据库注册各表
			userDbManager.addTable(configTable, 0);
			userDbManager.addTable(userInfoTable, 1);
			userDbManager.addTable(faceTable, 2);
			userDbManager.addTable(friendTable, 3);
			userDbManager.addTable(friendHistoryTable, 4);
			userDbManager.addTable(taskTable, 5);
			userDbManager.addTable(taskParameterTable, 6);
			userDbManager.addTable(searchHistoryTable, 7);
			userDbManager.addTable(poiHistoryTable, 8);
			userDbManager.addTable(messageTable, 9);
			userDbManager.addTable(messageListTable, 10);
			userDbManager.addTable(pokeTable, 11);
			
			// For userId 42 this gives databasesPath + "frd_42.db".
			String path = buildUserDbPath(userId);
			// On failure the table fields still point at this unopened helper and currentUserId is
			// already the new id.
			if(!userDbManager.open(path)) {
				throw new RuntimeException("current user is not logined.");
			}
		}
	}


	/**
	 * 获取ConfigTable表对象
	 * @return	表对象
	 */
	public static ConfigTable getConfigTable() {
		return configTable;
	}
	
	private static String buildUserDbPath(int userId) {
		String dbname = "frd_" + userId + ".db" ;
		return databasesPath + dbname;
	}

	/**
	 * 获取MessageListTable表对象
	 * @return 表对象
	 */
	public static MessageListTable getMessageListTable() {
		return messageListTable;
	}
	
	/**
	 * 获取全局数据库中的UserLoginTable表对象
	 * @return 表对象
	 */
	public static UserLoginTable getUserLoginTable() {
		// Both global tables are created together in initGlobalDb, so either null check triggers
		// the same initialization.
		if (userLoginTable == null) {
			initGlobalDb();
		}
		
		return userLoginTable;
	}

	/**
	 * 获取UserInfoTable表对象
	 * @return 表对象
	 */
	public static UserInfoTable getUserInfoTable() {
		return userInfoTable;
	}

	/**
	 * 获取FaceTable表对象
	 * @return 表对象
	 */
	public static FaceTable getFaceTable() {
		return faceTable;
	}

	/**
	 * 获取FriendTable表对象
	 * @return 表对象
	 */
	public static FriendTable getFriendTable() {
		return friendTable;
	}

	/**获取TaskTable表对象
	 * @return 表对象
	 */
	public static TaskTable getTaskTable() {
		return taskTable;
	}

	/**
	 * 获取TaskParameterTable表对象
	 * @return 表对象
	 */
	public static TaskParameterTable getTaskParameterTable() {
		return taskParameterTable;
	}
	
	/**
	 * 获取FriendHistoryTable表对象
	 * @return 表对象
	 */
	public static FriendHistoryTable getFriendHistoryTable() {
		return friendHistoryTable;
	}
	
	/**
	 * 获取PoiHistoryTable表对象
	 * @return 表对象
	 */
	public static PoiHistoryTable getPoiHistoryTable() {
		return poiHistoryTable;
	}
	
	/**
	 * 获取MessageTable表对象
	 * @return 表对象
	 */
	public static MessageTable getMessageTable() {
		return messageTable;
	}
	

	
	/**
	 * 获取PokeTable表对象
	 * @return 表对象
	 */
	public static PokeTable getPokeTable() {
		return pokeTable;
	}
	
	public static int getCurrentUserId() {
		return currentUserId;
	}
	
	//释放数据库
	public static void releaseAll() {
		// The null checks cover calls made before any database was ever opened.
		if (userDbManager != null) {
			userDbManager.close();
		}
		
		if (globalDbManager != null) {
			globalDbManager.close();
		}
		
		// Runs even when no database was open.
		ChatDataManager.getInstance().clearAll();
	}
	
	private static void initGlobalDb() {
		// Closes the previous helper so that repeated calls do not leave an open one behind.
		if (globalDbManager != null)
			globalDbManager.close();
		
		globalDbManager = new DatabaseHelper();
		userLoginTable = new UserLoginTable(globalDbManager);
		 clientConfigTable = new ClientConfigTable(globalDbManager);
		// The numbers passed to addTable are the registration values for each table; their meaning
		// lies in DatabaseHelper.
		globalDbManager.addTable(clientConfigTable, 1);
		globalDbManager.addTable(userLoginTable, 2);
		String path = buildConfigDbPath();
		// Open failure throws, leaving globalDbManager and both global tables assigned to the
		// unopened helper.
		if(!globalDbManager.open(path)) {
			throw new RuntimeException("current user is not logined.");
		}
	}
	
	private static String buildConfigDbPath() {
		return databasesPath + "frd_config.db";
	}
}
