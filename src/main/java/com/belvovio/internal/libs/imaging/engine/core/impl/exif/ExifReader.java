/*
 * Reads TIFF and EXIF metadata from byte arrays or seekable streams. parseExif and readTiffStream
 * check the byte-order mark and the magic number 42, then hand the data to TiffParser to get a
 * TiffStream. readExifData takes that stream and reads the first IFD at the offset stored in
 * header bytes 4 to 7. It then loads embedded JPEG data from the following IFD as a profile and
 * follows the Exif and GPS pointer tags into sub-IFDs. readIfd does the low-level work for each of
 * these: a 16-bit entry count followed by 12-byte entries. All members are static; the only shared
 * state is tagIds, filled once in the static initializer.
 */
package com.belvovio.internal.libs.imaging.engine.core.impl.exif;

import com.belvovio.internal.libs.imaging.engine.core.common.collections.ItemList;
import com.belvovio.internal.libs.imaging.engine.core.impl.config.Settings;
import com.belvovio.internal.libs.imaging.engine.core.impl.exceptions.EntryException;
import com.belvovio.internal.libs.imaging.engine.core.impl.exceptions.ExifException;
import com.belvovio.internal.libs.imaging.engine.core.impl.helpers.FormatBase;
import com.belvovio.internal.libs.imaging.engine.core.impl.helpers.Operators;
import com.belvovio.internal.libs.imaging.engine.core.impl.ifd.IfdEntry;
import com.belvovio.internal.libs.imaging.engine.core.impl.imageio.ByteOrderUtil;
import com.belvovio.internal.libs.imaging.engine.core.impl.imageio.Options;
import com.belvovio.internal.libs.imaging.engine.core.impl.imageio.ProfileData;
import com.belvovio.internal.libs.imaging.engine.core.impl.imageio.ProfileReader;
import com.belvovio.internal.libs.imaging.engine.core.impl.imageio.SeekableStream;
import com.belvovio.internal.libs.imaging.engine.core.impl.metadata.MetadataContainer;
import com.belvovio.internal.libs.imaging.engine.core.impl.streams.MemoryStream2;
import com.belvovio.internal.libs.imaging.engine.core.impl.text.TextDecoder;
import com.belvovio.internal.libs.imaging.engine.core.impl.tiffstreams.TiffParser;
import com.belvovio.internal.libs.imaging.engine.core.impl.tiffstreams.TiffStream;
import com.belvovio.internal.libs.imaging.engine.core.impl.tifftags.LongEntry;
import com.belvovio.internal.libs.imaging.engine.core.impl.tifftags.ShortEntry;
import com.belvovio.internal.libs.imaging.engine.core.impl.xmp.XmpParser;
import com.belvovio.internal.libs.imaging.engine.core.impl.xmpmodel.XmpMetadata;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.internal.libs.imaging.engine.core.runtime.support.ByteReader;
import com.belvovio.arrays2.ObjectUtil;

public class ExifReader {
	/**
	 * Sorted list of ten tag values, filled by the static initializer at class load.
	 */
	protected static final ItemList<Integer> tagIds = new ItemList<>();

	public static TiffStream parseExif(byte[] buffer, int offset){
		TiffStream stream = null;
		// Fewer than four bytes after offset means no byte-order mark and magic number fit, so
		// null is returned without throwing.
		if (buffer.length - offset >= 4){
			// Both order marks are made of two equal bytes, so reading them in either endianness
			// gives the same value.
			short byteOrder = (short)ByteReader.toUInt16(buffer, offset);
			offset += 2;
			int[] byteOrderOut = {0};
			// Passing true makes an unknown byte order throw instead of returning false.
			boolean isByteOrderValid = checkByteOrder(byteOrder, true, byteOrderOut);
			int byteOrderUsed = byteOrderOut[0];
			if (isByteOrderValid){
				short identifier;
				if (byteOrderUsed == 19789){
					identifier = ByteOrderUtil.toInt16BigEndian(buffer, offset);
				}
				else{
					identifier = (short)ByteReader.toUInt16(buffer, offset);
				}
				// 42 is the TIFF magic number
				if (identifier!=42){
					throw new ExifException("The EXIF header is unknown. Probably it is not a EXIF data format.");
				}
				// offset is stepped back to the start of the header so the parsed stream begins at
				// the order mark; for a 100-byte buffer with the header at 6, the stream covers 94
				// bytes.
				stream = TiffParser.fromBytes(buffer, offset-2, buffer.length-(offset-2), byteOrderUsed);
			}
		}
		return stream;
	}

