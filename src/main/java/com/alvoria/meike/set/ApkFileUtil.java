/*
 * Builds the path where a downloaded package is stored; the same app name always gives the same
 * path, so a new download replaces the old file.
 */
package com.alvoria.meike.set;

import com.alvoria.log.FileUtil;

/**
 * Where DownloadAppService keeps the packages it downloads, one file per app name.
 */
class ApkFileUtil {

	static String getApkPath(String appName) {
		return FileUtil.getAppRoot() + "apk/" + appName + ".apk";
	}
}
