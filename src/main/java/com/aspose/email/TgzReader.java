/*
 * Walks a tar stream header by header and turns each entry that passes the name test into a
 * MailMessage. The outer reader owns an entry iterator and a message and disposes both. The nested
 * iterator holds the stream and a shared scratch buffer. hasNext does all the work: it reads
 * 512-byte headers, skips other entries with their padding, and on a match loads the message and
 * leaves the stream at the next header. next only returns what hasNext loaded.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.PathHelpers;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

public class TgzReader implements s
{
	private TarEntryIterator entries;
	private MailMessage message;

	@Override
	public final void dispose()
	{
		// The fields are not cleared after disposal; the iterator nulls its own stream, so a
		// repeat call does not touch that stream again.
		if (this.entries != null)
		{
			this.entries.dispose();
		}

		if (message != null)
		{
			message.dispose();
		}
	}

	private static class TarEntryIterator implements e
	{
		/**
		 * Checked against each entry name through T.c in hasNext; entries that fail the check are
		 * skipped.
		 */
		private static final String marker = StringDecoder.decode(new byte[] {});
		private com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e stream;
		/**
		 * Holds both header fields and entry data; it must hold at least 100 bytes, because the
		 * name field is read into it in a single call.
		 */
		private byte[] buffer;
		private String currentName;
		private MailMessage currentMessage;

		public final MailMessage getCurrentMessage()
		{
			return this.currentMessage;
		}

		@Override
		public final boolean hasNext()
		{
			while (true)
			{
				// The 100-byte name field opens each header; a blank name, as in the zero-filled
				// blocks at the end of a tar archive, ends the walk.
				this.stream.read(buffer, 0, 100);
				String entryName = T.trim(l.nEi().a(buffer), new char[] { '\0' });
				if (T.a(T.trim(entryName)))
				{
					return false;
				}
				// Skips the mode, uid and gid fields (8 bytes each) to reach the 12-byte size
				// field at offset 124.
				stream.seek(24, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_CURRENT);
				stream.read(buffer, 0, 12);
				// The size is parsed in base 8, so a field of "00000001750" gives 1000 bytes.
				long entrySize = Conversions.toInt64(T.trim(l.nEi().decode(buffer, 0, 12)), 8);
				// After 100 + 24 + 12 = 136 header bytes, 376 more completes the 512-byte header,
				// leaving the stream on the first data byte.
				stream.seek(376, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_CURRENT);
				currentName = PathHelpers.getDirectoryName(entryName);
				if (entrySize < 0)
				{
					return false;
				}
				if (T.c(entryName, marker))
				{
					d memoryStream = new d();
					try
					{
						// Copies at most buffer.length bytes per read; a read returning 0 or less
						// stops the copy early.
						long remaining = entrySize;
						while (remaining > 0)
						{
							int count = stream.read(buffer, 0, (int) Math.min(buffer.length, remaining));
							if (count <= 0)
							{
								break;
							}
							memoryStream.write(buffer, 0, count);
							remaining -= count;
						}

						this.currentMessage = MailMessage.loadStream(memoryStream);
						// skip to the next 512-byte tar block
						long padding = 512 - stream.getPosition() % 512;
						// If the stream is at 2236 after the data, 2236 % 512 = 188, so 324 bytes
						// are skipped to reach 2560; a position already on a boundary gives 512,
						// which is cut to 0.
						if (padding == 512)
						{
							padding = 0;
						}
						stream.seek(padding, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_CURRENT);
						return true;
					}
					finally
					{
						if (memoryStream != null)
						{
							memoryStream.dispose();
						}
					}
				}
				// Other entries are jumped over, data first and then padding to the next 512-byte
				// boundary, before the loop reads the next header.
				stream.seek(entrySize, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_CURRENT);
				long padding = 512 - stream.getPosition() % 512;
				if (padding == 512)
				{
					padding = 0;
				}
				stream.seek(padding, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_CURRENT);
			}
		}

		@Override
		public final void reset()
		{
			// Only rewinds the stream; currentMessage keeps its value until hasNext loads another
			// message.
			stream.seek(0, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e.SEEK_BEGIN);
		}

		@Override
		public final void dispose()
		{
			if (stream != null)
			{
				stream.dispose();
				// Nulling the stream makes a second dispose a no-op.
				stream = null;
			}
		}

		@Override
		public void remove()
		{
			// Entries cannot be removed through this iterator.
			throw new i();
		}

		@Override
		public Object next()
		{
			// Does not advance; it returns what the last successful hasNext loaded, or null before
			// the first one.
			return getCurrentMessage();
		}
	}
}
