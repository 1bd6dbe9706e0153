/*
 * A FileFilter that accepts directories only, rejecting every other entry.
 */
package com.alvoria.log;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter{
	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
