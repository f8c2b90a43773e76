/*
 * Copies a stream filter's source into its destination. The source passes through a DecoderStream
 * wrapped in a 4096-byte BufferedStream. decode calls openDecodingStream to build that wrapper,
 * then drains it in chunks.
 */
package com.belvovio.forms.field.core.internal.rendering.graphics.filters;

import com.belvovio.forms.field.core.internal.rendering.graphics.decoding.StreamFilter;
import com.belvovio.forms.field.core.internal.rendering.graphics.streams.DecoderStream;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.ArrayWrapper;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.io.BufferedStream;
import com.belvovio.forms.field.core.internal.rendering.graphics.system.runtime.io.Stream;

public class StreamCopier implements StreamFilter {
	/**
	 * Nothing in this class reassigns this flag, so isAvailable returns true here.
	 */
	private static boolean available = true;

	// filter type identifier
	@Override
	public int getType() {
		return 9;
	}

	@Override
	public void decode(Stream source, Stream destination, int var, Object... vars) {
		// Both streams are moved back to offset 0 first, so the copy starts at the beginning of
		// each.
		source.seek(0, 0);
		destination.seek(0, 0);

		byte[] tempBuf = new byte[1024 * 4];
		// decode reads from the buffered decoder wrapper, not from source directly.
		Stream tmpStream = this.openDecodingStream(source, var, vars);
		try {
			int bytesRead;
			// Reads up to 4096 bytes at a time and stops at the first read of 0 or less. Only
			// bytesRead bytes are written, so 10000 bytes copy as 4096, 4096 and 1808.
			while ((bytesRead = tmpStream.read(tempBuf, 0, ArrayWrapper.wrap(tempBuf).getLength())) > 0) {
				destination.write(tempBuf, 0, bytesRead);
			}
		} finally {
			// The wrapper is disposed even when a read or write throws.
			if (tmpStream != null)
				tmpStream.dispose();
		}
	}

	@Override
	public Stream openDecodingStream(Stream source, int var, Object... vars) {
		source.seek(0, 0);
		DecoderStream tmpStream = new DecoderStream(source);
		// initialize runs before the stream is buffered, so it happens before any read.
		tmpStream.initialize();
		return new BufferedStream(tmpStream, 1024 * 4);
	}

	@Override
	public boolean isAvailable() {
		return available;
	}
}
