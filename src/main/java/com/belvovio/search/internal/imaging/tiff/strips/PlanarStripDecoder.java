/*
 * Decodes a single TIFF strip into bytes for a requested region, handling both pixel-interleaved
 * and one-plane-per-sample storage. writeRegion builds a StripDecodeTask that calls back readTile
 * for each strip. readTile reads the raw strip bytes at the offsets and byte counts recorded in
 * header2. When usesPredictor is set, contiguous data goes through predictorDecoder, and planes 1
 * and 2 of planar data go through a per-call TileDecoder. The bytes are then run through a row
 * converter and packed by StripOutput. readRegion always throws, so region requests have to start
 * from writeRegion.
 */
package com.belvovio.search.internal.imaging.tiff.strips;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytearrays.ByteArrayBuffer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.converters.RowConverter;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.raster.AbstractRasterBuffer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.stripreaders.ByteStripReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.stripreaders.StripDecodeTask;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.stripreaders.StripOutput;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffrender.TiffInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.PredictorDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.TileDecoder;

public class PlanarStripDecoder extends AbstractRasterBuffer implements ByteStripReader {

	private final TiffInfo header2;
	private final boolean usesPredictor;
	private final PredictorDecoder predictorDecoder;
	private final int planeCount;

	public PlanarStripDecoder(TiffInfo header2, TiffDataReader input, RawDataSettings settings, ColorSpace2 colorSpace) {
		super(input, settings, colorSpace, header2);
		this.header2 = header2;
		// Masking with 0xFFFF reads the sample count as an unsigned 16-bit value, so the loops
		// below never see a negative plane count.
		this.planeCount = getBuffer().samplesPerPixel & 0xFFFF;
		// This flag is true only when colorModel is 6 and the compression is neither 7 nor 6. It
		// decides whether strip bytes pass through predictorDecoder or TileDecoder before
		// conversion.
		this.usesPredictor = getBuffer().colorModel == 6 && this.header2.getCompression() != 7 && this.header2.getCompression() != 6;
		if (usesPredictor) {
			this.predictorDecoder = TileDecoder.create(this.header2.getOptions(), this.header2.getTileWidth(), this.header2.getTileLength(), getSettings());
		} else {
			this.predictorDecoder = null;
		}
	}

	@Override
	public void writeRegion(Rectangle2 region) {
		// The target format falls back to sourceFormat when no targetFormat is set.
		new StripDecodeTask(header2.getWidth(), header2.getTileWidth(), header2.getTileLength(), writer, targetFormat != null ? targetFormat : sourceFormat, transferState).run(region, this);
	}

	@Override
	public final byte[] readTile(int tileIndex, int unused1, int unused2, Rectangle2 region) {
		// A planarConfig of 1 selects the interleaved path, and every other value is treated as
		// separate planes. Either result is then passed through convertRegion for the same region.
		return convertRegion(getBuffer().planarConfig == 1 ? decodeContiguous(tileIndex, unused1, unused2, region) : decodePlanar(tileIndex, unused1, unused2, region), region);
	}

	@Override
	protected byte[] readRegion(Rectangle2 region) {
		throw new NotSupportedException2();
	}

	private byte[] decodeContiguous(int stripIndex, int unused1, int unused2, Rectangle2 region) {
		// Strip sizes and offsets are masked to unsigned 32-bit values, so a stored int of -1
		// reads as 4294967295 instead of a negative position.
		long byteCount = header2.getByteCounts()[stripIndex] & 0xffffffffL;
		long offset = header2.getOffsets()[stripIndex] & 0xffffffffL;
		byte[] bytes = new byte[(int) byteCount];
		header.readBytes(bytes, 0, offset, byteCount);
		// With the predictor off, the raw bytes are wrapped unchanged so both branches give the
		// converter a ByteSource.
		ByteSource source = usesPredictor ? predictorDecoder.decompress(bytes) : new ByteArrayBuffer(bytes);
		int regionPixels = region.getWidth() * region.getHeight();
		RowConverter converter = header2.createRowConverter(targetFormat, getBuffer(), region.getRegion());
		int[] written = { 0 };
		converter.convert(source, source.size(), regionPixels, written);
		return StripOutput.assemble(source, region.getRegion(), sourceFormat, header2);
	}

	private byte[] decodePlanar(int stripIndex, int unused1, int unused2, Rectangle2 region) {
		byte[][] planes = new byte[planeCount][];
		TileDecoder tileDecoder = null;
		if (usesPredictor) {
			tileDecoder = new TileDecoder(header2.getOptions(), header2.getTileWidth(), header2.getTileLength());
		}
		// Offsets are stored plane after plane. With 3 planes and 30 offsets, stripsPerPlane is
		// 10, so strip 4 of plane 2 sits at index 24.
		int stripsPerPlane = header2.getOffsets().length / planeCount;
		for (int plane = 0; plane < planeCount; plane++) {
			int stripIdx = plane * stripsPerPlane + stripIndex;
			long byteCount = header2.getByteCounts()[stripIdx] & 0xffffffffL;
			long offset = header2.getOffsets()[stripIdx] & 0xffffffffL;
			byte[] compressed = new byte[(int) byteCount];
			header.readBytes(compressed, 0, offset, byteCount);
			// Only planes 1 and 2 are passed through the tile decoder. Every other plane is used
			// exactly as read.
			if (plane != 1 && plane != 2) {
				planes[plane] = compressed;
			} else {
				planes[plane] = usesPredictor ? tileDecoder.decode(compressed) : compressed;
			}
		}
		// The interleaved buffer holds one tile's worth of pixels with planeCount samples each.
		// Sample s of pixel p lands at p * planeCount + s, so with 3 planes, pixel 2's sample 1
		// goes to index 7.
		long tilePixels = (long) header2.getTileWidth() * header2.getTileLength();
		byte[] interleaved = (byte[]) ArrayFactory.forKind(0).allocate(byte.class, tilePixels * planeCount);
		for (long pixel = 0L; pixel < tilePixels; pixel += 1L) {
			for (long sample = 0L; sample < planeCount; sample += 1L) {
				// A plane shorter than the tile simply leaves its later slots unwritten instead of
				// indexing past its end.
				if (pixel < planes[(int) sample].length) {
					interleaved[(int) (pixel * planeCount + sample)] = planes[(int) sample][(int) pixel];
				}
			}
		}
		int regionPixels = region.getWidth() * region.getHeight();
		RowConverter converter = header2.createRowConverter(targetFormat, getBuffer(), region);
		int[] written = { 0 };
		converter.convert(interleaved, interleaved.length, regionPixels, written);
		return StripOutput.assemblePlanar(interleaved, region.getRegion(), sourceFormat, header2);
	}
}
