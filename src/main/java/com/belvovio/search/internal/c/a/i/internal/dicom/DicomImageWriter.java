/*
 * Writes a DICOM file to a stream through three calls that must come in order. write emits the
 * preamble, the header elements and the pixel data element's tag and length, plus a basic offset
 * table of zero placeholders for compressed output. writeFrame is then called once per frame and
 * records where each frame starts. finish fills in the offset table, closes the sequence for
 * compressed output and flushes. The header list comes from DicomHeaderBuilder, merged with any
 * extra image tags, and the ColorEncoding chosen at construction is shared with each
 * FrameDataSource.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Comparer;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.collections.FrameOffsets;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.bytes.Pipeline;
import com.belvovio.search.internal.c.a.i.internal.pixels.PixelWriter;
import com.belvovio.search.internal.c.a.i.internal.pixels.PixelWriterFactory;
import com.belvovio.search.internal.c.a.i.internal.reflection.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.sampling.Alignment;
import com.belvovio.search.internal.c.a.i.internal.sampling.SampleSize;
import com.belvovio.search.internal.imaging.internal.tags.DicomTag;
import com.belvovio.search.internal.imaging.internal.tags.DicomTags;
import com.belvovio.search.internal.imaging.internal.tags.ValueRepresentation;
import com.belvovio.search.internal.c.a.i.system.Disposable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectCollection;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

import java.util.Iterator;
import java.util.List;

/**
 * Writer for Dicom files
 */
public class DicomImageWriter {
	
	private final BinaryWriter writer;
	private final Rectangle2 area = new Rectangle2();
	private final MemoryScope imageData;
	private final DicomOptions options;
	private final int frameCount;
	private final List<DataElement> imageTags;
	private final Stream stream;
	private final ColorEncoding colorEncoding;
	private final FrameOffsets frameOffsets;
	/**
	 * Stream position just after the offset table's item tag and length, set by writeOffsetTable
	 * and read by patchOffsets to go back and fill the table; it stays 0 for uncompressed output.
	 */
	private long offsetTablePosition;

	public DicomImageWriter(Stream stream, Rectangle2 areaToProcess, MemoryScope imageData, DicomOptions dicomOptions, int frameCount, ObjectList<DataElement> imageTags)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		
		if (areaToProcess.getWidth() <= 0 || areaToProcess.getHeight() <= 0)
		{
			throw new ArgumentException2("areaToProcess");
		}
		
		if (dicomOptions == null)
		{
			throw new ArgumentNullException("options");
		}

