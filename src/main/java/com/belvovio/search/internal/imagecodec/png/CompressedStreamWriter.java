/*
 * Compresses every incoming data block into an inner stream through a `CompressionStream`.
 * `process` ignores geometry and compresses the whole array. `finish` flushes the compressor
 * before the inner stream and then disposes both. `saveState` pairs a compressor snapshot with the
 * inner stream's own state when that stream supports it, so `restoreState` can rewind both
 * together.
 */
package com.belvovio.search.internal.imagecodec.png;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.imaging.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.vendor.imaging.core.internal.state.ContextGuard;
import com.belvovio.search.internal.vendor.imaging.core.internal.snapshot.CompressorSnapshot;
import com.belvovio.search.internal.vendor.imaging.core.internal.streams.CompressionStream;
import com.belvovio.search.internal.vendor.imaging.core.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.imaging.core.system.Disposable;
import com.belvovio.search.internal.vendor.imaging.core.system.io.Stream;

public class CompressedStreamWriter implements ColorSpace2, ContextGuard, Disposable
{
	private final CompressionStream compressor;
	private final Stream innerStream;

	public CompressedStreamWriter(Stream innerStream, int initialBufferSize)
	{
		compressor = new CompressionStream(innerStream, 0, initialBufferSize, true);
		this.innerStream = innerStream;
	}

	public void finish()
	{
		// The compressor is flushed first so that its pending output reaches the inner stream
		// before that stream is flushed.
		compressor.flush();
		innerStream.flush();

		compressor.dispose();
		innerStream.dispose();
	}

	@Override
	public void process(Rectangle2 clip, byte[] data, Point2 offset, Point2 imageSize)
	{
		// Clip, offset and size are ignored; the entire array is compressed.
		compressor.write(data, 0, data.length);
	}

	@Override
	public void processWithOptions(Rectangle2 clip, byte[] data, Point2 offset, Point2 imageSize, LoadOptions options)
	{
		throw new NotSupportedException2();
	}

	private static class CompressorState
	{
		private Object innerState;

		public final Object getInnerState()
		{
			return innerState;
		}

		public final void setInnerState(Object value)
		{
			innerState = value;
		}

		private CompressorSnapshot compressorState;

		public final CompressorSnapshot getCompressorState()
		{
			return compressorState;
		}

		public final void setCompressorState(CompressorSnapshot value)
		{
			compressorState = value;
		}
	}

	@Override
	public final Object saveState()
	{
		CompressorState state = new CompressorState();
		// The inner state is null when the inner stream cannot save state.
		state.setInnerState(innerStream instanceof ContextGuard ? ((ContextGuard)innerStream).saveState() : null);
		state.setCompressorState(CompressorSnapshot.capture(compressor));

		return state;
	}

	@Override
	public final void restoreState(Object value)
	{
		CompressorState state = TypeUtils.tryCast(value, CompressorState.class);
		if (state == null)
		{
			return;
		}

		// The inner stream is rewound before the compressor state is restored.
		if (innerStream instanceof ContextGuard)
		{
			((ContextGuard)innerStream).restoreState(state.getInnerState());
		}

		state.getCompressorState().restore(compressor);
	}

	@Override
	public void dispose()
	{
		compressor.dispose();

		innerStream.flush();
		innerStream.dispose();
	}
}