	// 18761 is "II" (little-endian), 19789 is "MM" (big-endian); the result is written to lByteOrder[0]
	public static boolean checkByteOrder(short orderValue, boolean throwIfUnknown, int[] lByteOrder){
		boolean result = true;
		if (orderValue == 18761){
			lByteOrder[0] = 18761;
		}
		else if (orderValue == 19789){
			lByteOrder[0] = 19789;
		}
		else{
			lByteOrder[0] = 0;
			result = false;
			if (throwIfUnknown){
				throw new ExifException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
			}
		}
		return result;
	}

	public static TiffStream readTiffStream(SeekableStream tiffStream, boolean throwExceptions){
		TiffStream tiff = null;

		byte[] header = new byte[4];
		// Seeking and reading happen under the stream's sync root, so another user of the same
		// stream cannot move its position in between.
		synchronized (tiffStream.getSyncRoot())
		{
			tiffStream.seek(0L, 0);
			tiffStream.read(header, 0, header.length);
		}

		short headerOrder = 0;
		// The header is decoded with the same order-neutral read as in parseExif.
		headerOrder = (short)ByteReader.toUInt16(header, 0);

		int[] byteOrderOut = {0};
		boolean isByteOrderValid = checkByteOrder(headerOrder, throwExceptions, byteOrderOut);
		int lByteOrder = byteOrderOut[0];
		if (isByteOrderValid){
			boolean validHeader = true;
			if (lByteOrder == 19789){
				validHeader = (ByteOrderUtil.toInt16BigEndian(header, 2) == 42);
			}
			else{
				validHeader = ((short)ByteReader.toUInt16(header, 2) == 42);
			}
			// When throwExceptions is false, a bad magic number just leaves tiff null.
			if (!validHeader && throwExceptions){
				throw new ExifException("The tiff header is unknown. Probably it is not a tiff file format.");
			}

			if (validHeader){
				synchronized (tiffStream.getSyncRoot())
				{
					// The header read moved the position, so the stream is rewound before the
					// parser reads from the start.
					tiffStream.seek(0L, 0);
					tiff = TiffParser.fromStream(tiffStream, lByteOrder);
				}
			}
		}

		return tiff;
	}

	public static IfdEntry[] readIfdEntries(TiffStream tiff, long offset){
		// copy() duplicates only the block; the returned entries array is the one readIfd built.
		IfdBlock ifd = readIfd(tiff, null, offset).copy();
		return ifd.entries;
	}

	public static MetadataContainer readExifData(TiffStream tiff){
		// Bytes 4 to 7 of a TIFF header hold the offset of the first IFD; a zero offset makes the
		// method return null.
		long firstIfd = tiff.readUInt32(4);
		ProfileData profile = null;

		long ifdOffset = firstIfd & 0xffffffffL;
		if (ifdOffset > 0){
			IfdEntry[] entries = readIfdEntries(tiff, ifdOffset);

			// The next-IFD pointer follows the 2-byte count and the 12-byte entries; an IFD at 8
			// with 10 entries has its pointer at 8 + 10*12 + 2 = 130.
			int nextIfdOffset = (int)tiff.readUInt32(ifdOffset+(entries.length*12+2));
			if (nextIfdOffset != 0){
				IfdEntry[] entries2 = readIfdEntries(tiff, nextIfdOffset);

				boolean compressed = false;
				long offset = 0, length = 0;
				for (int i = 0; i < entries2.length; i++){
					// tag 259 is Compression, value 6 is old-style JPEG
					if (((entries2[i].getTagId() & 0xffff) == 259) && ((((ShortEntry)entries2[i]).getShortValues()[0] & 0xffff) == 6)){
						compressed = true;
					}
					// tags 513 and 514 give the offset and length of the embedded JPEG data
					if ((entries2[i].getTagId() & 0xffff) == 513){
						offset = (((LongEntry)entries2[i]).getLongValues())[0] & 0xffffffffL;
					}
					if ((entries2[i].getTagId() & 0xffff) == 514){
						length = (((LongEntry)entries2[i]).getLongValues())[0] & 0xffffffffL;
					}
				}

				// The embedded data is loaded only if it is marked as old-style JPEG and its
				// offset and length are positive and fit inside the stream.
				if (compressed && offset > 0 && length > 0 && offset + length <= tiff.getLength()){
					byte[] data = tiff.readBytes(offset, length);
					profile = (ProfileData)ProfileReader.load(new MemoryStream2(data));
				}
			}

			// Passing ifdOffset lets a pointer back to the first IFD be recognised as the main
			// entries rather than read a second time.
			ExifSections exif = readSubIfds(entries, tiff, ifdOffset, null);

			// With no sub-IFD found, a container is still returned if the first IFD has entries;
			// an empty first IFD gives null.
			if (exif.hasEntries()){
				ItemList<IfdEntry> mainEntries = new ItemList<IfdEntry>();
				mainEntries.addRange(AbstractArray.asList(entries));
				if (exif.getMainEntries() != null && exif.getMainEntries() != entries){
					mainEntries.addRange(AbstractArray.asList(exif.getMainEntries()));
				}
				MetadataContainer metadata = new MetadataContainer();
				metadata.setEntries((IfdEntry[])mainEntries.toArray(new IfdEntry[0]));
				metadata.setExifEntries(exif.getExifEntries());
				metadata.setGpsEntries(exif.getGpsEntries());
				metadata.setProfile(profile);

				return metadata;
			}
			else if (entries.length > 0){
				MetadataContainer metadata = new MetadataContainer();
				metadata.setEntries(entries);
				metadata.setProfile(profile);

				return metadata;
			}
		}
		return null;
	}

