/*
 * Decodes a region of a strip-organized TIFF whose samples are stored in separate planes. It
 * fetches each plane's bytes with StripFetcher and interleaves them into pixel order before row
 * conversion. readRegion chooses decodePlanar when colorModel is 6 and compression is neither 7
 * nor 6, and decodeContiguous otherwise. Both walk rows from top to bottom, using stripIndex to
 * map rows to strips and stripOffsets to find each plane's data. The shared predictorState keeps
 * conversion progress between calls, and lastTop and failedStripEnd persist across calls to
 * support resuming and skipping rows of failed strips.
 */
package com.belvovio.search.internal.imaging.tiff.strips;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.search.internal.vendor.graphics.imaging.coreexceptions.imageformats.ImageDecodeException;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.c.a.i.internal.arrays.ColorBlend;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.arrays.NativeReferenceKeeper;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.arrays.Numbers;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.bytes.CacheKey;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.converters.RowConverter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.converters.StripFetcher;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.converters.StripIndexTable;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffrender.TiffInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.TileDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.typeinfo.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.multithreading.CancellationSource;
import com.belvovio.search.internal.vendor.graphics.imaging.multithreading.CancellationToken;

public class StripDecoder extends AbstractRasterBuffer {

	private final TiffInfo source;
	private final StripIndexTable stripIndex;
	private final int bitsPerSample;
	private final int samplesPerPixel;
	private final int regionLeft;
	/**
	 * This is the last byte column of a full row in one plane. A request whose last column equals
	 * it spans the full width, which lets several rows be read at once.
	 */
	private final int lastColumnIndex;
	/**
	 * Gives the byte step between consecutive rows within one plane's strip. With bitsPerSample
	 * 24, width 100 and 3 samples, (2400 + 7) / 8 = 300, and 300 / 3 = 100.
	 */
	private final int bytesPerRow;
	private final long[][] stripOffsets;
	private final RowConverter predictorState;
	/**
	 * Holds the top of the previous readRegion. A request with the same top resumes conversion
	 * instead of restarting it.
	 */
	private int lastTop;
	/**
	 * This is the first row past the most recent strip that failed in recovery mode. Rows below it
	 * are skipped, and its initial value of 0 skips nothing.
	 */
	private int failedStripEnd;

