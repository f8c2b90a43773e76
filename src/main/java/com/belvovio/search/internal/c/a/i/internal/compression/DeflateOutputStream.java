/*
 * Compresses bytes written to it with a DeflaterStream and writes the compressed output to a base
 * stream; it cannot be read or positioned. write lends the caller's array to the deflater and
 * drains compressed bytes through one reusable buffer of bufferSize bytes. close calls finish to
 * flush the deflater's remaining output, then ends the deflater and, unless leaveOpen is set,
 * closes the base stream. With writeChecksum set, a CRC-32 and byte count of all uncompressed
 * input are kept and appended as two four-byte values after the compressed data.
 */
package com.belvovio.search.internal.c.a.i.internal.compression;

import com.belvovio.search.internal.c.a.i.coreexceptions.CoreException;
import com.belvovio.search.internal.c.a.i.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.multithreading.InterruptionMonitor;
import com.belvovio.search.internal.c.a.i.multithreading.InterruptionToken;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class DeflateOutputStream extends Stream {

	protected Stream baseStream;
	private final int level;
	private boolean disposed;
	private final boolean leaveOpen;
	protected byte[] buffer;
	protected int bufferSize = 8192;
	/**
	 * Created on first non-empty write; finish returns early while it is null, so a stream closed
	 * without writes emits neither compressed data nor a checksum trailer.
	 */
	private DeflaterStream deflater;
	/**
	 * Non-null only when writeChecksum is set, which finish relies on before reading it.
	 */
	private Crc32 crc32;
	private final boolean writeChecksum;

	public DeflateOutputStream(Stream stream, int level, boolean writeChecksum, boolean leaveOpen) {
		super();
		this.baseStream = stream;
		this.leaveOpen = leaveOpen;
		this.level = level;
		this.writeChecksum = writeChecksum;
		if (this.writeChecksum)
			this.crc32 = new Crc32();
	}

	@Override
	public boolean canRead() {
		return this.baseStream.canRead();
	}

	@Override
	public boolean canSeek() {
		return this.baseStream.canSeek();
	}

	@Override
	public boolean canWrite() {
		return this.baseStream.canWrite();
	}

	@Override
	public long getLength() {
		return this.baseStream.getLength();
	}

	@Override
	public long getPosition() {
		throw new NotSupportedException();
	}

	@Override
	public void setPosition(long value) {
		throw new NotSupportedException();
	}

	private DeflaterStream getDeflater() {
		if (this.deflater == null) {
			this.deflater = new DeflaterStream();
			deflater.flags = 0;
			deflater.initLevel(level, writeChecksum);
		}
		return this.deflater;
	}

	private byte[] getBuffer() {
		if (this.buffer == null) {
			this.buffer = new byte[this.bufferSize];
		}
		return this.buffer;
	}

	@Override
	public void close() {
		// A null base stream marks the stream closed, so repeated close calls do nothing.
		if (this.baseStream == null)
			return;
		try {
			finish();
		} finally {
			// Runs even if finish throws, so the deflater is ended and, unless leaveOpen is set,
			// the base stream is closed.
			if (deflater != null) {
				deflater.end();
				deflater = null;
			}
			if (!leaveOpen)
				baseStream.close();
			this.baseStream = null;
		}
	}

	@Override
	public void flush() {
		this.baseStream.flush();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int origin) {
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value) {
		this.baseStream.setLength(value);
	}

	@Override
	public void write(byte[] rawData, int offset, int length) {
		// The checksum is updated before the empty-write check; a zero length adds no bytes and no
		// count.
		if (this.crc32 != null) {
			this.crc32.update(rawData, offset, length);
		}
		if (length == 0)
			return;
		InterruptionToken token = InterruptionMonitor.getThreadToken();
		int c = 0;
		DeflaterStream deflaterStream = getDeflater();
		// The deflater reads straight from the caller's array, so the loop below must consume all
		// of it before write returns.
		deflaterStream.buffer = rawData;
		deflaterStream.bufferPos = offset;
		deflaterStream.pendingBytes = length;
		while (true) {

			// The interruption token is checked once in every 102 passes rather than on each pass.
			if (c++ > 100) {
				if (token.isInterrupted())
					throw new OperationInterruptedException("The operation has been interrupted.");
				else
					c = 0;
			}

			byte[] bufferLocal = getBuffer();
			deflaterStream.outBuffer = bufferLocal;
			deflaterStream.outPos = 0;
			deflaterStream.outRemaining = bufferLocal.length;

			// Result codes 0 and 1 both count as progress; any other code is treated as a failure.
			int err = deflaterStream.deflate(false);
			if (err != 0 && err != 1)
				throw new CoreException("deflating error ");
			this.baseStream.write(bufferLocal, 0, bufferLocal.length - deflaterStream.outRemaining);

			// A partly filled output buffer with no input left means the deflater has emitted all
			// it can for now; a full buffer may mean more output is waiting, so the loop runs
			// again.
			if (deflaterStream.pendingBytes == 0 && deflaterStream.outRemaining != 0)
				break;
		}
	}

	@Override
	protected void dispose(boolean a) {
		// close is reached only when disposing with true; the disposed flag makes later dispose
		// calls do nothing.
		if (!this.disposed) {
			if (a) {
				if (this.baseStream != null) {
					close();
				}
			}
			this.disposed = true;
		}
	}

	private void finish() {
		if (deflater == null)
			return;
		while (true) {
			byte[] bufferLocal = getBuffer();
			deflater.outBuffer = bufferLocal;
			deflater.outPos = 0;
			deflater.outRemaining = bufferLocal.length;

			/*
			 * Since Deflate is stream method passed buffers are small - we can 
			 * call deflate till pending bytes end
			 */
			int err = deflater.deflate(true);
			if ((err != 1) && (err != 0)) {
				throw new CoreException(StringHelper.format("deflating error.", new Object[0]));
			}
			// Unlike write, empty passes here make no call to the base stream.
			if (bufferLocal.length - deflater.outRemaining > 0) {
				this.baseStream.write(bufferLocal, 0, bufferLocal.length - deflater.outRemaining);
			}
			if (deflater.pendingBytes == 0 && deflater.outRemaining != 0)
				break;
		}
		flush();

		if (writeChecksum) {
			int currChecksum = crc32.getValue();
			this.baseStream.write(BitConverter.getBytes(currChecksum), 0, 4);
			// The count is truncated to its low 32 bits, so 4294967297 bytes of input are recorded
			// as 1.
			int byteCount = (int)(crc32.getByteCount() & 0xffffffffL);
			this.baseStream.write(BitConverter.getBytes(byteCount), 0, 4);
		}
	}
}