	private static IfdEntry[] findSubIfdEntries(IfdEntry[] entries, TiffStream tiff, long nextIfdOffset, int type, Options options){
		// The scan runs from the end, so the last entry with the wanted tag is the one used.
		for (int i = entries.length-1; i >= 0; i--){
			if ((entries[i].getTagId() & 0xffff) == (type & 0xffff)){
				IfdEntry entry = entries[i];
				// A pointer is followed only if it holds a single value or is a LongEntry;
				// otherwise the loop breaks and null is returned.
				if ((entry.getCount() & 0xffffffffL) == 1 || ObjectUtil.getType(entry) == Operators.typeOf(LongEntry.class))
				{
					long offset = (Operators.cast(entries[i].getValue(), long[].class)[0] & 0xffffffffL);
					// A pointer beyond the stream length yields null instead of a read.
					if (offset > tiff.getLength()){
						return null;
					}
					else if (offset == nextIfdOffset){
						// Returning the same array object lets readSubIfds detect this case by
						// identity.
						return entries;
					}
					else{
						IfdBlock exifIfd = readIfd(tiff, options, offset);
						return exifIfd.entries;
					}
				}
				break;
			}
		}
		return null;
	}

	protected static XmpMetadata readXmpData(IfdEntry[] entries){
		IfdEntry xmpEntry = null;
		// tag 700 holds the XMP packet
		for (IfdEntry entry : entries){
			// The loop does not stop at the first match, so with duplicate tags the last one wins.
			if (entry.getTagId() == 700){
				xmpEntry = entry;
			}
		}
		// Entries whose value is not an array give null.
		if (xmpEntry != null && xmpEntry.getValue() != null && Operators.isInstanceOf(xmpEntry.getValue(), AbstractArray.class)){
			MemoryStream2 stream = new MemoryStream2(Operators.cast(xmpEntry.getValue(), byte[].class));
			try{
				TextDecoder reader = new TextDecoder(Settings.getEncoding());
				// The text is decoded with the configured encoding, reading as many units as the
				// entry's value length.
				String xml = reader.readString(stream, (int)xmpEntry.getValueLength());

				XmpParser parser = new XmpParser(xml);
				return parser.parse();
			}
			finally{
				// The stream is disposed even if decoding or XMP parsing throws.
				if (stream != null){
					stream.dispose();
				}
			}
		}
		return null;
	}

	// tag 34665 points to the Exif IFD, tag 34853 to the GPS IFD
	protected static ExifSections readSubIfds(IfdEntry[] mainEntries, TiffStream tiff, long nextIfdOffset, Options options){
		ExifSections exif = new ExifSections();

		IfdEntry[] exifEntries = findSubIfdEntries(mainEntries, tiff, nextIfdOffset, 34665, options);
		if (exifEntries != null){
			// A sub-IFD pointer that leads back to the main IFD is stored as main entries, not as
			// Exif or GPS entries.
			if (exifEntries == mainEntries){
				exif.setMainEntries(exifEntries);
			}
			else{
				exif.setExifEntries(exifEntries);
			}
		}

		IfdEntry[] gpsEntries = findSubIfdEntries(mainEntries, tiff, nextIfdOffset, 34853, options);
		if (gpsEntries != null){
			if (gpsEntries == mainEntries){
				exif.setMainEntries(gpsEntries);
			}
			else{
				exif.setGpsEntries(gpsEntries);
			}
		}
		return exif;
	}

