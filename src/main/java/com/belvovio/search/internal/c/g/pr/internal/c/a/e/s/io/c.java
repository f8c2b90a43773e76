/*
 * Opens a file with RandomAccessFile according to a mode and an access code, checking their
 * combination and whether the file exists before opening it, and then serves e's stream operations
 * on it. Every operation goes through open(), which throws once dispose has cleared the file
 * field, while the can-methods simply report false. Append mode records the file's length when it
 * is opened and refuses any seek to an earlier position.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DirectoryNotFoundException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File stream: a stream over a file. Modes: 1 create new, 2 create (truncate), 3 open,
 * 4 open or create, 5 truncate, 6 append. Access: 1 read, 2 write, 3 read and write.
 */
public class c extends e
{
	public static final int MODE_CREATE_NEW = 1;
	public static final int MODE_CREATE = 2;
	public static final int MODE_OPEN = 3;
	public static final int MODE_OPEN_OR_CREATE = 4;
	public static final int MODE_TRUNCATE = 5;
	public static final int MODE_APPEND = 6;
	public static final int ACCESS_READ = 1;
	public static final int ACCESS_WRITE = 2;
	public static final int ACCESS_READ_WRITE = 3;

	private final String name;
	private final int access;
	private final long appendStart;
	private RandomAccessFile file;

	public c(String path, int mode)
	{
		// Append mode requires write-only access, so it gets ACCESS_WRITE; every other mode
		// defaults to read-write.
		this(path, mode, mode == MODE_APPEND ? ACCESS_WRITE : ACCESS_READ_WRITE, 0, 4096);
	}

	public c(String path, int mode, int access)
	{
		this(path, mode, access, 0, 4096);
	}

	public c(String path, int mode, int access, int share)
	{
		this(path, mode, access, share, 4096);
	}

