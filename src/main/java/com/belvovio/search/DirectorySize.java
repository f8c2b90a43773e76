/*
 * Sums the sizes of all files under a folder by recursing into every subfolder.
 */
package com.belvovio.search;

import java.io.File;

/**
 * The size of an index on disk: the bytes of all files in its folder and subfolders (0 for an
 * index kept in memory).
 */
final class DirectorySize
{
	private DirectorySize()
	{
	}

	static long calculate(String directory)
	{
		if (directory == null || directory.isEmpty())
			return 0;
		return size(new File(directory));
	}

	private static long size(File file)
	{
		// listFiles is null for a plain file or an unreadable folder. In that case a file adds its
		// length and anything else adds 0.
		File[] children = file.listFiles();
		if (children == null)
			return file.isFile() ? file.length() : 0;
		long total = 0;
		for (File child : children)
			total += size(child);
		return total;
	}
}
