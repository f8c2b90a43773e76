/*
 * Decodes strip-organised TIFF pixel data for one rectangular region at a time and hands the
 * resulting ARGB samples (int, or long when every sample is 16 bits and the sink is a
 * PixelDataLoader64) to a PixelDataLoader. readStrips picks one of three RegionDecoder readers
 * from the colour-map flag and the planar configuration, then lets RegionProcessor drive that
 * reader's decode. The two row-based readers compute byte offsets into each strip, read raw chunks
 * through StripChunkReader, feed them to a LUT-backed SampleConverter and stop once the region's
 * sample count is reached. Depending on the error mode in DecodeOptions, a failed strip either
 * throws or is padded with a fill colour, and the rows it covers are remembered in
 * decodedRowLimit. The colour-map reader instead works tile by tile, reading whole strips and
 * interleaving planes before conversion.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff3;

import com.belvovio.search.internal.c.a.t.exceptions.FeatureNotSupportedException;
import com.belvovio.search.internal.c.a.t.exceptions.ImageTooLargeException;
import com.belvovio.search.internal.c.a.t.private_.decoding.SampleConverter;
import com.belvovio.search.internal.c.a.t.private_.decoding.StripChunkReader;
import com.belvovio.search.internal.c.a.t.private_.decoding.StripLayout;
import com.belvovio.search.internal.c.a.t.private_.drawing.Point;
import com.belvovio.search.internal.c.a.t.private_.drawing.Rectangle;
import com.belvovio.search.internal.c.a.t.private_.errors.ImageLoadException;
import com.belvovio.search.internal.c.a.t.private_.imagecore.ColorHelper;
import com.belvovio.search.internal.c.a.t.private_.imagecore.DataBlock;
import com.belvovio.search.internal.imaging.private_.pipeline.DecodeOptions;
import com.belvovio.search.internal.c.a.t.private_.imagecore.RegionProcessor;
import com.belvovio.search.internal.c.a.t.private_.loaders.MemoryEstimator;
import com.belvovio.search.internal.c.a.t.private_.loaders.PixelDataLoader;
import com.belvovio.search.internal.c.a.t.private_.loaders.PixelDataLoader64;
import com.belvovio.search.internal.c.a.t.private_.pooling.ByteArrayPool;
import com.belvovio.search.internal.c.a.t.private_.processing.RegionDecoder;
import com.belvovio.search.internal.c.a.t.private_.runtime.ObjectFactory;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeHelper;
import com.belvovio.search.internal.c.a.t.private_.streams.RandomAccessSource;
import com.belvovio.search.internal.private_.tiff.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.tiffreader.LutBuilder;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffImageReaderBase;
import com.belvovio.search.internal.imaging.private_.pipeline.TileProcessor;
import com.belvovio.search.internal.c.a.t.private_.tiles.TileSupplier;
import com.belvovio.search.internal.c.a.t.private_.util.ArrayHelper;
import com.belvovio.search.internal.c.a.t.private_.util.IntConverter;
import com.belvovio.search.internal.c.a.t.private_.util.ItemPredicate;
import com.belvovio.search.internal.c.a.t.private_.util.MathHelper;
import com.belvovio.search.internal.c.a.t.private_.util.StringHelper;

public class TiffImageReader extends TiffImageReaderBase
{
	/**
	 * When positive, caps the number of samples one region may allocate and raises
	 * ImageTooLargeException above it; zero or a negative value turns the check off.
	 */
	private static int maxSampleCount;
	/**
	 * May be null; readers then treat decode errors as fatal and, on the int path, always run
	 * colour conversion.
	 */
	private final DecodeOptions decodeOptions;

	/**
	 * Initializes a new instance of the TiffImageReader class.
	 *
	 * @param options            The TIFF options.
	 * @param defaultTileWidth   Default tile width.
	 * @param defaultTileHeight  Default tile height.
	 * @param decodeOptions      Options to be used to control reading/decoding.
	 */
	public TiffImageReader(TiffOptions options, int defaultTileWidth, int defaultTileHeight,
						   DecodeOptions decodeOptions)
	{
		super(options, defaultTileWidth, defaultTileHeight);
		this.decodeOptions = decodeOptions;
	}

	/**
	 * Each reader gets its own copy of the region so the caller's Rectangle is never shared with
	 * the reader or RegionProcessor. The colour-map flag wins over the planar configuration;
	 * configuration 1 goes to the reader with a single offset list, and any other value goes to
	 * the reader that keeps one offset list per plane.
	 */
	@Override
	public void readStrips(RandomAccessSource dataSource, Rectangle region, PixelDataLoader context)
	{
		int planarConfiguration = getOptions().getPlanarConfiguration();
		RegionDecoder reader =
				hasColorMap ?
						new PlanarStripReader(this, dataSource, context) :
						planarConfiguration == 1 ?
								new TiledStripReader(this, dataSource, context, region.copy()) :
								new ImageStripReader(this, dataSource, context, region.copy());
		RegionProcessor.process(region.copy(), reader);
	}

	/**
	 * Reads regions whose samples are stored as separate planes: each plane has its own run of
	 * strips, and one chunk per plane is decoded and re-interleaved before conversion.
	 */
	static class ImageStripReader extends RegionDecoder
	{
		private final RandomAccessSource dataSource;
		/**
		 * One array of strip offsets per plane, taken from consecutive slices of the flat offset
		 * list.
		 */
		private final long[][] stripOffsetsByPlane;
		private final PixelDataLoader context;
		/**
		 * Maps image rows to strip indices and strip start rows, built from image height, strips
		 * per plane and rows per strip.
		 */
		private final StripLayout stripIndex;
		/**
		 * Bytes in one full image row of a single plane, used to step from a strip's start to a
		 * given row inside it.
		 */
		private final int bytesPerRow;
		private final SampleConverter lineReader;
		private final DecodeOptions options;
		/**
		 * Written into rows of strips that failed to decode; replaced by the options' fill colour
		 * when the error mode is non-zero.
		 */
		private int fillValue = ColorHelper.getDefaultFillColor();
		private final int bitsPerSample;
		/**
		 * Holds the left edge of the construction region; decode loops only seek the converter
		 * when a region starts at this column.
		 */
		private final int firstRow;
		/**
		 * Index of the last byte of a full row within one plane; a region whose end byte equals it
		 * covers rows to their end.
		 */
		private final int lastByteIndex;
		/**
		 * Top row of the previously decoded region; a new region starting at this row first takes
		 * the samples the converter kept back.
		 */
		private int lastRow;
		/**
		 * Rows below this one belong to a strip that already failed and are filled instead of read
		 * again.
		 */
		private int decodedRowLimit;
		private final TiffImageReader owner;
		private int planeCount = 1;

		/**
		 * Registers a factory with TypeHelper so it can create DataBlock instances on request.
		 */
		static
		{
			TypeHelper.registerFactory(DataBlock.class, new ObjectFactory()
			{
				public DataBlock createBlock()
				{
					return new DataBlock();
				}

				@Override
				public Object create()
				{
					return createBlock();
				}
			});
		}

		/**
		 * context and owner are assigned before the LUT converter is created, because
		 * usesLongSamples reads both fields.
		 */
		public ImageStripReader(TiffImageReader owner, RandomAccessSource dataSource,
								PixelDataLoader context,
								Rectangle region)
		{
			firstRow = region.getLeft();
			this.context = context;
			this.dataSource = dataSource;
			this.owner = owner;

			long[] stripOffsets = owner.getOptions().getCachedLongTag(273);
			// Masked to an unsigned 16-bit value; this count divides the offset list and every
			// per-plane byte figure below.
			planeCount = owner.getOptions().getSamplesPerPixel() & 0xffff;
			int stripCountPerPlane = stripOffsets.length / planeCount;
			int[][] lut = LutBuilder.build(owner.getOptions());
			lineReader = owner.createLutConverter(owner.getOptions(), lut, region.copy(), usesLongSamples());
			bitsPerSample = owner.getOptions().getBitsPerPixel();
			// Rounds a full row up to whole bytes and then splits it across planes; for example 24
			// bits per pixel, width 10 and 3 planes give (240 + 7) / 8 = 30 bytes, so 10 per
			// plane.
			bytesPerRow = (bitsPerSample * owner.getWidth() + 7) / 8 / planeCount;
			options = owner.decodeOptions;
			// Same example: (240 - 1) / 8 = 29, and 29 / 3 = 9, the last byte index inside a
			// 10-byte plane row.
			lastByteIndex = (bitsPerSample * owner.getWidth() - 1) / 8 / planeCount;

			if (options != null && options.getErrorMode() != 0)
			{
				fillValue = options.getFillColor().toArgb();
			}

			// Strips per plane is found by integer division, so this layout is built before the
			// divisibility check that follows.
			stripIndex = new StripLayout(owner.getHeight(),
					stripOffsets.length / planeCount, owner.getRowsPerStrip());

			// Every plane must own the same number of strips, otherwise the per-plane slices below
			// would not line up.
			if (stripOffsets.length % planeCount != 0)
			{
				throw new ImageLoadException(StringHelper.format("Invalid strip offsets value {0} for samples count {1}",
						new Object[]{Integer.valueOf(stripOffsets.length),
								Integer.valueOf(owner.getOptions().getSamplesPerPixel())}));
			}

			stripOffsetsByPlane = new long[planeCount][];
			long[] offsets = owner.getOptions().getCachedLongTag(273);

			// Plane i gets offsets [i * n, i * n + n); with 6 offsets and 3 planes, plane 0 gets 0
			// and 1, plane 1 gets 2 and 3, plane 2 gets 4 and 5.
			for (int index = 0; index < planeCount; index++)
			{
				long[] plane = new long[stripCountPerPlane];
				ArrayHelper.copy(offsets, index * stripCountPerPlane, plane, 0, stripCountPerPlane);
				stripOffsetsByPlane[index] = plane;
			}
		}

		/**
		 * True only when the sink is a PixelDataLoader64 and every bits-per-sample entry of the
		 * predictor's options is 16. The result is recomputed on each call rather than stored.
		 */
		private boolean usesLongSamples()
		{
			boolean is16Bits = false;
			if (TypeHelper.is(context, PixelDataLoader64.class))
			{
				is16Bits = true;
				int[] bps = owner.getPredictor().getOptions().getBitsPerSample();

				for (int index = 0; index < bps.length; index++)
				{
					if ((bps[index] & 0xffff) != 16)
					{
						is16Bits = false;
						break;
					}
				}
			}
			return is16Bits;
		}

		/**
		 * Chooses the upsampling path for photometric interpretation 6, except when the reader's
		 * samples per pixel is 6 or 7; all other cases go through plain row decoding. The result
		 * is then finished and delivered to the sink.
		 */
		@Override
		public void decode(Rectangle region)
		{
			Object samples = null;
			int firstRow = region.getTop();

			if (owner.getOptions().getPhotometricInterpretation() == 6 &&
					owner.getSamplesPerPixel() != 7 && owner.getSamplesPerPixel() != 6)
			{
				samples = decodeUpsampled(region.copy());
			}
			else
			{
				samples = decodeRows(region.copy());
			}

			// Long samples only get alpha applied when the layout is simple; colour conversion is
			// applied only on the int path.
			if (usesLongSamples())
			{
				long[] longData = TypeHelper.cast(samples, long[].class);

				if (options != null && options.isColorConversionEnabled())
				{
				}

				if (owner.isSimpleLayout())
				{
					owner.applyAlphaToRgb16(longData, 0, longData.length);
				}

				// Stored before handing data on so the next region that starts at this row can
				// reuse cached converter output.
				lastRow = firstRow;
				((PixelDataLoader64) context).process(region.copy(), longData, region.getLocation().copy(),
						new Point(region.getRight(), region.getBottom()));
			}
			else
			{
				int[] data = TypeHelper.cast(samples, int[].class);

				// A null options object counts as conversion enabled here.
				if (options == null || options.isColorConversionEnabled())
				{
					convertColors(owner.getOptions(), data, region.copy(), options);
				}

				if (owner.isSimpleLayout())
				{
					owner.applyAlphaToRgb(data, 0, data.length);
				}

				lastRow = firstRow;
				context.process(region.copy(), data, region.getLocation().copy(),
						new Point(region.getRight(), region.getBottom()));
			}
		}

		/**
		 * Returns an int[] or long[] with width * height samples for the region, filled row by row
		 * from the strips of every plane.
		 */
		private Object decodeRows(Rectangle region)
		{
			int width = region.getWidth();
			int startX = region.getLeft();
			int height = region.getHeight();
			int endX = region.getRight();
			int startY = region.getTop();
			int endY = region.getBottom();
			// The estimate covers the output array plus whatever the sink reports through
			// MemoryEstimator on the int path; checkMemoryLimit runs before any allocation.
			long bytesRequired = 0;
			int totalSamples = width * height;

			if (usesLongSamples())
			{
				bytesRequired = totalSamples * TypeHelper.sizeOf(11);
			}
			else
			{
				bytesRequired = totalSamples * TypeHelper.sizeOf(9);
				MemoryEstimator userTransformer = TypeHelper.as(context, MemoryEstimator.class);

				if (userTransformer != null)
				{
					bytesRequired += userTransformer.estimate(totalSamples);
				}
			}

			owner.checkMemoryLimit(bytesRequired);

			if ((maxSampleCount > 0) && ((totalSamples) > maxSampleCount))
			{
				throw new ImageTooLargeException();
			}

			int readSamplesCount = 0;
			Object data;

			if (usesLongSamples())
			{
				data = new long[totalSamples];
			}
			else
			{
				data = new int[totalSamples];
			}

			// Only a region that starts exactly where the previous one started can resume from the
			// converter's cached samples; the count it returns is where normal reading continues.
			if (lastRow == startY)
			{
				int[] samplesRef = {0};
				lineReader.readCached(data, totalSamples, samplesRef);
				readSamplesCount = samplesRef[0];
			}

			// Taken from the reader's own options and decides whether planes are interleaved two
			// bytes at a time.
			boolean isBps16 = true;
			int[] bps = owner.getOptions().getBitsPerSample();

			for (int index = 0; index < bps.length; index++)
			{
				if ((bps[index] & 0xffff) != 16)
				{
					isBps16 = false;
					break;
				}
			}

			if (readSamplesCount < totalSamples)
			{
				// Byte range inside one plane's row covering the columns still needed. With 24
				// bits, 3 planes, startX 4 and nothing cached: (96 >> 3) / 3 = 4; with endX 8:
				// (191 >> 3) / 3 = 7, so 4 bytes per row.
				int startBytePos = (bitsPerSample * (startX + readSamplesCount) >> 3) / planeCount;
				int endBytePos = (bitsPerSample * endX - 1 >> 3) / planeCount;
				int bytesInRow = endBytePos - startBytePos + 1;
				int stripNumber = 0;

				// Row 0 always lies in strip 0, so the lookup is skipped there.
				if (startY > 0)
				{
					stripNumber = stripIndex.getStripIndex(startY);
				}

				int currentRow = startY;

				while (readSamplesCount < totalSamples && currentRow < endY)
				{
					// Reaching the first row of the next strip moves the strip counter forward
					// before offsets are computed.
					boolean trivialStripHeight = (currentRow == stripIndex.getStripStartRow(stripNumber + 1));

					if (trivialStripHeight)
					{
						++stripNumber;
					}

					// These rows lie in a strip that failed before. Example: width 100, startY 10
					// and decodedRowLimit 16 fill up to 600 samples, and currentRow is recomputed
					// as 600 / 100 + 10 = 16.
					if (currentRow < decodedRowLimit)
					{
						int[] samplesRef = {readSamplesCount};
						previousDecodeErrorFix(data, totalSamples, width * ((decodedRowLimit) - startY), samplesRef);
						readSamplesCount = samplesRef[0];
						currentRow = readSamplesCount / width + startY;
						continue;
					}

					// Seeking resets the converter to the exact column and row so its cached state
					// matches the new read position.
					if (startX == firstRow)
					{
						lineReader.seek(startX, currentRow);
					}

					int rowsRead = 1;

					// Only when the range spans full rows can several rows be read in one chunk.
					// Example: a strip starting at row 16 with the next at 32, currentRow 20 and
					// endY 40 gives min(12, 20) = 12 rows.
					if (startBytePos == 0 && endBytePos == lastByteIndex)
					{
						rowsRead = MathHelper.min(stripIndex.getStripStartRow(stripNumber + 1) - currentRow, endY - currentRow);
					}

					// Number of samples the output must hold once this chunk is converted; the
					// decode loop repeats until it is reached.
					int rowsRequired = currentRow + rowsRead - startY;
					int pixelsRequired = rowsRequired * width;
					long requiredBytes = rowsRead * bytesInRow;

					// Fresh blocks and readers are made per chunk, one for each plane, all
					// covering the same row span.
					DataBlock[] buffers = createBlocks(planeCount);
					StripChunkReader[] sourceReaders = new StripChunkReader[planeCount];

					for (int plane = 0; plane < planeCount; plane++)
					{
						// Offsets are treated as unsigned 32-bit values, then moved down by whole
						// plane rows into the strip and across to the first needed byte.
						long stripOffset = (stripOffsetsByPlane[plane][stripNumber] & 0xffffffffL);
						long absOffset = stripOffset + (currentRow - stripIndex.getStripStartRow(stripNumber))
								* bytesPerRow + startBytePos;
						sourceReaders[plane] = new StripChunkReader(this.dataSource, absOffset, requiredBytes);
					}

					// Each pass decodes the next chunk from every plane. It runs again while
					// converted samples fall short of pixelsRequired, and leaves after a chunk has
					// been filled or fully converted.
					while (true)
					{
						for (int plane = 0; plane < planeCount; plane++)
						{
							sourceReaders[plane].getDecoder().decode(buffers[plane]);
						}

						// Decoding only counts as successful when no plane block carries an error
						// code.
						boolean allDecoded = ArrayHelper.trueForAll(buffers, new ItemPredicate()
						{
							public boolean matches(DataBlock block)
							{
								return block.errorCode == 0;
							}

							@Override
							public boolean invoke(Object key)
							{
								return matches((DataBlock) key);
							}
						});

						if (!allDecoded)
						{
							// With no options or error mode 0, the first failing plane's details
							// end decoding with an ImageLoadException.
							if (options == null || options.getErrorMode() == 0)
							{
								int errorIndex = ArrayHelper.findIndex(buffers, new ItemPredicate()
								{
									public boolean matches(DataBlock block)
									{
										return block.errorCode != 0;
									}

									@Override
									public boolean invoke(Object key)
									{
										return matches((DataBlock) key);
									}
								});
								throw new ImageLoadException(StringHelper.concatStrings(new String[]{
										"Failed to decode the image strip ",
										IntConverter.toString(stripNumber), ". Details: ",
										buffers[errorIndex].details}));
							}

							// Otherwise the rest of the strip is marked as failed and padded; the
							// outer loop then pads any later rows below this limit without reading
							// them again.
							decodedRowLimit = stripIndex.getStripStartRow(stripNumber + 1);
							int[] samplesRef = {readSamplesCount};
							previousDecodeErrorFix(data, totalSamples, width * ((decodedRowLimit) - startY), samplesRef);
							readSamplesCount = samplesRef[0];
						}
						else
						{
							// The pooled buffer may be longer than needed, so the converter is
							// given the exact interleaved length.
							byte[] buffer = ByteArrayPool.getInstance(0).rent((int) (requiredBytes * planeCount));

							// Interleave the separate planes into one chunky buffer
							if (isBps16)
							{
								// For 16-bit samples each plane contributes two consecutive bytes
								// per step, giving P0b0 P0b1 P1b0 P1b1 and so on.
								int index = 0;
								for (long position = 0L; position < requiredBytes; position += 2L)
								{
									for (int plane = 0; plane < planeCount; plane++)
									{
										buffer[index++] = buffers[plane].data[(int) position];
										buffer[index++] =
												buffers[plane].data[(int) (position + 1L)];
									}
								}
							}
							else
							{
								int index = 0;
								for (long position = 0L; position < requiredBytes; position += 1L)
								{
									for (int plane = 0; plane < planeCount; plane++)
									{
										buffer[index++] = buffers[plane].data[(int) position];
									}
								}
							}

							int[] samplesRef = {readSamplesCount};
							lineReader.convert(buffer, (int) (requiredBytes * planeCount), data, totalSamples, samplesRef);
							readSamplesCount = samplesRef[0];

							// More samples are still needed for this row span, so the same readers
							// are decoded again.
							if (readSamplesCount < pixelsRequired)
							{
								continue;
							}
						}

						// Also reached after padding a failed strip, which moves past the rows
						// that chunk covered.
						currentRow += rowsRead;
						break;
					}
				}
			}

			return data;
		}

		/**
		 * Builds the region when chroma planes 1 and 2 are stored at a reduced resolution given by
		 * the subsampling factors; the int output only, since long samples are rejected at the
		 * start.
		 */
		private Object decodeUpsampled(Rectangle region)
		{
			if (usesLongSamples())
			{
				throw
						new FeatureNotSupportedException(
								"Upsampling 16-bit TIFF image data is not supported at the moment.");
			}

			int width = region.getWidth();
			int startX = region.getLeft();
			int height = region.getHeight();
			int endX = region.getRight();
			int startY = region.getTop();
			int endY = region.getBottom();
			int totalSamples = width * height;
			// Both factors are masked to unsigned 16-bit values and must be non-zero, since every
			// block coordinate divides by them.
			int hFactor = owner.getOptions().getYCbCrSubsampling()[0] & 0xffff;
			int vFactor = owner.getOptions().getYCbCrSubsampling()[1] & 0xffff;
			int stripWidth = (int) owner.getOptions().getImageWidth();
			long bytesRequired = 0;
			// Chroma samples per image row, using the full image width rather than the region
			// width.
			int blocksPerLine = stripWidth / hFactor;
			int startBlockX = startX / hFactor;
			// The max keeps the end block at or after the start block when the region is empty in
			// width. Example: hFactor 2, startX 5, endX 11 give blocks 2 through 5.
			int endBlockX = (MathHelper.max(startX, endX - 1) / hFactor);
			bytesRequired = totalSamples * TypeHelper.sizeOf(9);
			MemoryEstimator userTransformer = TypeHelper.as(context, MemoryEstimator.class);

			if (userTransformer != null)
			{
				bytesRequired += userTransformer.estimate(totalSamples);
			}

			owner.checkMemoryLimit(bytesRequired);

			if (maxSampleCount > 0 && totalSamples > maxSampleCount)
			{
				throw new ImageTooLargeException();
			}

			int readSamplesCount = 0;
			int[] data = new int[totalSamples];

			// Same cache reuse as in row decoding, for regions starting at the previously decoded
			// row.
			if (lastRow == startY)
			{
				int[] samplesRef = {0};
				lineReader.readCached(data, totalSamples, samplesRef);
				readSamplesCount = samplesRef[0];
			}

			if (readSamplesCount < totalSamples)
			{
				// Luma byte range per row, computed the same way as in decodeRows.
				int startBytePosition = bitsPerSample * (startX + readSamplesCount) / 8 / planeCount;
				int endBytePosition = (bitsPerSample * endX - 1) / 8 / planeCount;
				int bytesInScanline = endBytePosition - startBytePosition + 1;
				int stripNumber = 0;

				if (startY > 0)
				{
					stripNumber = stripIndex.getStripIndex(startY);
				}

				int currentRow = startY;

				while (readSamplesCount < totalSamples && currentRow < endY)
				{
					boolean trivialStripHeight =
							(currentRow == stripIndex.getStripStartRow(stripNumber + 1));

					if (trivialStripHeight)
					{
						++stripNumber;
					}

					if (currentRow < decodedRowLimit)
					{
						int[] samplesRef = {readSamplesCount};
						previousDecodeErrorFix(data, totalSamples, width * (decodedRowLimit - startY), samplesRef);
						readSamplesCount = samplesRef[0];
						currentRow = readSamplesCount / width + startY;
						continue;
					}

					if (startX == firstRow)
					{
						lineReader.seek(startX, currentRow);
					}

					// Block row holding the current image row; with vFactor 2, row 7 lies in block
					// row 3.
					int currentBlockRow = currentRow / vFactor;
					int rowsRead = 1;
					boolean parsAsWholeRows = false;

					// Whole-row reads are only possible when the byte range covers complete plane
					// rows.
					if (startBytePosition == 0 &&
							endBytePosition == lastByteIndex)
					{
						rowsRead = MathHelper.min(stripIndex.getStripStartRow(stripNumber + 1) - currentRow, endY - currentRow);
						parsAsWholeRows = true;
					}

					// With vFactor 2, currentRow 7 and one row, both block rows are 3, so
					// blocksPerColumn is 2 image rows.
					int endBlockRow = (currentRow + rowsRead - 1) / vFactor;
					// With blocks 2 through 5 and hFactor 2, this is 4 * 2 = 8 upsampled columns.
					int bytesPerBlockRow = (endBlockX - startBlockX + 1) * hFactor;
					int blocksPerColumn = (endBlockRow - currentBlockRow + 1) * vFactor;
					long pixelsRequired = (currentRow + rowsRead - startY) * width;
					long requiredBytes = rowsRead * bytesInScanline;

					DataBlock[] buffers = createBlocks(planeCount);
					StripChunkReader[] stripReaders = new StripChunkReader[planeCount];

					// Plane 0 and any plane beyond 2 are read at full resolution, like in
					// decodeRows.
					for (int plane = 0; plane < planeCount; plane++)
					{
						if (plane != 1 && plane != 2)
						{
							long pos =
									(stripOffsetsByPlane[plane][stripNumber] & 0xffffffffL) + (currentRow -
											stripIndex.getStripStartRow(stripNumber)) * bytesPerRow + startBytePosition;

							stripReaders[plane] =
									new StripChunkReader(dataSource, pos, requiredBytes);
						}
						else
						{
							// Chroma planes are stored subsampled, one byte per block
							long pos = (stripOffsetsByPlane[plane][stripNumber] & 0xffffffffL)
									+ (currentBlockRow * blocksPerLine + startBlockX) - blocksPerLine *
											stripIndex.getStripStartRow(stripNumber) / vFactor;
							stripReaders[plane] =
									new StripChunkReader(dataSource, pos, bytesPerBlockRow * blocksPerColumn);
						}
					}

					// Same retry and error rules as in decodeRows, but chroma blocks are upsampled
					// before interleaving.
					while (true)
					{
						for (int plane = 0; plane < planeCount; plane++)
						{
							stripReaders[plane].getDecoder().decode(buffers[plane]);
						}

						boolean allDecoded = ArrayHelper.trueForAll(buffers, new ItemPredicate()
						{
							public boolean matches(DataBlock block)
							{
								return block.errorCode == 0;
							}

							@Override
							public boolean invoke(Object key)
							{
								return matches((DataBlock) key);
							}
						});

						if (!allDecoded)
						{
							if (options == null || options.getErrorMode() == 0)
							{
								int errorIndex = ArrayHelper.findIndex(buffers, new ItemPredicate()
								{
									public boolean matches(DataBlock block)
									{
										return block.errorCode != 0;
									}

									@Override
									public boolean invoke(Object key)
									{
										return matches((DataBlock) key);
									}
								});
								throw new ImageLoadException(StringHelper.concatStrings(new String[]{
										"Failed to decode the image strip ",
										IntConverter.toString(stripNumber), ". Details: ",
										buffers[errorIndex].details}));
							}

							decodedRowLimit = stripIndex.getStripStartRow(stripNumber + 1);
							int[] samplesRef = {readSamplesCount};
							previousDecodeErrorFix(data, totalSamples, width * (decodedRowLimit - startY), samplesRef);
							readSamplesCount = samplesRef[0];
						}
						else
						{
							// Holds one full-resolution byte array per plane, ready to be
							// interleaved.
							byte[][] decodedBlocks = new byte[planeCount][];

							for (int plane = 0; plane < planeCount; plane++)
							{
								if (plane != 1 && plane != 2)
								{
									decodedBlocks[plane] = buffers[plane].data;
								}
								else
								{
									// The upsampler is sized to the block span just read, so its
									// output is bytesPerBlockRow wide and blocksPerColumn tall.
									byte[] upsampled =
											new ChromaUpsampler(owner.getOptions(), bytesPerBlockRow, blocksPerColumn)
													.upsampleChroma(buffers[plane].data);
									// In whole-row mode one contiguous run of requiredBytes is
									// expected; otherwise a single row of bytesInScanline bytes
									// per source row.
									long fullLineBytes = parsAsWholeRows ? requiredBytes : bytesInScanline;
									int rowsInData = parsAsWholeRows ? 1 : rowsRead;
									// The upsampled array is used directly only when it already
									// has exactly the expected length; any other size is cut row
									// by row.
									boolean useBlockBs =
											parsAsWholeRows && upsampled.length == fullLineBytes;
									byte[] planeData = useBlockBs ? upsampled : new byte[(int) (fullLineBytes * rowsInData)];

									if (!useBlockBs)
									{
										for (int sourceRow = 0; sourceRow < rowsInData; sourceRow++)
										{
											// Skips the rows of the block above currentRow and the
											// columns left of startX. Example: currentRow 7, block
											// row 3, vFactor 2, 8 bytes per block row, startX 5
											// and start block 2 give 1 * 8 + 5 - 4 = 9.
											int sourceStride =
													(currentRow + sourceRow - currentBlockRow * vFactor) *
															bytesPerBlockRow + startX - startBlockX * hFactor;
											ArrayHelper.copy(upsampled, sourceStride, planeData,
													(int) (sourceRow * fullLineBytes), (int) fullLineBytes);
										}
									}

									decodedBlocks[plane] = planeData;
								}
							}

							byte[] buffer = ByteArrayPool.getInstance(0).rent((int) (requiredBytes * planeCount));

							// Interleaves one byte per plane per position, so the converter sees
							// chunky samples.
							for (long position = 0L; position < requiredBytes; position += 1L)
							{
								for (long plane = 0L; plane < planeCount; plane += 1L)
								{
									buffer[(int) (position * planeCount + plane)] =
											decodedBlocks[(int) plane][(int) position];
								}
							}

							int[] samplesRef = {readSamplesCount};
							lineReader.convert(buffer, (int) (requiredBytes * planeCount), data, totalSamples, samplesRef);
							readSamplesCount = samplesRef[0];

							// Fewer samples than needed means another decode pass for this row
							// span.
							if (readSamplesCount < pixelsRequired)
							{
								continue;
							}
						}

						currentRow += rowsRead;
						break;
					}
				}
			}

			return data;
		}

		/**
		 * Returns new, empty blocks so no state from an earlier chunk leaks into the next decode.
		 */
		private DataBlock[] createBlocks(int count)
		{
			DataBlock[] blocks = new DataBlock[count];
			for (int index = 0; index < count; index++)
			{
				blocks[index] = new DataBlock();
			}
			return blocks;
		}

		// Fills samples from position[0] up to the limit with the fill value
		private void previousDecodeErrorFix(Object data, int totalSamples, int limit, int[] position)
		{
			// The count is limited by both the array end and the given limit; if the position is
			// already past either, the count is negative and nothing is written.
			int count = MathHelper.min(totalSamples - position[0], limit - position[0]);
			// Picks the array type at run time so the same padding works for both int and long
			// output.
			int[] intData = TypeHelper.as(data, int[].class);
			if (intData != null)
			{
				int fillValue = this.fillValue;
				for (int index = 0; index < count; index++)
				{
					intData[position[0]++] = fillValue;
				}
			}
			else
			{
				long[] longData = TypeHelper.as(data, long[].class);
				if (longData != null)
				{
					// The 32-bit fill colour is widened with ColorHelper so long output gets the
					// matching colour.
					long fill = ColorHelper.toArgb64(this.fillValue);
					for (int index = 0; index < count; index++)
					{
						longData[position[0]++] = fill;
					}
				}
			}
		}
	}

	/**
	 * Reader used whenever the image has a colour map. It works tile by tile and reads whole
	 * strips, interleaving plane data when the planar configuration is not 1.
	 */
	static class PlanarStripReader extends RegionDecoder implements TileSupplier
	{
		private final TiffImageReader owner;

		private final RandomAccessSource dataSource;

		/**
		 * Only created when usesJpeg is true; otherwise it stays null and readSingle uses raw
		 * strip bytes.
		 */
		private Upsampler jpegDecoder;

		private final PixelDataLoader context;

		/**
		 * Uses the same photometric and samples-per-pixel test as the row readers' upsampling
		 * branch.
		 */
		private final boolean usesJpeg;
		private final int[][] lut;
		/**
		 * Samples per pixel, masked to unsigned 16 bits; it sets both the number of planes read
		 * and the interleave stride.
		 */
		private int sp;

		public PlanarStripReader(TiffImageReader owner, RandomAccessSource dataSource, PixelDataLoader context)
		{
			this.context = context;
			this.dataSource = dataSource;
			this.owner = owner;

			// The LUT is built once and shared by every tile's converter.
			lut = LutBuilder.build(owner.getOptions());
			sp = this.owner.getOptions().getSamplesPerPixel() & 0xffff;
			usesJpeg = this.owner.getOptions().getPhotometricInterpretation() == 6 &&
					this.owner.getSamplesPerPixel() != 7 && this.owner.getSamplesPerPixel() != 6;

			if (usesJpeg)
			{
				jpegDecoder = ChromaUpsampler.create(this.owner.getOptions(),
						this.owner.tileWidth, this.owner.tileHeight);
			}
		}

		/**
		 * Passes itself as the TileSupplier, sized by the owner's width and tile dimensions, so
		 * tiles are produced through readTile.
		 */
		@Override
		public void decode(Rectangle region)
		{
			(new TileProcessor(owner.getWidth(), owner.tileWidth, owner.tileHeight, context)).process(region.copy(), this);
		}

		/**
		 * The x argument selects the strip; y and width are only forwarded.
		 */
		@Override
		public final int[] readTile(int x, int y, int width, Rectangle region)
		{
			return owner.getOptions().getPlanarConfiguration() == 1
					? readSingle(x, y, width, region.copy())
					: readPlanes(x, y, width, region.copy());
		}

		private int[] readSingle(int x, int y, int width, Rectangle region)
		{
			// The tile's x index is used directly as the strip index.
			int stripIndex = x;

			byte[] source = readStrip(stripIndex);

			// The whole strip is upsampled as one piece when chroma subsampling applies.
			byte[] decoded = usesJpeg ? jpegDecoder.upsample(source) : source;

			// One int per region pixel; the memory check is made against this count before
			// allocating.
			final int lineLength = region.getWidth() * region.getHeight();
			owner.checkMemoryLimit(lineLength);
			int[] data = new int[lineLength];
			SampleConverter lineReader = owner.createLutConverter(owner.getOptions(), lut, region.copy(),
					false);
			int[] samplesRef = {0};
			lineReader.convert(decoded, decoded.length, data, lineLength, samplesRef);
			return data;
		}

		/**
		 * Reads one strip per plane for the same tile index, upsamples the chroma planes when
		 * needed, interleaves them and converts the result.
		 */
		private int[] readPlanes(int x, int y, int width,
								 Rectangle region)
		{
			byte[][] planes = new byte[sp][];
			ChromaUpsampler jpegEncoder = null;

			if (usesJpeg)
			{
				jpegEncoder =
						new ChromaUpsampler(owner.getOptions(), owner.tileWidth, owner.tileHeight);
			}

			// Strips are grouped by plane in the offset list, so plane p's strip for tile x sits
			// at p * stripCountPerPlane + x.
			int stripCountPerPlane = owner.stripOffsets.length / sp;

			for (int plane = 0; plane < sp; plane++)
			{
				int stripIndex = plane * stripCountPerPlane + x;
				byte[] buffer = readStrip(stripIndex);

				// Only planes 1 and 2 are upsampled, and only when usesJpeg is set.
				if (plane == 1 || plane == 2)
				{
					buffer = usesJpeg ? jpegEncoder.upsampleChroma(buffer) : buffer;
				}

				planes[plane] = buffer;
			}

			// Computed as long so the tile area cannot overflow before the size checks.
			long pixels = (long) owner.tileWidth * owner.tileHeight;

			// Every plane must supply at least one byte per tile pixel, since interleaving reads
			// that many bytes from each.
			for (int plane = 0; plane < sp; plane++)
			{
				if (planes[plane].length < pixels)
				{
					throw new ImageLoadException(StringHelper.format("Invalid strip data length {0} for plane {1}",
							new Object[]{Integer.valueOf(planes[plane].length), Integer.valueOf(plane)}));
				}
			}

			// The interleaved length is cast to int below, so larger totals are rejected first.
			if (pixels * sp > Integer.MAX_VALUE)
			{
				throw new ImageTooLargeException();
			}

			owner.checkMemoryLimit(pixels * sp);
			byte[] interleavedData =
					ByteArrayPool.getInstance(0).rent((int) (pixels * sp));

			// pixelIndex runs over the output while sample runs over tile pixels, writing sp bytes
			// per pixel in plane order.
			for (long pixelIndex = 0, sample = 0; sample < pixels; sample++)
			{
				for (long plane = 0; plane < sp; plane++)
				{
					interleavedData[(int) (pixelIndex++)] = planes[(int) plane][(int) sample];
				}
			}

			// The output holds only the region's pixels, while the input covers the whole tile.
			int totalSamples = region.getWidth() * region.getHeight();
			long bytesRequired = totalSamples * TypeHelper.sizeOf(9);
			MemoryEstimator userTransformer = TypeHelper.as(context, MemoryEstimator.class);

			if (userTransformer != null)
			{
				bytesRequired += userTransformer.estimate(totalSamples);
			}

			owner.checkMemoryLimit(bytesRequired);

			int[] pixelData = new int[totalSamples];
			SampleConverter lineReader = owner.createLutConverter(owner.getOptions(), lut, region.copy(),
					false);
			int[] samplesRef = {0};
			lineReader.convert(interleavedData, (int) (pixels * sp), pixelData,
					totalSamples, samplesRef);
			return pixelData;
		}

		/**
		 * Reads one strip in full; index, offset and byte count are checked before anything is
		 * allocated.
		 */
		private byte[] readStrip(int stripIndex)
		{
			// The index must be valid in both the byte-count and offset arrays.
			if (stripIndex < 0 || stripIndex >= owner.stripByteCounts.length
					|| stripIndex >= owner.stripOffsets.length)
			{
				throw new ImageLoadException(StringHelper.format("Invalid strip index {0}",
						new Object[]{Integer.valueOf(stripIndex)}));
			}

			// Both values are read as unsigned 32-bit numbers.
			long length = owner.stripByteCounts[stripIndex] & 0xffffffffL;
			long offset = owner.stripOffsets[stripIndex] & 0xffffffffL;

			// Counts above Integer.MAX_VALUE cannot become a Java array, so they are rejected.
			if (length > Integer.MAX_VALUE)
			{
				throw new ImageLoadException(StringHelper.format("Invalid strip byte count {0} for strip {1}",
						new Object[]{Long.valueOf(length), Integer.valueOf(stripIndex)}));
			}

			owner.checkMemoryLimit(length);
			byte[] buffer = new byte[(int) length];
			this.dataSource.read(buffer, 0, offset, length);
			return buffer;
		}
	}

	/**
	 * Reader for a single offset list, where all samples of a pixel come one after another within
	 * each strip. It follows the same row walk as ImageStripReader, but with one chunk reader per
	 * row span and no plane split.
	 */
	static class TiledStripReader extends RegionDecoder
	{
		private final RandomAccessSource dataSource;
		private final long[] stripOffsets;
		private final PixelDataLoader context;
		private final StripLayout stripIndex;
		private final int bytesPerRow;
		private final SampleConverter lineReader;
		private final DecodeOptions options;
		private int fillValue = ColorHelper.getDefaultFillColor();
		private final int bitsPerSample;
		private final int firstRow;
		private final int lastByteIndex;
		private int lastRow;
		private int decodedRowLimit;
		private final TiffImageReader owner;

		public TiledStripReader(TiffImageReader owner, RandomAccessSource dataSource,
								PixelDataLoader context,
								Rectangle region)
		{
			// Holds the left edge of the construction region; decode loops seek the converter only
			// for regions starting at this column.
			firstRow = region.getLeft();
			this.context = context;
			this.dataSource = dataSource;
			this.owner = owner;
			this.stripOffsets = owner.getOptions().getCachedLongTag(273);
			stripIndex = new StripLayout(owner.getHeight(),
					stripOffsets.length, owner.getRowsPerStrip());
			int[][] lut = LutBuilder.build(owner.getOptions());
			lineReader = owner.createLutConverter(owner.getOptions(), lut, region.copy(), usesLongSamples());
			bitsPerSample = owner.getOptions().getBitsPerPixel();
			// Full row length in bytes, rounded up; no division by planes because samples are
			// stored interleaved.
			bytesPerRow = (bitsPerSample * owner.getWidth() + 7) / 8;
			options = owner.decodeOptions;
			lastByteIndex = (bitsPerSample * owner.getWidth() - 1) / 8;

			if (options != null && options.getErrorMode() != 0)
			{
				fillValue = options.getFillColor().toArgb();
			}
		}

		/**
		 * Same test as ImageStripReader: long output only for a PixelDataLoader64 sink when every
		 * sample is 16 bits.
		 */
		private boolean usesLongSamples()
		{
			boolean is16Bits = false;
			if (TypeHelper.is(context, PixelDataLoader64.class))
			{
				is16Bits = true;
				int[] bps = owner.getPredictor().getOptions().getBitsPerSample();

				for (int index = 0; index < bps.length; index++)
				{
					if ((bps[index] & 0xffff) != 16)
					{
						is16Bits = false;
						break;
					}
				}
			}
			return is16Bits;
		}

		/**
		 * Same dispatch and delivery as ImageStripReader.decode; lastRow is updated before the
		 * sink is called so cached output can be reused.
		 */
		@Override
		public void decode(Rectangle region)
		{
			Object samples = null;
			int firstRow = region.getTop();

			if (owner.getOptions().getPhotometricInterpretation() == 6 &&
					owner.getSamplesPerPixel() != 7 && owner.getSamplesPerPixel() != 6)
			{
				samples = decodeUpsampled(region.copy());
			}
			else
			{
				samples = decodeRows(region.copy());
			}

			if (usesLongSamples())
			{
				long[] longData = TypeHelper.cast(samples, long[].class);

				if (options != null && options.isColorConversionEnabled())
				{
				}

				if (owner.isSimpleLayout())
				{
					owner.applyAlphaToRgb16(longData, 0, longData.length);
				}

				lastRow = firstRow;
				((PixelDataLoader64) context).process(region.copy(), longData, region.getLocation().copy(),
						new Point(region.getRight(), region.getBottom()));
			}
			else
			{
				int[] data = TypeHelper.cast(samples, int[].class);

				if (options == null || options.isColorConversionEnabled())
				{
					convertColors(owner.getOptions(), data, region.copy(), options);
				}

				if (owner.isSimpleLayout())
				{
					owner.applyAlphaToRgb(data, 0, data.length);
				}

				lastRow = firstRow;
				context.process(region.copy(), data, region.getLocation().copy(),
						new Point(region.getRight(), region.getBottom()));
			}
		}

		// Fills samples from position[0] up to the limit with the fill value
		private void previousDecodeErrorFix(Object data, int totalSamples, int limit, int[] position)
		{
			int count = MathHelper.min(totalSamples - position[0], limit - position[0]);
			int[] intData = TypeHelper.as(data, int[].class);
			if (intData != null)
			{
				int fillValue = this.fillValue;
				for (int index = 0; index < count; index++)
				{
					intData[position[0]++] = fillValue;
				}
			}
			else
			{
				long[] longData = TypeHelper.as(data, long[].class);
				if (longData != null)
				{
					long fill = ColorHelper.toArgb64(this.fillValue);
					for (int index = 0; index < count; index++)
					{
						longData[position[0]++] = fill;
					}
				}
			}
		}

		/**
		 * Fills an int[] or long[] for the region from one interleaved strip stream, converting
		 * each decoded chunk as it arrives.
		 */
		private Object decodeRows(Rectangle region)
		{
			int width = region.getWidth();
			int startX = region.getLeft();
			int height = region.getHeight();
			int endX = region.getRight();
			int startY = region.getTop();
			int endY = region.getBottom();
			int totalSamples = width * height;
			long bytesRequired = 0;

			if (usesLongSamples())
			{
				bytesRequired = totalSamples * TypeHelper.sizeOf(11);
			}
			else
			{
				bytesRequired = totalSamples * TypeHelper.sizeOf(9);
				MemoryEstimator userTransformer = TypeHelper.as(context, MemoryEstimator.class);

				if (userTransformer != null)
				{
					bytesRequired = bytesRequired + userTransformer.estimate(totalSamples);
				}
			}

			owner.checkMemoryLimit(bytesRequired);

			if (maxSampleCount > 0 && totalSamples > maxSampleCount)
			{
				throw new ImageTooLargeException();
			}

			int readSamplesCount = 0;
			Object data;

			if (usesLongSamples())
			{
				data = new long[totalSamples];
			}
			else
			{
				data = new int[totalSamples];
			}

			if (lastRow == startY)
			{
				int[] samplesRef = {0};
				lineReader.readCached(data, totalSamples, samplesRef);
				readSamplesCount = samplesRef[0];
			}

			if (readSamplesCount < totalSamples)
			{
				// Example: 24 bits per pixel, startX 4 and endX 8 give bytes 12 through 23, so 12
				// bytes per row.
				int startBytePosition = bitsPerSample * (startX + readSamplesCount) / 8;
				int endBytePosition = (bitsPerSample * endX - 1) / 8;
				int bytesInScanline = endBytePosition - startBytePosition + 1;
				int stripNumber = 0;

				if (startY > 0)
				{
					stripNumber = stripIndex.getStripIndex(startY);
				}

				int currentRow = startY;

				while (readSamplesCount < totalSamples && currentRow < endY)
				{
					boolean trivialStripHeight =
							(currentRow == stripIndex.getStripStartRow(stripNumber + 1));

					if (trivialStripHeight)
					{
						++stripNumber;
					}

					if (currentRow < decodedRowLimit)
					{
						int[] samplesRef = {readSamplesCount};
						previousDecodeErrorFix(data, totalSamples,
								width * (decodedRowLimit - startY), samplesRef);
						readSamplesCount = samplesRef[0];
						currentRow = readSamplesCount / width + startY;
						continue;
					}

					if (startX == firstRow)
					{
						lineReader.seek(startX, currentRow);
					}

					// The strip offset is unsigned; rows already passed in the strip and the start
					// column are added on top.
					long currentStripOffset = stripOffsets[stripNumber] & 0xffffffffL;
					long stripOffset = currentStripOffset + (currentRow - stripIndex.getStripStartRow(stripNumber)) *
							bytesPerRow + startBytePosition;
					int rowsRead = 1;

					// Rows to the end of the strip or region can be read in one chunk only when
					// the byte range covers full rows.
					if (startBytePosition == 0 && endBytePosition == lastByteIndex)
					{
						rowsRead = MathHelper.min(stripIndex.getStripStartRow(stripNumber + 1) - currentRow, endY - currentRow);
					}

					int rowsRequired = currentRow + rowsRead - startY;
					int pixelsRequired = rowsRequired * width;
					long requiredBytes = rowsRead * bytesInScanline;
					DataBlock block = null;
					StripChunkReader reader = new StripChunkReader(this.dataSource, stripOffset,
							requiredBytes);

					// Each pass pulls the next decoded block from the same reader until enough
					// samples for this row span have been converted.
					while (true)
					{
						block = reader.getDecoder().decode();

						// block.length, not the array length, bounds the bytes handed to the
						// converter.
						if (block.errorCode == 0)
						{
							int[] samplesRef = {readSamplesCount};
							lineReader.convert(block.data, block.length, data, totalSamples, samplesRef);
							readSamplesCount = samplesRef[0];

							if (readSamplesCount >= pixelsRequired)
							{
								currentRow += rowsRead;
								break;
							}
						}
						else
						{
							// Without options, or in error mode 0, the strip failure is raised
							// with the block's details.
							if (options == null || options.getErrorMode() == 0)
							{
								throw new ImageLoadException(StringHelper.concatStrings(new String[]{
										"Failed to decode the image strip ",
										IntConverter.toString(stripNumber), ". Details: ", block.details}));
							}

							// Pads the rest of the failed strip and skips the rows this chunk
							// covered; later rows below the limit are padded by the outer loop.
							decodedRowLimit = stripIndex.getStripStartRow(stripNumber + 1);
							int[] samplesRef = {readSamplesCount};
							previousDecodeErrorFix(data, totalSamples,
									width * (decodedRowLimit - startY), samplesRef);
							readSamplesCount = samplesRef[0];
							currentRow += rowsRead;
							break;
						}
					}
				}
			}

			return data;
		}

		/**
		 * Upsampling path for interleaved strips: each chunk is one block row's worth of
		 * subsampled data, expanded by an Upsampler and then cut into region rows.
		 */
		private Object decodeUpsampled(Rectangle region)
		{
			if (usesLongSamples())
			{
				throw
						new FeatureNotSupportedException(
								"Upsampling 16-bit TIFF image data is not supported at the moment.");
			}

			int width = region.getWidth();
			int startX = region.getLeft();
			int height = region.getHeight();
			int endX = region.getRight();
			int startY = region.getTop();
			int endY = region.getBottom();
			int totalSamples = width * height;
			// Samples per pixel, used as the byte stride of upsampled rows when computing copy
			// positions.
			int stripBytes = owner.getOptions().getSamplesPerPixel() & 0xffff;
			int hFactor = owner.getOptions().getYCbCrSubsampling()[0] & 0xffff;
			int vFactor = owner.getOptions().getYCbCrSubsampling()[1] & 0xffff;
			// Chroma blocks per full image row, from the image width rather than the region width.
			int blocksPerLine = (int) owner.getOptions().getImageWidth() / hFactor;
			long bytesRequired = 0;
			int startBlockX = startX / hFactor;
			// The max keeps the end block at or after the start block when the region width is
			// zero.
			int endBlockX = (MathHelper.max(startX, endX - 1) / hFactor);

			if (usesLongSamples())
			{
				bytesRequired = totalSamples * TypeHelper.sizeOf(11);
			}
			else
			{
				bytesRequired = totalSamples * TypeHelper.sizeOf(9);
				MemoryEstimator userTransformer = TypeHelper.as(context, MemoryEstimator.class);

				if (userTransformer != null)
				{
					bytesRequired += userTransformer.estimate(totalSamples);
				}
			}

			owner.checkMemoryLimit(bytesRequired);

			if (maxSampleCount > 0 && totalSamples > maxSampleCount)
			{
				throw new ImageTooLargeException();
			}

			int readSamplesCount = 0;
			Object data;

			if (usesLongSamples())
			{
				data = new long[totalSamples];
			}
			else
			{
				data = new int[totalSamples];
			}

			if (lastRow == startY)
			{
				int[] samplesRef = {0};
				lineReader.readCached(data, totalSamples, samplesRef);
				readSamplesCount = samplesRef[0];
			}
			else
			{
				data = new int[totalSamples];
			}

			if (lastRow == startY)
			{
				int[] samplesRef = {readSamplesCount};
				lineReader.readCached(data, totalSamples, samplesRef);
				readSamplesCount = samplesRef[0];
			}

			if (readSamplesCount < totalSamples)
			{
				int startBytePosition = bitsPerSample * (startX + readSamplesCount) / 8;
				int endBytePosition = (bitsPerSample * endX - 1) / 8;
				int bytesInScanline = endBytePosition - startBytePosition + 1;
				int stripNumber = 0;

				if (startY > 0)
				{
					stripNumber = stripIndex.getStripIndex(startY);
				}

				int currentRow = startY;

				while (readSamplesCount < totalSamples && currentRow < endY)
				{
					boolean isTrivialStripHeight = (currentRow == stripIndex.getStripStartRow(stripNumber + 1));

					if (isTrivialStripHeight)
					{
						++stripNumber;
					}

					if (currentRow < decodedRowLimit)
					{
						int[] samplesRef = {readSamplesCount};
						previousDecodeErrorFix(data, totalSamples,
								width * (decodedRowLimit - startY), samplesRef);
						readSamplesCount = samplesRef[0];
						currentRow = readSamplesCount / width + startY;
						continue;
					}

					if (startX == firstRow)
					{
						lineReader.seek(startX, currentRow);
					}

					// Example: vFactor 2 and currentRow 7 give block row 3, so without full rows
					// rowsLeft is min(remaining rows, 8 - 7) = 1.
					int currentBlockRow = currentRow / vFactor;
					long currentStripOffset = stripOffsets[stripNumber] & 0xffffffffL;
					long stripOffset =
							currentStripOffset + (currentRow - stripIndex.getStripStartRow(stripNumber)) *
									bytesPerRow + startBytePosition;
					// Rows left up to the end of the region or of the current block row
					int rowsLeft = MathHelper.min(MathHelper.max(startY, endY - 1) + 1 - currentRow,
							(currentBlockRow + 1) * vFactor - currentRow);
					boolean parsAsWholeRows = false;

					// Whole-row reads replace the block-row limit with the remaining rows of the
					// strip or the region.
					if (startBytePosition == 0 && endBytePosition == lastByteIndex)
					{
						rowsLeft =
								MathHelper.min(stripIndex.getStripStartRow(stripNumber + 1) - currentRow, endY - currentRow);
						parsAsWholeRows = true;
					}

					// The block span grows with rowsLeft, so the upsampler below is created fresh
					// for each pass with matching dimensions.
					int endBlockRow = (currentRow + rowsLeft - 1) / vFactor;
					int bytesPerBlockRow = (endBlockX - startBlockX + 1) * hFactor;
					int blocksPerColumn = (endBlockRow - currentBlockRow + 1) * vFactor;
					Upsampler jpegDecoder = ChromaUpsampler.create(owner.getOptions(),
							bytesPerBlockRow, blocksPerColumn);
					// Bytes per upsampler sample; it scales both the block offset and the chunk
					// length.
					int sampleSize = jpegDecoder.getSampleSize();
					// Moves from the strip start to the current block row and start block, then
					// subtracts bytesPerRow times the strip's start row.
					long stripBlockOffset =
							currentStripOffset + (currentBlockRow * blocksPerLine + startBlockX) * sampleSize -
									stripIndex.getStripStartRow(stripNumber) * bytesPerRow;
					// Subsampled bytes to fetch for this block span.
					long bytesOfCurrentBlock = bytesPerBlockRow * blocksPerColumn * sampleSize;
					long pixelsRequired = (currentRow + rowsLeft - startY) * width;
					// Expected bytes when the span is read as whole rows; it is compared with the
					// upsampled length to decide whether to cut rows.
					long bytesTotal = rowsLeft * bytesInScanline;
					StripChunkReader stripReader =
							new StripChunkReader(this.dataSource, stripBlockOffset,
									bytesOfCurrentBlock);

					// Each pass decodes a block, upsamples it and converts; it repeats while
					// samples are still short of pixelsRequired.
					while (true)
					{
						DataBlock block = stripReader.getDecoder().decode();

						// Failure handling matches decodeRows: throw in error mode 0 or without
						// options, otherwise pad to the next strip start.
						if (block.errorCode != 0)
						{
							if (options == null || options.getErrorMode() == 0)
							{
								throw new ImageLoadException(StringHelper.concatStrings(new String[]{
										"Failed to decode the image strip ",
										IntConverter.toString(stripNumber), ". Details: ", block.details}));
							}

							decodedRowLimit = stripIndex.getStripStartRow(stripNumber + 1);
							int[] samplesRef = {readSamplesCount};
							previousDecodeErrorFix(data, totalSamples,
									width * (decodedRowLimit - startY), samplesRef);
							readSamplesCount = samplesRef[0];
						}
						else
						{
							byte[] upsampled = jpegDecoder.upsample(block.data);
							long fullLineBytes = parsAsWholeRows ? bytesTotal : bytesInScanline;
							int rowsInData = parsAsWholeRows ? 1 : rowsLeft;
							// The upsampled data is converted as it stands only in whole-row mode
							// with an exact length match.
							boolean useBlockBs = parsAsWholeRows && upsampled.length == fullLineBytes;
							byte[] lineData = useBlockBs ? upsampled : new byte[(int) fullLineBytes];

							if (useBlockBs)
							{
								int[] samplesRef = {readSamplesCount};
								lineReader.convert(lineData, lineData.length, data, totalSamples, samplesRef);
								readSamplesCount = samplesRef[0];
							}
							else
							{
								// Each source row is copied into lineData and converted right
								// away, so lineData is reused for every row.
								for (int sourceRow = 0; sourceRow < rowsInData; sourceRow++)
								{
									// Row offset inside the block minus the columns left of
									// startX, scaled by samples per pixel to give a byte position
									// in the upsampled array.
									int sourceStride =
											((currentRow + sourceRow - currentBlockRow * vFactor) * bytesPerBlockRow
													+ startX - startBlockX * hFactor) * stripBytes;
									ArrayHelper.copy(upsampled, sourceStride, lineData, 0,
											lineData.length);
									int[] samplesRef = {readSamplesCount};
									lineReader.convert(lineData, lineData.length, data, totalSamples, samplesRef);
									readSamplesCount = samplesRef[0];
								}
							}

							// A short sample count triggers another decode from the same reader
							// for this span.
							if (readSamplesCount < pixelsRequired)
							{
								continue;
							}
						}

						// Reached after a full conversion or after padding; moves past the rows
						// this span covered.
						currentRow += rowsLeft;
						break;
					}
				}
			}

			return data;
		}
	}

}
