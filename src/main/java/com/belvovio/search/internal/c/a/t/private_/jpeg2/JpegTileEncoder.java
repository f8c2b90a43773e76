/*
 * Decodes a requested rectangle of a JPEG and pushes the pixels to a TileWriter in horizontal
 * bands made of whole block rows. encode locks the codec, registers itself as a listener on the
 * scan decoder and clips the rectangle to the frame. For each band, encode checks the memory
 * estimate, builds a RowSink converter, allocates per-component sample planes and asks the decoder
 * to fill them. releaseBuffers, when the sender is the scan decoder, resamples those planes,
 * converts them to the target pixel format and hands them through TileCopier to the sink, then
 * drops them. On OutOfMemoryError the band is halved and retried.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.exceptions.MemoryLimitException;
import com.belvovio.search.internal.c.a.t.private_.math.MathUtils;
import com.belvovio.search.internal.c.a.t.private_.convert.Log;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.tiles.TileRenderer;
import com.belvovio.search.internal.c.a.t.private_.tiles.TileWriter;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.CmykToRgbConverter;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.ImageRowConverter;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.PixelConverters;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.PlaneCopier;
import com.belvovio.search.internal.c.a.t.private_.pixelconversion.YcckToRgbConverter;
import com.belvovio.search.internal.c.a.t.private_.common.OutputStream2;
import com.belvovio.search.internal.c.a.t.private_.diagnostics.Preconditions;
import com.belvovio.search.internal.imaging.predictor.JpegScanDecoder;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.imaging.private_.pipeline.ColorProfiles;
import com.belvovio.search.internal.imaging.private_.pipeline.DataStream;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.c.a.t.private_.pipeline.MemoryLimit;
import com.belvovio.search.internal.c.a.t.private_.pipeline.RenderOptions;
import com.belvovio.search.internal.imaging.private_.pipeline.RenderState;
import com.belvovio.search.internal.c.a.t.private_.pipeline.TileBufferPool;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;

public class JpegTileEncoder implements TileRenderer {
	// #region Private Fields
	private final JpegScanDecoder context;
	private final TileWriter sink;
	private final RenderOptions options;
	private final RenderState pixelFormat;
	/**
	 * Set only when the channel counts differ. A 4-channel source going to a 3-channel target sets
	 * it, but two formats with the same count do not.
	 */
	private final boolean colorSpaceDiffers;
	private IntRect tileBounds = new IntRect();
	private IntRect workRect = new IntRect();
	private Object metadata;
	private RowSink encoder;
	// #endregion

	// #region Constructors

	public JpegTileEncoder(JpegScanDecoder context, TileWriter sink, RenderState pixelFormat, RenderOptions options,
			DecodeOptions decodeOptions) {
		this.context = context;
		this.sink = sink;
		this.options = options;
		// A null pixelFormat means output in the decoder's own render state, and then no color
		// conversion is flagged.
		this.pixelFormat = pixelFormat != null ? pixelFormat : this.context.getRenderState();
		this.colorSpaceDiffers = pixelFormat == null ? false : this.context.getRenderState().getSurface().getChannelCount() != pixelFormat
				.getSurface().getChannelCount();
		if (decodeOptions != null) {
			readUserData(decodeOptions);
		}
	}
	// #endregion

	// #region Public Methods

	@Override
	public final void encode(IntRect rect) {
		try {
			EncoderState2 encoderState = this.context.getEncoderState();
			// Reset and decode run under the codec's lock, so concurrent encodes sharing one codec
			// cannot interleave its state.
			synchronized (encoderState.getCodec().getLock()) {
				encoderState.getCodec().reset();
				this.context.addListener(this);
				this.context.decodeEntropyData(encoderState.getCodec(), rect.copy(), -1, -1, -1, false);
				this.context.updateScanWindow();
				// Clips rect in place to the frame. For example, a request 5000 wide on a
				// 4000-pixel frame becomes 4000 wide.
				IntRect.intersect(new IntRect(0, 0, encoderState.getFrame().getWidth() & 0xffff, encoderState.getFrame().getHeight() & 0xffff),
						rect.copy()).copyTo(rect);
				int cols = MathUtils.alignUp(encoderState.getFrame().getWidth() & 0xffff,
						8 * encoderState.getFrame().getSampleCount());
				// rows is the pixel height of one block row, so vOffset 2 gives 16. maxRows is the
				// index of the last block row: a height of 100 gives ceilDiv(100, 16) - 1 = 6.
				int rows = 8 * encoderState.getFrame().getVOffset();
				int maxRows = MathUtils.ceilDiv(encoderState.getFrame().getHeight() & 0xffff, rows) - 1;

				int top = rect.getTop();
				int bottom = rect.getBottom();
				// The first batch covers the whole rect. With top 20, bottom 70 and rows 16, the
				// first block row is 1, the last is ceilDiv(70, 16) - 1 = 4, and batchRows is 4.
				int firstViewBlockY = rect.getTop() / rows;
				int lastViewBlockY = MathUtils.ceilDiv(rect.getBottom(), rows) - 1;
				// Upper cap for every later batch, since neither halving nor advancing may pass
				// it.
				final int lastMaxViewBlockY = lastViewBlockY;
				int batchRows = lastViewBlockY - firstViewBlockY + 1;
				IntRect tempRect = new IntRect();
				while (top < rect.getBottom()) {
					try {
						tempRect.setX(rect.getLeft());
						tempRect.setY(top);
						tempRect.setWidth(rect.getWidth());
						tempRect.setHeight(bottom - top);
						// The check runs only when a positive limit is set. A batch of several
						// block rows over the limit throws MemoryLimitException, which the
						// OutOfMemoryError handler does not catch. A single block row cannot
						// shrink further, so it only warns and proceeds.
						if (MemoryLimit.getLimit() > 0) {
							long memoryNeeded = estimateMemory(firstViewBlockY, lastViewBlockY, maxRows, cols, rows, tempRect
									.copy());
							if (memoryNeeded > MemoryLimit.getLimit()) {
								if (firstViewBlockY != lastViewBlockY) {
									throw new MemoryLimitException();
								}
								Log.warn("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.",
										MemoryLimit.getLimit(), cols, rows, memoryNeeded);
							}
						}
						// The band spans the full aligned width starting at the first block row.
						// First row 1, batch 4 and rows 16 give y 16 and height 64. tileBounds and
						// workRect must be set before createEncoder, and before decodeRegion
						// triggers releaseBuffers, because both read them.
						tileBounds = new IntRect(0, firstViewBlockY * rows, cols, batchRows * rows);
						tempRect.copyTo(workRect);
						createEncoder();
						allocateBuffers(batchRows, cols, rows);
						context.decodeRegion(firstViewBlockY, lastViewBlockY, maxRows, tempRect.copy());
					} catch (OutOfMemoryError e) {
						// Free the scan buffers and retry with half as many block rows.
						if (context.getScanData() != null) {
							for (int i = 0; i < encoderState.getFrame().getComponents().length; i++) {
								if (context.getScanData()[i] != null) {
									context.getScanData()[i] = null;
								}
							}
						}
						// Halving 4 gives 2, so the last block row becomes 1 + 2 - 1 = 2 and
						// bottom becomes min(48, 70) = 48. continue retries from the same top
						// without advancing it.
						if (batchRows > 1) {
							batchRows >>= 1;
							lastViewBlockY = firstViewBlockY + batchRows - 1;
							Preconditions.check(lastViewBlockY <= lastMaxViewBlockY);
							bottom = MathClamp.min((lastViewBlockY + 1) * rows, rect.getBottom());
							continue;
						}
						// A batch already down to one block row cannot shrink, so the error
						// propagates.
						throw e;
					}
					// Continuing the example, top 48 gives first row 3 and last row 4, which stays
					// within the cap, and bottom becomes min(80, 70) = 70. The halved batch size
					// carries over to later bands.
					top = bottom;
					if (top < rect.getBottom()) {
						firstViewBlockY = top / rows;
						lastViewBlockY = firstViewBlockY + batchRows - 1;
						if (lastViewBlockY > lastMaxViewBlockY) {
							lastViewBlockY = lastMaxViewBlockY;
							batchRows = lastMaxViewBlockY - firstViewBlockY + 1;
						}
						bottom = MathClamp.min((lastViewBlockY + 1) * rows, rect.getBottom());
					}
				}
			}
		} finally {
			// The listener is removed even when decoding or the memory check throws.
			context.removeListener(this);
		}
	}

	public final void onTileData(Object sender, int direction, IntRect rowRect) {
	}

	public final void releaseBuffers(Object sender, int direction) {
		// Callbacks from any other sender are ignored.
		JpegScanDecoder scanDecoder = TypeUtil.castTo(sender, JpegScanDecoder.class);
		if (scanDecoder == null) {
			return;
		}
		try {
			quantizeBlocks(scanDecoder.getScanData());
			writeBlocks(scanDecoder.getScanData());
		} finally {
			// Every component plane is dropped even if resampling or conversion throws, so the
			// band's memory can be reclaimed before the next allocation.
			for (int i = 0; i < scanDecoder.getEncoderState().getFrame().getComponents().length; i++) {
				scanDecoder.getScanData()[i] = null;
			}
		}
	}

	// #endregion

	// #region Private Methods

	private void readUserData(DecodeOptions decodeOptions) {
		this.metadata = decodeOptions.getMetadata();
	}

	/**
	 * Replaces each plane in place with its component resampler's output at the band's width and
	 * height, so writeBlocks sees planes sized to tileBounds.
	 */
	private void quantizeBlocks(byte[][] planes) {
		EncoderState2 encoderState = this.context.getEncoderState();
		for (int i = 0; i < encoderState.getFrame().getComponents().length; i++) {
			planes[i] = encoderState.getFrame().getComponents()[i].getResampler().resample(planes[i], this.tileBounds
					.getWidth(), this.tileBounds.getHeight());
		}
	}

	private void writeBlocks(byte[][] samples) {
		IntRect renderRect = this.workRect.copy();
		// workRect is in image coordinates, and offsetting by the band origin places it inside the
		// band buffer. For example, y 20 in a band starting at 16 becomes 4.
		renderRect.offset(-this.tileBounds.getX(), -this.tileBounds.getY());
		byte[] buffer = this.encoder.render(samples, renderRect.copy());
		// The rendered buffer covers exactly workRect. TileProcessor drives a TileCopier that
		// serves rectangles out of it.
		TileCopier copier = new TileCopier(buffer, this.workRect.copy(), this.pixelFormat.getSurface().getChannelLength(),
				this.sink);
		TileProcessor.process(this.workRect.copy(), copier);
	}

	/**
	 * Picks the row converter and wraps it in a RowSink. When channel counts differ, a 5-channel
	 * source gets the YCCK converter, a 4-channel source gets the CMYK converter, and any other
	 * count goes to PixelConverters. Matching counts use PlaneCopier. In every case the source
	 * stride is band width × channel length × precision / 8, so width 1024, length 4 and precision
	 * 8 give 4096 bytes.
	 */
	public final void createEncoder() {
		IntRect renderRect = this.workRect.copy();
		renderRect.offset(-this.tileBounds.getX(), -this.tileBounds.getY());
		ColorModel2 stateFormat = this.context.getRenderState().getSurface();
		ColorModel2 pixelFormat = this.pixelFormat.getSurface();
		if (this.colorSpaceDiffers) {
			if (stateFormat.getChannelCount() == 5) {
				// A user-supplied CMYK or RGB profile is used unless it is absent or profiles are
				// ignored. Otherwise the built-in SWOP or sRGB profile is used.
				OutputStream2 stream2 = options.getCmykProfile() != null && !options.isIgnoreProfiles() ? options.getCmykProfile()
						.getStream() : ColorProfiles.createRswopProfile().getStream();
				OutputStream2 stream3 = options.getRgbProfile() != null && !options.isIgnoreProfiles() ? options.getRgbProfile()
						.getStream() : ColorProfiles.createSrgbProfile().getStream();
				DataStream cmyk = new DataStream(stream2);
				DataStream destProfile = new DataStream(stream3);
				try {
					YcckToRgbConverter converter = new YcckToRgbConverter();
					converter.configure(this.tileBounds.getWidth(), this.tileBounds.getHeight(),
							this.tileBounds.getWidth() * stateFormat.getChannelLength()
									* (context.getEncoderState().getFrame().getPrecision() & 0xff) / 8, null, stateFormat,
							renderRect.copy(), null, pixelFormat, renderRect.getWidth() * pixelFormat.getChannelLength(), 0,
							null, null, 0, this.metadata);
					converter.setStreams(cmyk, destProfile, true, true);
					this.encoder = new RowSink(converter, pixelFormat.getChannelLength(), this.tileBounds.getWidth());
				} finally {
					// The profile wrappers are released back to the pool once setStreams has run,
					// and also if configuration throws.
					TileBufferPool pool = (TileBufferPool) TileBufferPool.getInstance();
					pool.release(cmyk);
					pool.release(destProfile);
				}
			} else if (stateFormat.getChannelCount() == 4) {
				OutputStream2 stream2 = options.getCmykProfile() != null && !options.isIgnoreProfiles() ? options.getCmykProfile()
						.getStream() : ColorProfiles.createRswopProfile().getStream();
				OutputStream2 stream3 = options.getRgbProfile() != null && !options.isIgnoreProfiles() ? options.getRgbProfile()
						.getStream() : ColorProfiles.createSrgbProfile().getStream();
				DataStream cmyk = new DataStream(stream2);
				DataStream destProfile = new DataStream(stream3);
				try {
					CmykToRgbConverter converter = new CmykToRgbConverter();
					converter.configure(this.tileBounds.getWidth(), this.tileBounds.getHeight(),
							this.tileBounds.getWidth() * stateFormat.getChannelLength()
									* (context.getEncoderState().getFrame().getPrecision() & 0xff) / 8, null, stateFormat,
							renderRect.copy(), null, pixelFormat, renderRect.getWidth() * pixelFormat.getChannelLength(), 0,
							null, null, 0, this.metadata);
					converter.setStreams(cmyk, destProfile, true, true);
					this.encoder = new RowSink(converter, pixelFormat.getChannelLength(), this.tileBounds.getWidth());
				} finally {
					TileBufferPool pool = (TileBufferPool) TileBufferPool.getInstance();
					pool.release(cmyk);
					pool.release(destProfile);
				}
			} else {
				ImageRowConverter encoder = PixelConverters.convert(this.tileBounds.getWidth(), this.tileBounds.getHeight(),
						this.tileBounds.getWidth() * stateFormat.getChannelLength()
								* (context.getEncoderState().getFrame().getPrecision() & 0xff) / 8, null, stateFormat,
						renderRect.copy(), this.pixelFormat.getCanvas(), pixelFormat, renderRect.getWidth()
								* pixelFormat.getChannelLength(), 0, null, null, 0, this.metadata);
				this.encoder = new RowSink(encoder, pixelFormat.getChannelLength(), this.tileBounds.getWidth());
			}
		} else {
			ImageRowConverter e = new PlaneCopier();
			e.configure(this.tileBounds.getWidth(), this.tileBounds.getHeight(),
					this.tileBounds.getWidth() * stateFormat.getChannelLength()
							* (context.getEncoderState().getFrame().getPrecision() & 0xff) / 8, null, stateFormat,
					renderRect.copy(), null, pixelFormat,
					renderRect.getWidth() * pixelFormat.getChannelLength(), 0, null, null, 0, this.metadata);
			this.encoder = new RowSink(e, pixelFormat.getChannelLength(), this.tileBounds.getWidth());
		}
	}

	private void allocateBuffers(int batchRows, int cols, int rows) {
		EncoderState2 encoderState = this.context.getEncoderState();
		// Each component gets a cols × rows × batchRows plane, so 1008 × 16 × 4 gives 64,512
		// bytes. The plane array has 10 slots regardless of the component count.
		int size = cols * rows * batchRows;
		context.setScanData(new byte[10][]);
		for (int i = 0; i < encoderState.getFrame().getComponents().length; i++) {
			context.getScanData()[i] = new byte[size];
			// DC predictors are reset to 0 before each band is decoded.
			encoderState.getFrame().getComponents()[i].setDcPredictor(0);
		}
	}

	/**
	 * Returns the sum of four terms. These are the DCT planes (batch × cols × rows × components)
	 * and per-component block buffers scaled by sampling factors and block rows. They also include
	 * a resample buffer sized from the first-to-last block rectangle, and a conversion buffer.
	 */
	private long estimateMemory(int firstViewBlockY, int lastViewBlockY, int maxRows, int cols, int rows, IntRect tileRect) {
		long memoryNeeded = 0;
		EncoderState2 encoderState = this.context.getEncoderState();
		int batchRows = lastViewBlockY - firstViewBlockY + 1;
		int componentsCount = encoderState.getFrame().getComponents().length;
		long dctBuffer = (long) batchRows * cols * rows * componentsCount;
		long blockBuffers = 0;
		int blockLength = 8 * TypeUtil.sizeOf(7);
		for (int i = 0; i < encoderState.getFrame().getComponents().length; i++) {
			ComponentInfo component = encoderState.getFrame().getComponents()[i];
			blockBuffers += (long) ((component.getHSampling() & 0xff) * batchRows * ((component.getVSampling() & 0xff) * encoderState
					.getBlockRows()) * blockLength);
		}
		IntRect firstBlockRect = TileGeometry.blockRect(firstViewBlockY, maxRows, encoderState.getFrame().getVOffset(), tileRect
				.copy()).copy();
		IntRect lastBlockRect = TileGeometry.blockRect(lastViewBlockY, maxRows, encoderState.getFrame().getVOffset(), tileRect
				.copy()).copy();
		IntRect fullBlockRect = new IntRect(firstBlockRect.getX(), firstBlockRect.getY(), lastBlockRect.getWidth(),
				lastBlockRect.getBottom() - firstBlockRect.getTop());
		int samplesLength = TypeUtil.sizeOf(6);
		long resample = fullBlockRect.getWidth() * fullBlockRect.getHeight() * componentsCount * samplesLength;
		long conversionBuffer = 0;
		if (this.colorSpaceDiffers) {
			ColorModel2 stateFormat = context.getRenderState().getSurface();
			ColorModel2 pixelFormat = this.pixelFormat.getSurface();
			// The conversion buffer scales the resample size by the ratio of target to source
			// channel length. For example, 600,000 bytes with lengths 3 and 4 gives 450,000.
			conversionBuffer = pixelFormat.getChannelLength() * resample / stateFormat.getChannelLength();
		}
		memoryNeeded += dctBuffer + blockBuffers + resample + conversionBuffer;
		return memoryNeeded;
	}

	// #endregion

	// #region TileCopier

	static class TileCopier implements TileRenderer {
		// #region Private Fields
		private final byte[] data;
		private final IntRect bounds = new IntRect();
		private final int pixelSize;
		private final TileWriter sink;
		// #endregion

		// #region Constructors

		public TileCopier(byte[] data, IntRect rect, int pixelSize, TileWriter sink) {
			this.data = data;
			rect.copyTo(this.bounds);
			this.pixelSize = pixelSize;
			this.sink = sink;
		}
		// #endregion

		// #region Public Methods

		@Override
		public final void encode(IntRect rect) {
			// An exact match sends the whole buffer with no copy.
			if (rect.getX() == this.bounds.getX()
					&& rect.getY() == this.bounds.getY()
					&& rect.getWidth() == this.bounds.getWidth()
					&& rect.getHeight() == this.bounds.getHeight()) {
				sink.write(rect.copy(), data, new DrawParams(rect.getX(), rect.getY()), new DrawParams(rect.getRight(), rect
						.getBottom()));
				return;
			}
			// Copy the requested sub-rectangle row by row.
			int i = rect.getY() - this.bounds.getY();
			int j = rect.getX() - this.bounds.getX();

			// Bounds width 100, pixelSize 3 and an offset of row 2, column 5 give a start of (2 ×
			// 100 + 5) × 3 = 615. The source then advances by 300 bytes per row, and each copied
			// row is the rect width × 3 bytes.
			int src = (i * this.bounds.getWidth() + j) * this.pixelSize;
			int tmp = 0;

			int srcStep = this.bounds.getWidth() * this.pixelSize;
			int dstStep = rect.getWidth() * this.pixelSize;

			byte[] sub = new byte[rect.getWidth() * rect.getHeight() * this.pixelSize];

			for (int y = 0; y < rect.getHeight(); y++) {
				System.arraycopy(data, src, sub, tmp, dstStep);
				src += srcStep;
				tmp += dstStep;
			}

			sink.write(rect.copy(), sub, new DrawParams(rect.getX(), rect.getY()), new DrawParams(rect.getRight(), rect
					.getBottom()));
		}

		// #endregion
	}
	// #endregion
}
