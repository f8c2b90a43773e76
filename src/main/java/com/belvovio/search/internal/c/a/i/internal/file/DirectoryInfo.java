/*
 * Represents one directory by its absolute path, split once at construction into a last-segment
 * name and a parent path. Listing, creating and deleting delegate to the static Directory helpers
 * with the stored full path. Listed entries are wrapped as FileInfo or DirectoryInfo objects.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.c.a.i.internal.arrays.Environment;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.IO.DirectoryNotFoundException;
import com.belvovio.search.internal.core.platform.runtime.system.TypeMarker;

@TypeMarker
public final class DirectoryInfo extends PathEntry {
	private String name;
	private String parentPath;

	public DirectoryInfo(String path) {
		this(path, false);
	}

	DirectoryInfo(String path, boolean extractName) {
		validatePath(path);
		// The path is made absolute before parsing, so name and parentPath come from the full path
		// even for relative input; fileName keeps either the last segment or the path as given,
		// and toString returns it.
		this.fullPath = PathUtils.getFullPath(path);
		if (extractName)
			this.fileName = PathUtils.getFileName(path);
		else
			this.fileName = path;

		parsePath();
	}

	private void parsePath() {
		int trailerIndex = this.fullPath.length() - 1;

		// A single trailing separator is skipped so "/a/b/" yields name "b"; the trailerIndex > 1
		// guard leaves a bare "/" untouched.
		if ((trailerIndex > 1) && (this.fullPath.charAt(trailerIndex) == PathUtils.directorySeparator)) {
			--trailerIndex;
		}
		int index = StringHelper.lastIndexOf(this.fullPath, PathUtils.directorySeparator, trailerIndex);
		// No separator at all, or the root "/" alone, leaves the whole path as name with no
		// parent.
		if ((index == -1) || ((index == 0) && (trailerIndex == 0))) {
			this.name = this.fullPath;
			this.parentPath = null;
			return;
		}
		this.name = StringHelper.substring(this.fullPath, index + 1, trailerIndex - index);

		// On non-Windows systems a directory directly under the root, e.g. "/a", gets "/" as
		// parent instead of an empty string.
		if ((index == 0) && (!Environment.isWindows))
			this.parentPath = StringHelper.valueOf(Character.valueOf(PathUtils.directorySeparator));
		else {
			this.parentPath = StringHelper.substring(this.fullPath, 0, index);
		}

		// On Windows a parent like "C:" denotes the drive's current directory, so a separator is
		// appended to make it the drive root "C:\".
		if ((Environment.isWindows) && (this.parentPath.length() == 2)
				&& (this.parentPath.charAt(1) == ':')
				&& (java.lang.Character.isLetter(this.parentPath.charAt(0)))) {
			this.parentPath = StringHelper.concat(this.parentPath, PathUtils.directorySeparator);
		}
	}

	public boolean exists2() {
		return new java.io.File(this.fullPath).exists();
	}

	/**
	* Gets the name of this instance of DirectoryInfo.
	* 
	*/
	@Override
	public String getName() {
		return this.name;
	}

	/**
	* Creates a directory.
	* 
	*/
	public void create() {
		Directory.createDirectory(this.fullPath);
	}

	public FileInfo[] getFiles() {
		// Directory turns "*" into "^.*$", so this lists every file.
		return getFiles("*");
	}

	public FileInfo[] getFiles(String searchPattern) {
		if (searchPattern == null) {
			throw new ArgumentNullException("searchPattern");
		}
		// Existence is checked on each call, since the directory can be removed after this object
		// is built.
		if (!exists2()) {
			throw new DirectoryNotFoundException(this.fullPath);
		}
		String[] files = Directory.getFiles(this.fullPath, searchPattern);
		FileInfo[] fileInfos = new FileInfo[files.length];
		int i = 0;
		for (String file : files) {
			fileInfos[(i++)] = new FileInfo(file);
		}
		return fileInfos;
	}

	public DirectoryInfo[] getDirectories() {
		return getDirectories("*");
	}

	public DirectoryInfo[] getDirectories(String searchPattern) {
		if (searchPattern == null) {
			throw new ArgumentNullException("searchPattern");
		}
		if (!exists2()) {
			throw new DirectoryNotFoundException(this.fullPath);
		}
		String[] directories = Directory.getDirectories(this.fullPath, searchPattern);
		DirectoryInfo[] directoryInfos = new DirectoryInfo[directories.length];
		int i = 0;
		for (String dir : directories) {
			directoryInfos[(i++)] = new DirectoryInfo(dir);
		}
		return directoryInfos;
	}

	public void delete(boolean recursive) {
		Directory.deleteDirectory(this.fullPath, recursive);
	}

	@Override
	public String toString() {
		return this.fileName;
	}
}
