package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ah.SessionState;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.FileInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.PathHelpers;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DirectoryNotFoundException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.c;

import java.util.Iterator;

/**
 Logs to a simple log file.
*/
public final class FileAppender extends Appender {
	final private Object lock = new Object();

	private l encoder = l.rtO();
	private LogFileWriter writer;
    private com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ah.WriteSession session;

	private final a_2<String, String> openFiles = new a_2<String, String>();

	private static String getDefaultFileName() {
		return T.a(ByteStringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(i.rOg().getYear()),
				Integer.valueOf(i.rOg().getMonth()), Integer.valueOf(i.rOg().getDay()) });
	}

	/**
	 Initializes a new instance of the {@link FileAppender} class.
	*/
	public FileAppender() {
		this(getDefaultFileName());
	}

	/**
	 Initializes a new instance of the {@link FileAppender} class.
	 
	 @param fileName The name of the file to log to.
	*/
	public FileAppender(String fileName) {
		this(fileName, false, Formatter.getDefaultFormatter());
	}

	/**
	 Initializes a new instance of the {@link FileAppender} class.
	 
	 @param fileName The name of the file to log to.
	 @param useDate  The boolean value indicating whether to use date or not.
	 @param formatter  The Formatter type value indicating which formatter to use.
	*/
	public FileAppender(String fileName, boolean useDate, IFormatter formatter) {
		super(formatter);

		if (T.a(fileName)) {
			throw new P(ByteStringDecoder.decode(new byte[] {}));
		}

		this.fileName = fileName;

		this.useDate = useDate;
	}

	private String fileName;

	/**
	 Gets the name of the file to log to.
	 
	 @return The name of the file to log to.
	*/
	public final String getFileName() {
		String name = fileName;

		if (!T.a(name)) {
			FileInfo fi = new FileInfo(name);

			if (isUseDate()) {
				i date = i.rOg().rOl();

				String datedName = T.a(new String[] { T.substring(fi.getName(), 0, fi.getName().length() - fi.getExtension().length()),
						T.a(ByteStringDecoder.decode(new byte[] {}), new Object[] { Integer.valueOf(date.getYear()),
								Integer.valueOf(date.getMonth()), Integer.valueOf(date.getDay()) }),
						fi.getExtension() });

				return PathHelpers.combine(fi.getDirectory().getFullName(), datedName);
			} else {
				return fi.getFullName();
			}
		}

		return fileName;
	}

	/**
	 Indicating whether to use date when creating the log files.
	 
	 @return The boolean value indicating whether to use date when creating the log files
	*/
	private boolean useDate;

	public final boolean isUseDate() {
		return useDate;
	}

	private byte[] encodeEntry(LogEntry entry) {
		return encoder.c(getFormatter().format(entry));
	}

	@Override
	public void append(LogEntry entry) {
		if (!getInitialized() || getClosed()) {
			initialize();
		}

		synchronized (lock) {
			byte[] bs = encodeEntry(entry);

			writeBytes(getFileName(), bs, false);
		}
	}

	/**
	 Flush the appender.
  */
	@Override
	public void flush() {
		if (getFormatter() == null || T.a(getFormatter().getFooterLine())) {
			return;
		}

		synchronized (lock) {
			byte[] bs = encoder.c(getFormatter().getFooterLine());
			writeBytes(getFileName(), bs, false);
		}
	}

	private void writeBytes(String fileName, byte[] bytes, boolean deleteFileIfExists) {
		FileInfo file = new FileInfo(fileName);

		if (deleteFileIfExists && file.exists()) {
			try {
				file.delete();
			} catch (RuntimeException ex) {
				// ignore exceptions
			}
		}

		if (writer != null && !T.e(writer.getFileName2(), fileName)) {
			writer.close2();

			writer = null;
		}

		if (writer == null) {
			writer = new LogFileWriter(fileName);
		}

		writer.write(bytes);

		writer.flush();
	}

	private void removeFile(String name) {
		openFiles.removeItemByKey(name);
	}

	/**
	 Close the appender.
  */
	@Override
	public void close() {
		super.close();

		synchronized (lock) {
			Iterator iterator = openFiles.rNs().iterator();
			while (iterator.hasNext()) {
				removeFile((String) iterator.next());
			}

			if (session != null) {
				session.setStates(SessionState.CLOSED, SessionState.CLOSED);

				session.dispose();

				session = null;
			}

			if (writer != null) {
				writer.close2();
				writer = null;
			}
		}

	}

	static class LogFileWriter {

		private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RandomNumbers buffer = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RandomNumbers();

		private final String fileName;

		final String getFileName2() {
			return fileName;
		}

		private final i flushTimer = new i();

		private i cleanupTimer = new i();

		protected final void resetCleanupTimer() {
			i.rOg().X(cleanupTimer);
		}

		private c outputStream;

		private final int retryDelay = 50;

		private final int maxRetries = 3;

		private final boolean autoFlush = true;

		private final boolean useLocking = false;

		private final int bufferSize = 1024;

		LogFileWriter(String file) {
			fileName = file;
			i.rOg().X(flushTimer);

			i.Ila.X(cleanupTimer);
			outputStream = openStreamWithRetry(false);
		}

		void write(byte[] data) {
			if (outputStream == null) {
				return;
			}

			outputStream.write(data, 0, data.length);
			resetCleanupTimer();
		}

		void flush() {
			if (outputStream == null) {
				return;
			}

			outputStream.flush();
			resetCleanupTimer();
		}

		void close2() {
			if (outputStream == null) {
				return;
			}

			outputStream.close();
			outputStream = null;
		}

		protected final c openStreamWithRetry(boolean append) {
			int num = maxRetries;
			for (int i = 0; i < num; i++) {
				try {
					try {
						return createStream(append);
					} catch (DirectoryNotFoundException missingDirectory) {
						// Create the missing directory and try once more
						com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.DirectoryHelpers.createDirectory(PathHelpers.getDirectoryName(getFileName2()));
					}

					return createStream(append);
				} catch (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2 ex2) {
					throw ex2;
				}
			}

			throw new AsposeException(ByteStringDecoder.decode(new byte[] {}));
		}

		private c createStream(boolean append) {
			int mode = append ? 3 : 1;
			return new c(getFileName2(), c.MODE_APPEND, c.ACCESS_WRITE, mode, bufferSize);
		}
	}
}