	/** share and bufferSize are accepted for the callers' sake; the file is opened unbuffered. */
	public c(String path, int mode, int access, int share, int bufferSize)
	{
		if (path == null)
		{
			throw new Q("path");
		}
		if (path.isEmpty())
		{
			throw new P("Empty path name is not legal.", "path");
		}
		if (mode < MODE_CREATE_NEW || mode > MODE_APPEND)
		{
			throw new OutOfRangeArgumentException("mode", "Enum value was out of legal range.");
		}
		if (access < ACCESS_READ || access > ACCESS_READ_WRITE)
		{
			throw new OutOfRangeArgumentException("access", "Enum value was out of legal range.");
		}
		if (bufferSize <= 0)
		{
			throw new OutOfRangeArgumentException("bufferSize", "Positive number required.");
		}
		// Access is a bit set with read as 1 and write as 2, so 3 & 2 is nonzero and read-write
		// counts as writing. Every mode except open and open-or-create changes or creates the file
		// and so needs the write bit; for example, ACCESS_READ with MODE_CREATE throws.
		boolean writes = (access & ACCESS_WRITE) != 0;
		if (!writes && mode != MODE_OPEN && mode != MODE_OPEN_OR_CREATE)
		{
			throw new P("Combining FileMode and FileAccess is invalid: the mode needs write access.");
		}
		if (mode == MODE_APPEND && access != ACCESS_WRITE)
		{
			throw new P("Append access can be requested only in write-only mode.");
		}
		File f = new File(path);
		this.name = f.getAbsolutePath();
		this.access = access;
		// Only the parent directory is checked. A path at a filesystem root has a null parent and
		// passes.
		File parent = f.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory())
		{
			throw new DirectoryNotFoundException("Could not find a part of the path '" + name + "'.");
		}
		boolean exists = f.exists();
		if (mode == MODE_CREATE_NEW && exists)
		{
			throw new a_2("The file '" + name + "' already exists.");
		}
		if ((mode == MODE_OPEN || mode == MODE_TRUNCATE) && !exists)
		{
			throw new a_2("Could not find file '" + name + "'.");
		}
		try
		{
			// "rw" is used when writing or when the file is missing, because RandomAccessFile only
			// creates a file in that mode. As a result, read-only MODE_OPEN_OR_CREATE still
			// creates a file that does not exist.
			this.file = new RandomAccessFile(f, writes || !exists ? "rw" : "r");
			if (mode == MODE_CREATE || mode == MODE_TRUNCATE)
			{
				file.setLength(0);
			}
			if (mode == MODE_APPEND)
			{
				file.seek(file.length());
			}
			// In append mode appendStart is the length at open time, for example 100 for a
			// 100-byte file. Other modes use 0, which never blocks a seek.
			this.appendStart = mode == MODE_APPEND ? file.length() : 0;
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	private RandomAccessFile open()
	{
		if (file == null)
		{
			throw new DisposedObjectException(null, "Cannot access a closed file.");
		}
		return file;
	}

	public boolean canRead()
	{
		// After dispose these return false instead of throwing.
		return file != null && (access & ACCESS_READ) != 0;
	}

	public boolean canSeek()
	{
		return file != null;
	}

	public boolean canWrite()
	{
		return file != null && (access & ACCESS_WRITE) != 0;
	}

	public long getLength()
	{
		try
		{
			return open().length();
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	public long getPosition()
	{
		try
		{
			return open().getFilePointer();
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	public void setPosition(long value)
	{
		if (value < 0)
		{
			throw new OutOfRangeArgumentException("value", "Non-negative number required.");
		}
		seek(value, SEEK_BEGIN);
	}

	public long seek(long offset, int origin)
	{
		long basePos;
		switch (origin)
		{
			case SEEK_BEGIN:
				basePos = 0;
				break;
			case SEEK_CURRENT:
				basePos = getPosition();
				break;
			case SEEK_END:
				basePos = getLength();
				break;
			default:
				throw new P("Invalid seek origin.");
		}
		// Example: with appendStart 100 and position 100, seek(-10, SEEK_CURRENT) gives target 90
		// and throws, while seek(0, SEEK_END) is accepted.
		long target = basePos + offset;
		// Negative targets are refused before the append check, so they get the before-beginning
		// message in every mode.
		if (target < 0)
		{
			throw new a_2("An attempt was made to move the position before the beginning of the stream.");
		}
		if (target < appendStart)
		{
			throw new a_2("Unable seek backward to overwrite data that previously existed in a file opened in Append mode.");
		}
		try
		{
			open().seek(target);
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
		return target;
	}

	public void setLength(long value)
	{
		if (value < 0)
		{
			throw new OutOfRangeArgumentException("value", "Non-negative number required.");
		}
		if (!canWrite())
		{
			throw new j("Stream does not support writing.");
		}
		try
		{
			open().setLength(value);
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	public void flush()
	{
		// RandomAccessFile writes go straight to the file, so flush only checks that the stream is
		// still open.
		open();
	}

	public int read(byte[] buffer, int offset, int count)
	{
		checkBuffer(buffer, offset, count);
		if (!canRead())
		{
			// open() runs first so that a closed stream reports it was disposed rather than that
			// reading is not supported.
			open();
			throw new j("Stream does not support reading.");
		}
		try
		{
			// A count of zero returns 0 without reading. At end of file RandomAccessFile returns
			// -1, which is turned into 0.
			int n = count == 0 ? 0 : file.read(buffer, offset, count);
			return n < 0 ? 0 : n;
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	public void write(byte[] buffer, int offset, int count)
	{
		checkBuffer(buffer, offset, count);
		if (!canWrite())
		{
			open();
			throw new j("Stream does not support writing.");
		}
		try
		{
			file.write(buffer, offset, count);
		}
		catch (IOException ex)
		{
			throw new a_2(ex.getMessage(), ex);
		}
	}

	@Override
	protected void dispose(boolean disposing)
	{
		if (file != null)
		{
			try
			{
				file.close();
			}
			catch (IOException ex)
			{
				throw new a_2(ex.getMessage(), ex);
			}
			finally
			{
				// Clearing the field in finally leaves the stream disposed even when close fails,
				// so a second dispose does nothing.
				file = null;
			}
		}
	}
}
