/*
 * Stresses FileAppender by appending from a background thread while the main thread closes it
 * repeatedly for up to two seconds. The test passes only if no append call throws.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Log entries appended to a file by one thread while another closes the appender. */
class FileAppenderTest
{
	@Test
	void closeDuringAppendDoesNotBreakTheWrite(@TempDir Path dir) throws Exception
	{
		// Fixed output keeps each entry trivial, so only the race between append and close
		// matters.
		IFormatter formatter = new IFormatter()
		{
			public String format(LogEntry entry) { return "entry\n"; }
			public String getFormatted() { return ""; }
			public String getFooterLine() { return ""; }
		};
		FileAppender appender = new FileAppender(dir.resolve("log.txt").toString(), false, formatter);
		AtomicReference<Throwable> failure = new AtomicReference<>();
		AtomicBoolean stop = new AtomicBoolean();
		Thread logging = new Thread(() -> {
			while (!stop.get() && failure.get() == null)
			{
				try
				{
					appender.append(new LogEntry());
				}
				catch (Throwable t)
				{
					// Any throwable, errors included, is recorded and ends this loop; it also ends
					// the main thread's close loop early.
					failure.set(t);
				}
			}
		});
		logging.start();
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end && failure.get() == null)
			appender.close();
		stop.set(true);
		// Joining before the final close and the assertion means no append is still running when
		// the result is read.
		logging.join();
		appender.close();
		assertNull(failure.get());
	}
}