	public StripDecoder(TiffInfo source, TiffDataReader input, RawDataSettings settings, ColorSpace2 colorSpace, Rectangle2 region) {
		super(input, settings, colorSpace, source);
		this.source = source;
		this.regionLeft = region.getLeft();
		this.samplesPerPixel = getBuffer().samplesPerPixel & 0xFFFF;
		this.predictorState = source.createRowConverter(targetFormat, getBuffer(), region.getRegion());
		this.bitsPerSample = getBuffer().bitsPerSample;
		this.bytesPerRow = ((bitsPerSample * source.getWidth() + 7) / 8) / samplesPerPixel;
		// With the same numbers as above, (2400 - 1) / 8 = 299, and 299 / 3 = 99, which is the
		// last column index.
		this.lastColumnIndex = ((bitsPerSample * source.getWidth() - 1) / 8) / samplesPerPixel;
		// 273 is the TIFF StripOffsets tag
		long[] rawOffsets = source.getOptions().getTagValues(273);
		// The table is sized by strips per plane, not total offsets, because every plane shares
		// the same row-to-strip layout.
		this.stripIndex = new StripIndexTable(source.getHeight(), rawOffsets.length / samplesPerPixel, source.getRowsPerStrip());
		this.stripOffsets = new long[samplesPerPixel][];
		{
			// split the offsets into one table per sample plane
			int stripsPerPlane = rawOffsets.length / samplesPerPixel;
			long[] allOffsets = source.getOptions().getTagValues(273);
			for (int plane = 0; plane < samplesPerPixel; plane++) {
				long[] planeOffsets = new long[stripsPerPlane];
				// Plane p takes the block of offsets starting at p * stripsPerPlane. With 3 planes
				// and 12 offsets, plane 1 gets entries 4 through 7.
				System.arraycopy(allOffsets, plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
				stripOffsets[plane] = planeOffsets;
			}
		}
	}

	@Override
	protected byte[] readRegion(Rectangle2 region) {
		int top = region.getTop();
		byte[] bytes = getBuffer().colorModel == 6 && source.getCompression() != 7 && source.getCompression() != 6
				? decodePlanar(region.getRegion())
				: decodeContiguous(region.getRegion());
		// lastTop is updated only after decoding returns. If decoding throws, the old value stays
		// and the next call with this top will not resume.
		lastTop = top;
		return bytes;
	}

	private byte[] decodeContiguous(Rectangle2 region) {
		int width = region.getWidth();
		int left = region.getLeft();
		int height = region.getHeight();
		int right = region.getRight();
		int top = region.getTop();
		int bottom = region.getBottom();
		int pixelCount = width * height;
		int pixelIndex = 0;
		int[] pixelIndexRef = { 0 };
		// For a repeated top, resume reports how many of this region's pixels were already
		// converted, and reading starts from that pixel.
		if (lastTop == top) {
			predictorState.resume(pixelCount, pixelIndexRef);
			pixelIndex = pixelIndexRef[0];
		}
		boolean sixteenBit = true;
		int[] sampleBits = getBuffer().sampleBits;
		// sixteenBit stays true only when every sample is exactly 16 bits wide. It selects the
		// two-byte interleave below.
		for (int bits : sampleBits) {
			if ((bits & 0xFFFF) != 16) {
				sixteenBit = false;
				break;
			}
		}
		byte[] bytes = allocateBuffer(region.getRegion());
		int outPos = 0;
		if (pixelIndex < pixelCount) {
			// Gives the byte column in each plane where reading starts, offset by any resumed
			// pixels. With bitsPerSample 24, left 10, pixelIndex 0 and 3 samples, 240 >> 3 = 30,
			// and 30 / 3 = 10.
			int firstColumn = ((bitsPerSample * (left + pixelIndex)) >> 3) / samplesPerPixel;
			int lastColumn = (((bitsPerSample * right) - 1) >> 3) / samplesPerPixel;
			int columnCount = lastColumn - firstColumn + 1;
			int stripIdx = 0;
			// A region starting at row 0 always begins in strip 0, so the lookup is skipped.
			if (top > 0) {
				stripIdx = stripIndex.stripAt(top);
			}
			CancellationToken cancellation = CancellationSource.current();
			int row = top;
			while (pixelIndex < pixelCount && row < bottom) {
				// The strip advances by one when the row reaches the next strip's first row, which
				// keeps stripIdx in step as rows move down.
				if (row == stripIndex.rowStart(stripIdx + 1)) {
					stripIdx++;
				}
				// Rows inside a strip that already failed in recovery mode are skipped one at a
				// time without any reads.
				if (row < failedStripEnd) {
					row++;
					continue;
				}
				// The converter is repositioned only when the region starts at the same left edge
				// given to the constructor.
				if (left == regionLeft) {
					predictorState.seek(left, row);
				}
				int rowsInStrip = 1;
				// Full-width requests read up to the end of the strip or the region, whichever
				// comes first, and narrower ones read a single row. For a strip starting next at
				// row 16, with row 5 and bottom 10, min(11, 5) = 5 rows are read.
				if (firstColumn == 0 && lastColumn == lastColumnIndex) {
					rowsInStrip = MathUtil.min(stripIndex.rowStart(stripIdx + 1) - row, bottom - row);
				}
				// rowEnd is the converted-pixel count, relative to top, at which this chunk's rows
				// are finished. Fetching repeats until pixelIndex reaches it.
				long rowEnd = (long) (row + rowsInStrip - top) * width;
				long chunkLength = (long) rowsInStrip * columnCount;
				final CacheKey[] results = (CacheKey[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(CacheKey.class), samplesPerPixel));
				StripFetcher[] fetchers = new StripFetcher[samplesPerPixel];
				for (int s = 0; s < samplesPerPixel; s++) {
					// The offset is the plane's strip start, plus whole rows already passed in
					// that strip times bytesPerRow, plus the starting column.
					long offset = (stripOffsets[s][stripIdx] & 0xffffffffL) + (long) (row - stripIndex.rowStart(stripIdx)) * bytesPerRow + firstColumn;
					fetchers[s] = new StripFetcher(header, offset, chunkLength);
				}
				while (true) {
					if (cancellation.isCancelled()) {
						throw new OperationInterruptedException("The operation has been interrupted.");
					}
					for (int s = 0; s < samplesPerPixel; s++) {
						results[s] = fetchers[s].fetch();
					}
					// A fetch counts as successful only when every result has length 0. Any
					// nonzero length marks a failure.
					if (!SystemArray.allMatch(results, new ColorBlend<CacheKey>() {

						@Override
						public boolean test(CacheKey entry) {
							return entry.length == 0;
						}
					})) {
						// In recovery mode the whole strip is marked as failed, and the loop falls
						// through to move past these rows instead of throwing. Otherwise the name
						// of the first failing result is reported.
						if (transferState != null && transferState.getDataRecoveryMode() != 0) {
							failedStripEnd = stripIndex.rowStart(stripIdx + 1);
						} else {
							int errorIndex = SystemArray.findIndex(results, new ColorBlend<CacheKey>() {

								@Override
								public boolean test(CacheKey entry) {
									return entry.length != 0;
								}
							});
							throw new ImageDecodeException(NativeReferenceKeeper.combine(new String[] { "Failed to decode the image strip ", Numbers.toText(stripIdx), ". Details: ", results[errorIndex].name }));
						}
					} else {
						// The chunk gets chunkLength bytes from every plane.
						byte[] chunk = (byte[]) ArrayFactory.forKind(2).allocate(byte.class, chunkLength * samplesPerPixel);
						int outIndex = 0;
						// interleave the sample planes, two bytes at a time for 16-bit samples
						if (sixteenBit) {
							// Sixteen-bit samples keep their two bytes together. With planes A, B
							// and C, the chunk reads A0 A1 B0 B1 C0 C1 A2 A3 and so on.
							for (long pos = 0L; pos < chunkLength; pos += 2L) {
								for (int plane = 0; plane < samplesPerPixel; plane++) {
									chunk[outIndex++] = results[plane].data[(int) pos];
									chunk[outIndex++] = results[plane].data[(int) (pos + 1L)];
								}
							}
						} else {
							for (long pos = 0L; pos < chunkLength; pos += 1L) {
								for (int plane = 0; plane < samplesPerPixel; plane++) {
									chunk[outIndex++] = results[plane].data[(int) pos];
								}
							}
						}
						pixelIndexRef[0] = pixelIndex;
						// The converter advances pixelIndexRef by the pixels it produced. The
						// converted chunk is then appended to the output at outPos.
						predictorState.convert(chunk, chunk.length, pixelCount, pixelIndexRef);
						pixelIndex = pixelIndexRef[0];
						System.arraycopy(chunk, 0, bytes, outPos, chunk.length);
						outPos += chunk.length;
						if (pixelIndex < rowEnd) {
							continue;
						}
					}
					row += rowsInStrip;
					break;
				}
			}
		}
		return bytes;
	}

	private byte[] decodePlanar(Rectangle2 region) {
		int width = region.getWidth();
		int left = region.getLeft();
		int height = region.getHeight();
		int right = region.getRight();
		int top = region.getTop();
		int bottom = region.getBottom();
		int pixelCount = width * height;
		// Planes 1 and 2 are addressed at the coarser resolution given by these factors. With a
		// horizontal factor of 2, left 5 and right 10, the subsampled columns run from 2 to max(5,
		// 9) / 2 = 4.
		int horizontalSampling = getBuffer().subsampling[0] & 0xFFFF;
		int verticalSampling = getBuffer().subsampling[1] & 0xFFFF;
		int rowStride = (int) getBuffer().lineSize / horizontalSampling;
		int firstTileColumn = left / horizontalSampling;
		int lastTileColumn = MathUtil.max(left, right - 1) / horizontalSampling;
		int pixelIndex = 0;
		byte[] bytes = allocateBuffer(region.getRegion());
		int outPos = 0;
		int[] pixelIndexRef = { 0 };
		if (lastTop == top) {
			predictorState.resume(pixelCount, pixelIndexRef);
			pixelIndex = pixelIndexRef[0];
		}
		CancellationToken cancellation = CancellationSource.current();
		if (pixelIndex < pixelCount) {
			int firstByteCol = (bitsPerSample * (left + pixelIndex)) / 8 / samplesPerPixel;
			int lastByteCol = (((bitsPerSample * right) - 1) / 8) / samplesPerPixel;
			int byteSpan = lastByteCol - firstByteCol + 1;
			int stripIdx = 0;
			if (top > 0) {
				stripIdx = stripIndex.stripAt(top);
			}
			int row = top;
			while (pixelIndex < pixelCount && row < bottom) {
				if (row == stripIndex.rowStart(stripIdx + 1)) {
					stripIdx++;
				}
				if (row < failedStripEnd) {
					row++;
					continue;
				}
				if (left == regionLeft) {
					predictorState.seek(left, row);
				}
				// tileRow is the subsampled row that holds this image row.
				int tileRow = row / verticalSampling;
				int rowsInStrip = 1;
				boolean fullStrip = false;
				// fullStrip records that whole rows are being read. Later it decides whether a
				// decoded subsampled block can be used without per-row copying.
				if (firstByteCol == 0 && lastByteCol == lastColumnIndex) {
					rowsInStrip = MathUtil.min(stripIndex.rowStart(stripIdx + 1) - row, bottom - row);
					fullStrip = true;
				}
				int lastTileRow = (row + rowsInStrip - 1) / verticalSampling;
				// The subsampled block spans whole sampling cells. Columns 2 to 4 with a factor of
				// 2 give 3 * 2 = 6 samples across.
				int tileWidthSamples = (lastTileColumn - firstTileColumn + 1) * horizontalSampling;
				int tileHeightRows = (lastTileRow - tileRow + 1) * verticalSampling;
				long rowEnd = (long) (row + rowsInStrip - top) * width;
				long chunkLength = (long) rowsInStrip * byteSpan;
				final CacheKey[] results = (CacheKey[]) SystemArray.getArray(SystemArray.createInstance(TypeUtils.typeOf(CacheKey.class), samplesPerPixel));
				StripFetcher[] fetchers = new StripFetcher[samplesPerPixel];
				for (int plane = 0; plane < samplesPerPixel; plane++) {
					if (plane != 1 && plane != 2) {
						long offset = (stripOffsets[plane][stripIdx] & 0xffffffffL) + (long) (row - stripIndex.rowStart(stripIdx)) * bytesPerRow + firstByteCol;
						fetchers[plane] = new StripFetcher(header, offset, chunkLength);
					} else {
						// planes 1 and 2 are stored at the subsampled resolution
						long offset = (stripOffsets[plane][stripIdx] & 0xffffffffL) + ((long) tileRow * rowStride + firstTileColumn) - (long) rowStride * stripIndex.rowStart(stripIdx) / verticalSampling;
						fetchers[plane] = new StripFetcher(header, offset, (long) tileWidthSamples * tileHeightRows);
					}
				}
				while (true) {
					if (cancellation.isCancelled()) {
						throw new OperationInterruptedException("The operation has been interrupted.");
					}
					for (int plane = 0; plane < samplesPerPixel; plane++) {
						results[plane] = fetchers[plane].fetch();
					}
					if (!SystemArray.allMatch(results, new ColorBlend<CacheKey>() {

						@Override
						public boolean test(CacheKey entry) {
							return entry.length == 0;
						}
					})) {
						if (transferState != null && transferState.getDataRecoveryMode() != 0) {
							failedStripEnd = stripIndex.rowStart(stripIdx + 1);
						} else {
							int errorIndex = SystemArray.findIndex(results, new ColorBlend<CacheKey>() {

								@Override
								public boolean test(CacheKey entry) {
									return entry.length != 0;
								}
							});
							throw new ImageDecodeException(NativeReferenceKeeper.combine(new String[] { "Failed to decode the image strip ", Numbers.toText(stripIdx), ". Details: ", results[errorIndex].name }));
						}
					} else {
						byte[][] planes = new byte[samplesPerPixel][];
						for (int plane = 0; plane < samplesPerPixel; plane++) {
							if (plane != 1 && plane != 2) {
								planes[plane] = results[plane].data;
							} else {
								// Each subsampled block is decoded into tileWidthSamples by
								// tileHeightRows bytes.
								byte[] tileBytes = new TileDecoder(source.getOptions(), tileWidthSamples, tileHeightRows).decode(results[plane].data);
								long planeLength = fullStrip ? chunkLength : byteSpan;
								int planeRows = fullStrip ? 1 : rowsInStrip;
								// The decoded block is used directly only for a full strip whose
								// length already equals chunkLength. Otherwise the row is copied
								// out at its offset within the block, (row + r - tileRow *
								// verticalSampling) * tileWidthSamples + left - firstTileColumn *
								// horizontalSampling.
								boolean direct = fullStrip && tileBytes.length == planeLength;
								byte[] planeBytes = direct ? tileBytes : new byte[(int) (planeLength * planeRows)];
								if (!direct) {
									for (int r = 0; r < planeRows; r++) {
										System.arraycopy(tileBytes, (int) ((row + r - (long) tileRow * verticalSampling) * tileWidthSamples + left - (long) firstTileColumn * horizontalSampling), planeBytes, (int) (r * planeLength), (int) planeLength);
									}
								}
								planes[plane] = planeBytes;
							}
						}
						// Unlike the contiguous path, this interleave always takes one byte per
						// plane per position, whatever the sample width.
						byte[] interleaved = (byte[]) ArrayFactory.forKind(2).allocate(byte.class, chunkLength * samplesPerPixel);
						for (long pos = 0L; pos < chunkLength; pos += 1L) {
							for (long channel = 0L; channel < samplesPerPixel; channel += 1L) {
								interleaved[(int) (pos * samplesPerPixel + channel)] = planes[(int) channel][(int) pos];
							}
						}
						pixelIndexRef[0] = pixelIndex;
						predictorState.convert(interleaved, interleaved.length, pixelCount, pixelIndexRef);
						pixelIndex = pixelIndexRef[0];
						System.arraycopy(interleaved, 0, bytes, outPos, interleaved.length);
						outPos += interleaved.length;
						// If the converter has not yet reached rowEnd, another round of fetches
						// runs for the same rows.
						if (pixelIndex < rowEnd) {
							continue;
						}
					}
					row += rowsInStrip;
					break;
				}
			}
		}
		return bytes;
	}
}