	protected static IfdBlock readIfd(TiffStream tiff, Options options, long offset){
		// The count is masked to 16 bits, so one IFD holds at most 65535 entries.
		long count = (tiff.readUInt16(offset) & 0xffffL);
		// Entries start after the 2-byte count; an IFD at 8 with 3 entries has them at 10, 22 and
		// 34.
		long position = offset+2;

		IfdEntry[] entries = new IfdEntry[(int)(count & 0xffffffffL)];
		for (int i = 0; i < (count & 0xffffffffL); i++){
			try{
				entries[i] = IfdEntry.read(tiff, position);
				position += 12;
			}
			catch(EntryException ex){
				// unless errors must be thrown, keep the entries read so far
				if (options != null && options.getErrorMode() != 0){
					IfdEntry lEntries[] = null;
					lEntries = new IfdEntry[i];
					System.arraycopy(entries, 0, lEntries, 0, i);
					entries = lEntries;
					break;
				} else {throw ex;}
			}
		}

		IfdBlock ifdBlock = new IfdBlock();
		ifdBlock.nextIfdOffset = (count & 0xffffffffL);
		ifdBlock.entries = entries;
		return ifdBlock;


	}

	// tag 347 holds the JPEG tables; they are written to tables[0]
	protected static void readJpegTables(IfdEntry[] entries, byte[][] tables)
	{
		for (IfdEntry entry : entries)
		{
			// The first matching entry is taken; if none matches, tables[0] keeps its previous
			// value.
			if ((entry.getTagId() & 0xffff) == 347)
			{
				tables[0] = Operators.cast(entry.getValue(), byte[].class);
				return;
			}
		}
	}

	static
	{
		tagIds.addItem(5);
		tagIds.addItem(3);
		tagIds.addItem(2);
		tagIds.addItem(4);
		tagIds.addItem(7);
		tagIds.addItem(1);
		tagIds.addItem(32946);
		tagIds.addItem(8);
		tagIds.addItem(6);
		tagIds.addItem(32773);
		// Sorting puts the list in ascending order regardless of the order items were added.
		tagIds.sort();


	}

	/**
	 * Holds up to three entry arrays found by readSubIfds; any of them may be null.
	 */
	protected static class ExifSections
	{
		private IfdEntry mainEntries[];

		public final IfdEntry[] getMainEntries() {
			return mainEntries;
		}

		public final void setMainEntries(IfdEntry[] value) {
			mainEntries = value;
		}

		private IfdEntry exifEntries[];

		public final IfdEntry[] getExifEntries() {
			return exifEntries;
		}

		public final void setExifEntries(IfdEntry[] value) {
			exifEntries = value;
		}

		private IfdEntry gpsEntries[];

		public final IfdEntry[] getGpsEntries() {
			return gpsEntries;
		}

		public final void setGpsEntries(IfdEntry[] value) {
			gpsEntries = value;
		}

		public final boolean hasEntries()
		{
			// True when at least one of the three arrays is set, even if it is empty.
			return (getMainEntries() != null || getExifEntries() != null || getGpsEntries() != null);
		}
	}


	/**
	 * Result of readIfd: the entries parsed from one IFD plus a long value.
	 */
	protected static class IfdBlock extends FormatBase
	{
		public long nextIfdOffset;

		public IfdEntry entries[];

		public IfdBlock()
		{

		}

		/**
		 * Only references are copied, so source and target share the same entries array.
		 */
		public void copyTo(IfdBlock referenceTarget)
		{
			IfdBlock target = referenceTarget;
			if(target == null)
			{
				target = new IfdBlock();
			}
			target.entries = entries;
			target.nextIfdOffset = nextIfdOffset;
		}

		public IfdBlock copy()
		{
			IfdBlock data = new IfdBlock();
			copyTo(data);
			return data;
		}

		@Override
		public Object Clone()
		{
			return copy();
		}

		private boolean fieldsEqual(IfdBlock other)
		{
			// Two blocks are equal when their entries compare equal through ObjectUtil and their
			// long values match.
			return (ObjectUtil.areEqual(other.entries, entries) && other.nextIfdOffset == nextIfdOffset);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (ObjectUtil.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectUtil.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof IfdBlock))
			{
				return false;
			}
			return fieldsEqual((IfdBlock)obj);
		}




		@Override
		public Object clone()
		{
			// Both Clone and clone return a new block from copy(), sharing the entries array.
			return copy();
		}
	}

}
