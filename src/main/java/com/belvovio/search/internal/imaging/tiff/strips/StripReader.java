/*
 * Decodes one TIFF strip into one 32-bit value per pixel for a requested region. writeRegion hands
 * the region to a StripWalker, which calls readStrip for each strip. readStrip reads the strip
 * bytes from input and chooses interleaved or planar handling based on planarConfig. Both paths
 * reserve memory through header before allocating the int array, then map samples through
 * channelMap with a PixelConverter. usesPredictor, which is true for colorModel 6 with compression
 * neither 7 nor 6, routes interleaved data through predictorDecoder and planes 1 and 2 through a
 * per-call TileDecoder.
 */
package com.belvovio.search.internal.imaging.tiff.strips;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.buffers.ByteSource;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.bytearrays.ByteArrayBuffer;
import com.belvovio.search.internal.tiff.codec.TiffColorConverter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.converters.PixelConverter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.hints.SizeHint;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.raster.AbstractRaster;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.stripreaders.IntStripReader;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.stripreaders.StripWalker;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiffrender.TiffInfo;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.PredictorDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.tiles.TileDecoder;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.typeinfo.TypeUtils;

public class StripReader extends AbstractRaster implements IntStripReader {

	private final TiffDataReader input;
	private final PixelSink options;
	private final TiffInfo header;
	private final int[][] channelMap;
	private final boolean usesPredictor;
	private final PredictorDecoder predictorDecoder;
	private final int planeCount;

	public StripReader(TiffInfo header, TiffDataReader input, PixelSink options, MemoryScope memory) {
		super(header.getOptions(), memory);
		this.options = options;
		this.input = input;
		this.header = header;
		// The channel lookup table is built once from the buffer description and reused for every
		// strip.
		this.channelMap = TiffColorConverter.buildLookupTable(getBuffer());
		this.planeCount = getBuffer().samplesPerPixel & 0xFFFF;
		this.usesPredictor = getBuffer().colorModel == 6 && this.header.getCompression() != 7 && this.header.getCompression() != 6;
		if (usesPredictor) {
			this.predictorDecoder = TileDecoder.create(this.header.getOptions(), this.header.getTileWidth(), this.header.getTileLength(), getSettings());
		} else {
			this.predictorDecoder = null;
		}
	}

	@Override
	public void writeRegion(Rectangle2 region) {
		new StripWalker(header.getWidth(), header.getTileWidth(), header.getTileLength(), options).walk(region.getRegion(), this);
	}

	@Override
	public long getSampleSize() {
		// The sample size is four bytes because each output pixel is a single int.
		return 4L;
	}

	@Override
	public final int[] readStrip(int stripIndex, int unused1, int unused2, Rectangle2 region) {
		// A planarConfig of 1 means interleaved samples, and any other value is read as one plane
		// per sample.
		return getBuffer().planarConfig == 1 ? readContiguousStrip(stripIndex, unused1, unused2, region) : readPlanarStrip(stripIndex, unused1, unused2, region);
	}

	private int[] readContiguousStrip(int stripIndex, int unused1, int unused2, Rectangle2 region) {
		long byteCount = header.getByteCounts()[stripIndex] & 0xffffffffL;
		long offset = header.getOffsets()[stripIndex] & 0xffffffffL;
		byte[] bytes = new byte[(int) byteCount];
		input.readBytes(bytes, 0, offset, byteCount);
		// With the predictor off, the raw bytes are wrapped unchanged so the converter always
		// receives a ByteSource.
		ByteSource source = usesPredictor ? predictorDecoder.decompress(bytes) : new ByteArrayBuffer(bytes);
		int regionPixels = region.getWidth() * region.getHeight();
		// This path reserves the pixel count, whereas the planar path reserves four bytes per
		// pixel plus any size hint.
		header.reserve(regionPixels);
		int[] pixels = new int[regionPixels];
		int unused = 0;
		PixelConverter converter = header.createPixelConverter(getBuffer(), channelMap, region, false);
		int[] written = { 0 };
		converter.convert(source, source.size(), pixels, regionPixels, written);
		return pixels;
	}

	private int[] readPlanarStrip(int stripIndex, int unused1, int unused2, Rectangle2 region) {
		byte[][] planes = new byte[planeCount][];
		TileDecoder tileDecoder = null;
		if (usesPredictor) {
			tileDecoder = new TileDecoder(header.getOptions(), header.getTileWidth(), header.getTileLength());
		}
		// Offsets are grouped plane by plane. With 4 planes and 40 offsets, strip 3 of plane 1 is
		// at index 13.
		int stripsPerPlane = header.getOffsets().length / planeCount;
		for (int plane = 0; plane < planeCount; plane++) {
			int stripIdx = plane * stripsPerPlane + stripIndex;
			long byteCount = header.getByteCounts()[stripIdx] & 0xffffffffL;
			long offset = header.getOffsets()[stripIdx] & 0xffffffffL;
			byte[] compressed = new byte[(int) byteCount];
			input.readBytes(compressed, 0, offset, byteCount);
			// Only planes 1 and 2 pass through the tile decoder, and the others are used as read.
			if (plane != 1 && plane != 2) {
				planes[plane] = compressed;
			} else {
				planes[plane] = usesPredictor ? tileDecoder.decode(compressed) : compressed;
			}
		}
		long tilePixels = (long) header.getTileWidth() * header.getTileLength();
		byte[] interleaved = (byte[]) ArrayFactory.forKind(0).allocate(byte.class, tilePixels * planeCount);
		// Sample s of pixel p goes to p * planeCount + s. Slots beyond the end of a short plane
		// are left unwritten.
		for (long pixel = 0L; pixel < tilePixels; pixel += 1L) {
			for (long sample = 0L; sample < planeCount; sample += 1L) {
				if (pixel < planes[(int) sample].length) {
					interleaved[(int) (pixel * planeCount + sample)] = planes[(int) sample][(int) pixel];
				}
			}
		}
		int regionPixels = region.getWidth() * region.getHeight();
		// The reservation starts at four bytes per pixel and grows by the SizeHint estimate when
		// options carries one. For 1000 pixels that is 4000 bytes plus the estimate.
		long bufferSize = regionPixels * 4L;
		SizeHint hint = TypeUtils.find(options, SizeHint.class);
		if (hint != null) {
			bufferSize += hint.estimate(regionPixels);
		}
		header.reserve(bufferSize);
		int[] pixels = new int[regionPixels];
		int unused = 0;
		PixelConverter converter = header.createPixelConverter(getBuffer(), channelMap, region, false);
		int[] written = { 0 };
		converter.convert(interleaved, interleaved.length, pixels, regionPixels, written);
		return pixels;
	}
}
