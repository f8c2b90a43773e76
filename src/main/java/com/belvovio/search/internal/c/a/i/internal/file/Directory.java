/*
 * Static helpers that create, delete and list directories through java.io.File, taking and
 * returning path strings. Listing runs each entry through PatternFilter, which turns a wildcard
 * pattern into a case-insensitive regex and keeps only files or only directories. Each kept name
 * is then joined to the searched path. DirectoryInfo objects are built here for created
 * directories and parents, and DirectoryInfo calls back into these methods.
 */
package com.belvovio.search.internal.c.a.i.internal.file;

import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.IO.DirectoryNotFoundException;
import com.belvovio.search.internal.core.platform.runtime.internal.Exceptions.IO.IOException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.regex.Pattern;

public class Directory {
	public static DirectoryInfo createDirectory(String path) {

		if (path == null) {
			throw new ArgumentNullException("path");
		}
		if (path.length() == 0) {
			throw new InvalidArgumentException("Path is empty");
		}
		if (StringHelper.trim(path).length() == 0) {
			throw new InvalidArgumentException("Only blank characters in path");
		}
		java.io.File dir = new java.io.File(path);
		// mkdirs returns false when the directory already exists, so an error is raised only when
		// the path is also not an existing directory; creating one that is already there succeeds.
		if (!dir.mkdirs() && (!dir.isDirectory() || !dir.exists())) {
			throw new IOException("DirectoryInfo was not created");
		}
		// The true flag makes DirectoryInfo take its fileName from the last path segment rather
		// than the whole path.
		return new DirectoryInfo(path, true);
	}

	public static void deleteDirectory(String path) {
		// Null and whitespace-only paths both raise ArgumentNullException here, whereas
		// createDirectory reports them separately.
		if ((path == null) || (StringHelper.trim(path).equals(StringHelper.EMPTY))) {
			throw new ArgumentNullException("path");
		}
		File dir = new File(path);
		if (!dir.exists()) {
			throw new DirectoryNotFoundException("Directory was not found");
		}
		if (!dir.isDirectory()) {
			throw new IOException("Target path is not directory");
		}
		// File.delete removes only an empty directory, so a non-empty one ends in this
		// IOException; the recursive overload handles whole trees.
		if (!dir.delete()) {
			throw new IOException("Directory was not deleted");
		}
	}

	public static void deleteDirectory(String path, boolean recursive) {
		File dir = new File(path);
		if (recursive) {
			deleteRecursive(dir);
		} else
			deleteDirectory(path);
	}

	/**
	 * Depth-first: children are removed before the directory itself. Symbolic links to directories
	 * are deleted as links and not followed, so nothing outside the tree is walked.
	 */
	static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				if (child.isDirectory() && !Files.isSymbolicLink(child.toPath()))
					deleteRecursive(child);
				else
					child.delete();
			}
		}

		fileOrDirectory.delete();
	}

	public static boolean isDirectory2(String path) {
		if ((path == null) || (path.length() == 0)) {
			return false;
		}

		try {
			return new File(path).isDirectory();
		} catch (SecurityException ex) {
			return false;
		}
	}

	public static String getCurrentDirectory() {
		// The absolute path of "." ends in a "." segment, so its parent is the working directory
		// itself, e.g. /home/u/. gives /home/u.
		File file = new File(".");
		return new File(file.getAbsolutePath()).getParent();
	}

	public static String[] getDirectories(String path) {
		return getDirectories(path, "*");
	}

	public static String[] getDirectories(String path, String searchPattern) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}

		File dir = new File(path);
		PatternFilter filter = new PatternFilter(searchPattern, false);
		String[] array = new String[0];

		// File.list returns null when the path is not a listable directory; the empty array
		// created above is then returned.
		String[] list = dir.list(filter);

		if (list != null) {
			array = new String[list.length];
			for (int i = 0; i < array.length; ++i)
				array[i] = PathUtils.combine(path, list[i]);
		}
		return array;
	}

	public static String[] getFiles(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		return getFiles(path, "*.*");
	}

	public static String[] getFiles(String path, String searchPattern) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}

		File dir = new File(path);
		PatternFilter filter = new PatternFilter(searchPattern, true);
		String[] array = new String[0];

		String[] list = dir.list(filter);
		if (list != null) {
			array = new String[list.length];
			for (int i = 0; i < array.length; ++i)
				array[i] = PathUtils.combine(path, list[i]);
		}
		return array;
	}

	private static class PatternFilter implements FilenameFilter {
		private Pattern pattern;
		private Pattern filePattern;
		private boolean filesOnly;

		public PatternFilter(String searchPattern, boolean filesOnly) {
			// The "*.*" pattern matches every name
			if (searchPattern == "*.*")
				pattern = Pattern.compile("^.*$");
			else {
				// Dots are escaped before stars become ".*", otherwise the dot of each inserted
				// ".*" would be escaped too; "*.txt" becomes "^.*\.txt$" and "?" matches exactly
				// one character.
				searchPattern = searchPattern.replace(".", "\\.");
				searchPattern = searchPattern.replace("*", ".*");
				searchPattern = searchPattern.replace("?", ".");
				pattern = Pattern.compile("^" + searchPattern + "$", Pattern.CASE_INSENSITIVE);
			}
			this.filesOnly = filesOnly;

			// filePattern relaxes a trailing extension for files: "^.*\..*$" becomes "^.*.*$", so
			// "*.*" also matches files with no dot, and a pattern such as "name." matches the file
			// "name".
			String str = pattern.pattern();
			if (str.endsWith("\\..*$"))
				str = StringHelper.replace(str, "\\..*$", ".*$");
			if (str.endsWith("\\.$"))
				str = StringHelper.replace(str, "\\.$", "$");
			filePattern = Pattern.compile(str, pattern.flags());
		}

		@Override
		public boolean accept(File dir, String name) {
			String combine = PathUtils.combine(dir.getAbsolutePath(), name);

			File tmp = new File(combine);
			if ((filesOnly && !tmp.isFile()) || (!filesOnly && !tmp.isDirectory()))
				return false;

			// Files whose names do not end in a dot are tested against filePattern; directories
			// and dot-ending names use the strict pattern. The ^ and $ anchors make find() require
			// a whole-name match.
			if ((tmp.isFile()) && (!StringHelper.endsWith(name, "."))) {
				return filePattern.matcher(name).find();
			}
			return pattern.matcher(tmp.getName()).find();
		}
	}

	static boolean isRoot(String path) {
		if ("/".equals(path))
			return true;
		if ((path.length() == 3) && (StringHelper.startsWith(path, ":\\")))
			return true;
		return false;
	}

	public static DirectoryInfo getParent2(String path) {
		if (path == null) {
			throw new ArgumentNullException("path");
		}
		if (isRoot(path))
			return null;
		String parentName = PathUtils.getDirectoryName(path);
		// A path with no directory part, such as a bare name, gets the working directory as its
		// parent.
		if ((parentName == null) || (parentName.length() == 0))
			parentName = getCurrentDirectory();

		return new DirectoryInfo(parentName);
	}
}