		this.stream = stream;
		this.writer = new BinaryWriter(stream);
		areaToProcess.copyTo(this.area);
		this.imageData = imageData;
		this.options = dicomOptions;
		this.frameCount = frameCount;
		this.imageTags = imageTags;
		// Choosing the encoding here makes an unsupported color type throw from the constructor,
		// before anything is written.
		this.colorEncoding = ColorEncodingFactory.create(this.options);
		this.frameOffsets = new FrameOffsets();
	}

	/**
	 * Writes a header data to an instance of the Stream
	 */
	public final void write()
	{
		// Built before the preamble is written, so a non-positive frame count or an unsupported
		// compression throws before any bytes reach the stream.
		ObjectList<DataElement> headerElements = DicomHeaderBuilder.create(this.options, this.area, this.colorEncoding, this.frameCount);
		writeHeader();

		if (this.imageTags != null && !this.imageTags.isEmpty())
		{
			// Add the image tags whose keys are not yet among the header elements
			final ObjectList missingElements = new ObjectList();
			// Each image tag is compared by packed key against every header element, and a tag
			// already in the header is dropped, so header values win; image tags are not checked
			// against each other, so duplicates among them are all added.
			for (final DataElement element: this.imageTags)
			{
				boolean found = false;
				int key = element.getTag().packedKey();
				Iterator<DataElement> headerIterator = headerElements.createListIterator();
				while (headerIterator.hasNext())
				{
					if (headerIterator.next().getTag().packedKey() == key)
					{
						found = true;
						break;
					}
				}
				
				if (!found)
					missingElements.addItem(element);
			}
			
			headerElements.addRange(missingElements);
			
			// Re-sorting places the extra tags in tag order among the header elements.
			headerElements.sort(new Comparer<DataElement>() {
					@Override
					public int compare(final DataElement x, final DataElement y) {
						return x.getTag().compareWith(y.getTag());
					}
			});
		}

		// The group length has to come from the final merged list, because extra group 2 tags
		// change it, and it is written ahead of every other element.
		writeGroupLength(headerElements);
		writeElements(headerElements);
		writeImageInfo();

		// Compression type 0 is uncompressed; any other type gets an offset table right after the
		// pixel data element header.
		if (this.options.getCompression().getCompressionType() != 0)
		{
			writeOffsetTable();
		}

	}

	/**
	 * Writes a frame data to the stream
	 * 
	 * @param frame The frame to write
	 */
	public final void writeFrame(RasterImage frame)
	{
		// The position is taken before the pixel writer runs, so each recorded offset is where
		// that frame's data begins.
		this.frameOffsets.add(this.stream.getPosition());

		PixelWriter pixelWriter = PixelWriterFactory.create(this.stream, frame, this.options);
		FrameDataSource dataSource = new FrameDataSource(this.stream, frame, this.colorEncoding, this.imageData, pixelWriter);
		Pipeline.process(this.area.getRectangle(), dataSource, frame);
	}

	/**
	 * Finishes a writing process
	 */
	public final void finish()
	{
		// Only compressed output has an offset table to fill and a sequence to close; the
		// delimitation item gets a zero length.
		if (this.options.getCompression().getCompressionType() != 0)
		{
			patchOffsets();
			writeTag(DicomTags.SequenceDelimitationItem);
			this.writer.writeInt(0);
		}

		this.writer.flush();
		this.stream.flush();
	}

	// 128-byte empty preamble followed by the "DICM" prefix
	private void writeHeader()
	{
		byte[] emptyPreamble = new byte[128];
		byte[] magic = { 68, 73, 67, 77 };
		this.writer.writeBytes(emptyPreamble, 0, emptyPreamble.length);
		this.writer.writeBytes(magic, 0, magic.length);
	}

	private void writeGroupLength(ObjectCollection<DataElement> headerElements)
	{
		int groupLength = computeGroupLength(headerElements);
		writeElement(DicomTags.FileMetaInformationGroupLength, Long.valueOf(groupLength & 0xFFFFFFFFL));
	}

	private void writeElements(ObjectCollection<DataElement> headerElements)
	{
		Iterator<DataElement> imageTypeData = headerElements.createIterator();
		try
		{
			while (imageTypeData.hasNext())
			{
				DataElement e = imageTypeData.next();
				writeElement(e.getTag(), e.getValue());
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(imageTypeData, Disposable.class))
				((Disposable)imageTypeData).dispose();
		}
	}

	private void writeImageInfo()
	{
		DicomTag tag = DicomTags.PixelData;
		int pixelDataLength = computeEncodedLength();
		writeTag(tag);
		writeVr(tag.vr);
		// For compressed output the length is -1, which writeLength masks to the field width,
		// leaving all ones in the length field.
		writeLength(tag.vr.multiValued, pixelDataLength);
	}

	// Basic offset table: one 4-byte placeholder per frame, patched in finish()
	private void writeOffsetTable()
	{
		writeTag(DicomTags.Item);
		// The item length is 4 bytes per frame; with 3 frames it is 12, followed by 12 zero bytes.
		this.writer.writeInt(this.frameCount * 4);
		this.offsetTablePosition = this.stream.getPosition();

		for (int i = 0; i < this.frameCount; i++)
		{
			this.writer.writeInt(0);
		}
	}

	private void patchOffsets()
	{
		// With one frame or none recorded, the table is left as zeros. Each offset is measured
		// from the byte after the table: with the table at 1000 and 3 frames (12 bytes), a frame
		// starting at 1020 is written as 8. The position is restored afterwards so that the
		// delimiter is appended at the end.
		if (this.frameOffsets.size() > 1)
		{
			long position = this.stream.getPosition();
			int offsetTableLength = this.frameOffsets.size() * 4;
			this.stream.setPosition(this.offsetTablePosition);
			FrameOffsets.OffsetIterator offsetItemsData = this.frameOffsets.iterator();
			try
			{
				while (offsetItemsData.hasNext())
					this.writer.writeInt((int)(offsetItemsData.next() - this.offsetTablePosition - offsetTableLength));
			}
			finally
			{
				if (TypeUtils.isInstance(offsetItemsData, Disposable.class))
					((Disposable)offsetItemsData).dispose();
			}
			this.stream.setPosition(position);
		}
	}

	// Compressed pixel data is written with an undefined length (-1)
	private int computeEncodedLength()
	{
		if (this.options.getCompression().getCompressionType() != 0)
			return -1;
		
		// The uncompressed length is bytes per sample for the color type times width, height and
		// frame count, then aligned to even as the pixel data length field expects.
		int pixelSize = SampleSize.bytesPerSample(this.options.getColorType());
		pixelSize *= (this.area.getWidth() * this.area.getHeight() * this.frameCount);

		return Alignment.alignToEven(pixelSize);
	}

	private void writeElement(DicomTag tag, Object value)
	{
		writeTag(tag);
		writeVr(tag.vr);
		writeValue(tag.vr, value);
	}

	private void writeTag(DicomTag tag)
	{
		this.writer.writeShort(tag.group);
		this.writer.writeShort(tag.element);
	}

	private void writeVr(ValueRepresentation vr)
	{
		this.writer.writeByte((byte)vr.name.charAt(0));
		this.writer.writeByte((byte)vr.name.charAt(1));
	}

	private static int computeGroupLength(ObjectCollection<DataElement> headerElements)
	{
		int len = 0;
		Iterator<DataElement> imageTypeData = headerElements.createIterator();
		try
		{
			while (imageTypeData.hasNext())
			{
				DataElement e = imageTypeData.next();
				if (e.getTag().group == 2)
				{
					// Only group 2 (file meta) elements count, and the group length element itself
					// is written separately, so it is not in the sum; values are aligned to even
					// because writeValue pads odd values.
					int valueLength = Alignment.alignToEven(ValueConverter.getByteLength(e.getValue()));
					ValueRepresentation vr = e.getTag().vr;
					// A tag with no value representation uses the short 2-byte form for values up
					// to 65535 bytes; for example, a 5-byte string aligns to 6 and in the short
					// form adds 6 + 2 + 6 = 14 bytes.
					boolean multiValued = null == vr ? (valueLength <= 65535) : vr.multiValued;
					// Tag (4) and VR (2) bytes, then a 2-byte or 6-byte length field, then the value.
					len += 6 + (multiValued ? 2 : 6) + valueLength;
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(imageTypeData, Disposable.class))
				((Disposable)imageTypeData).dispose();
		}
		
		return len;
	}

	private void writeValue(ValueRepresentation vr, Object value)
	{
		byte[] valueBytes = ValueConverter.toBytes(value);
		int byteCount = Alignment.alignToEven(valueBytes.length);
		// The length written is the even-aligned count, and when the raw bytes fall one short, a
		// single pad byte follows, provided the tag has a value representation.
		boolean multiValued = null == vr ? (byteCount <= 65535) : vr.multiValued;
		writeLength(multiValued, byteCount);
		this.writer.writeBytes(valueBytes);
		if (valueBytes.length < byteCount && null != vr)
		{
			writeValueType(vr.valueType);
		}

	}

	private void writeLength(boolean multiValued, int byteCount)
	{
		// True writes a 2-byte length; false writes 2 reserved zero bytes and a 4-byte unsigned
		// length, 6 bytes in all, matching the sizes computeGroupLength assumes.
		if (multiValued)
			this.writer.writeShort(byteCount & 0xFFFF);
		else
		{
			this.writer.writeShort(0); //reserved
			this.writer.writeUInt(byteCount & 0xFFFFFFFFL);
		}
	}

	// Pads an odd-length value with a space for strings, a zero byte otherwise
	private void writeValueType(SystemType valueType)
	{
		int code = valueType == TypeUtils.toSystemType(String.class) ? 32 : 0;
		this.writer.writeByte((byte)code);
	}

}
