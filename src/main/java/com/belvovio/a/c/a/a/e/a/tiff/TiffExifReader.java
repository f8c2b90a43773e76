/*
 * Checks the byte-order mark and the value 42 at the start of a TIFF or EXIF stream and wraps the
 * stream in a TiffStreamReader. That reader is then walked in one of two ways. readImage goes from
 * readTiff to readFrames, and for each image file directory it calls readIfd, readSubDirectories
 * and updateStripByteCounts before building a TiffFrameDecoder and a TiffFrame; readMetadata
 * instead reads only the first directory and the EXIF and GPS directories it points to. The
 * reader's position is the shared state: most methods expect the caller to have seeked to the
 * right place, and readSubIfd saves and restores it around its own seeks.
 */
package com.belvovio.a.c.a.a.e.a.tiff;

import com.belvovio.internal.shared.lib.core.imaging.engine.codecs.EntryAwareCodec;
import com.belvovio.internal.shared.lib.core.imaging.engine.codecs.JpegCodec;
import com.belvovio.internal.shared.lib.core.imaging.engine.common.BigEndianConverter;
import com.belvovio.internal.shared.lib.core.imaging.engine.common.ImageBase;
import com.belvovio.internal.shared.lib.core.imaging.engine.common.LoadOptions;
import com.belvovio.internal.shared.lib.core.imaging.engine.common.MetadataProvider;
import com.belvovio.internal.shared.lib.core.imaging.engine.common.StreamContainer;
import com.belvovio.internal.shared.lib.core.imaging.engine.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.internal.shared.lib.core.imaging.engine.errors.ImagingException;
import com.belvovio.internal.shared.lib.core.imaging.engine.exceptions.EntryReadException;
import com.belvovio.internal.shared.lib.core.imaging.engine.exceptions.ImageFormatException;
import com.belvovio.internal.shared.lib.core.imaging.engine.operators.NumberFormatter;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffenums.TiffCompressions;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffframes.TiffEntry;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffframes.TiffFrame;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffframes.TiffFrameDecoder;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffframes.TiffImage;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffframes.TiffStripHelper;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffio.TiffAlternateStreamReader;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffio.TiffStreamFactory;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffio.TiffStreamReader;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffmetadata.TiffExifMetadata;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffmetadata.TiffSubDirectories;
import com.belvovio.internal.shared.lib.core.imaging.engine.tiffoptions.TiffOptions;
import com.belvovio.internal.shared.lib.core.imaging.engine.tifftags.RecordHelper;
import com.belvovio.internal.shared.lib.core.imaging.engine.tifftags.TiffShortEntry;
import com.belvovio.internal.shared.lib.core.imaging.system.ByteConverter;
import com.belvovio.internal.shared.lib.core.imaging.system.DirectoryBase;
import com.belvovio.internal.shared.lib.core.imaging.system.EnumHelper;
import com.belvovio.internal.shared.lib.core.imaging.system.IndexConverter;
import com.belvovio.internal.shared.lib.core.imaging.system.collections.generic.ObjectList;
import com.belvovio.internal.shared.lib.core.imaging.system.exceptions.NotSupportedException;
import com.belvovio.internal.shared.lib.core.imaging.system.io.Stream;

import java.util.HashSet;
import java.util.Set;

/// <summary>
/// Provides methods for reading metadata and image from TIFF stream.
/// </summary>
public class TiffExifReader
{
	// TIFF compression codes that can be decoded
	private static final ObjectList<Integer> SUPPORTED_COMPRESSIONS = new ObjectList<Integer>();

	/**
	 * The list is filled once at class load and sorted last, because readFrames looks codes up
	 * with binarySearch, which needs ascending order; a code appended after the sort call would
	 * make those lookups unreliable.
	 */
	static
	{
		SUPPORTED_COMPRESSIONS.addItem(5);
		SUPPORTED_COMPRESSIONS.addItem(3);
		SUPPORTED_COMPRESSIONS.addItem(2);
		SUPPORTED_COMPRESSIONS.addItem(4);
		SUPPORTED_COMPRESSIONS.addItem(7);
		SUPPORTED_COMPRESSIONS.addItem(1);
		SUPPORTED_COMPRESSIONS.addItem(32946);
		SUPPORTED_COMPRESSIONS.addItem(8);
		SUPPORTED_COMPRESSIONS.addItem(6);
		SUPPORTED_COMPRESSIONS.addItem(32773);
		SUPPORTED_COMPRESSIONS.sort();
	}

	/// <summary>
	/// Checks the EXIF header and creates a reader for the EXIF data.
	/// 
	/// </summary>
	/// <param name="stream">The input stream to read from. This stream
	/// should be positioned such that the next
	/// byte read from it is the byte order mark
	/// (first header byte).</param>
	/// <returns>
	/// 	<para>
	/// A <seealso cref="TiffStreamReader" /> over the EXIF data
	/// beginning on the stream's current position.</para>
	/// </returns>
	public static TiffStreamReader readExif(Stream stream)
	{
		// parseByteOrder is called with throwing on and a wrong identifier always throws, so this
		// method either throws ImageFormatException or returns the reader built by
		// TiffStreamFactory.
		TiffStreamReader result = null;

		// The first four bytes hold the two-byte byte-order mark followed by the two-byte
		// identifier.
		byte[] data = new byte[4];
		stream.read(data, 0, 4);
		// Both bytes of each known mark are equal, so this value is the same whichever byte order
		// toUInt16 applies.
		short byteOrderV = (short) ByteConverter.toUInt16(data, 0);
		int byteOrder = 0;
		// The one-element array carries parseByteOrder's second result back, since Java has no out
		// parameters.
		int[] byteOrderRef = new int[] { byteOrder };
		boolean isByteOrderKnown = parseByteOrder(byteOrderV, true, byteOrderRef);
		byteOrder = byteOrderRef[0];

		if (isByteOrderKnown)
		{
			short identifier;
			// Only the identifier depends on byte order: big-endian streams are read with
			// BigEndianConverter, all others with ByteConverter.
			if (byteOrder == 19789) // "MM", big-endian
			{
				identifier = BigEndianConverter.toInt16(data, 2);
			}
			else
			{
				identifier = (short) ByteConverter.toUInt16(data, 2);
			}

			if (identifier != 42)
			{
				throw new ImageFormatException("The EXIF header is unknown. Probably it is not a EXIF data format.");
			}

			// already read 4 bytes
			stream.setPosition(stream.getPosition() - 4);

			// The rewind just above puts the stream back on the byte-order mark, where this EXIF
			// header starts, before the factory wraps it; readTiff instead seeks to offset zero.
			result = TiffStreamFactory.create(stream, byteOrder);
		}

		return result;
	}

	/**
	 * Stores 18761 ("II") or 19789 ("MM") in byteOrderRef[0] and returns true; any other mark
	 * stores 0 and returns false, or throws ImageFormatException when throwExceptionOnError is
	 * set, so a true result always comes with a non-zero order.
	 */
	public static boolean parseByteOrder(short byteOrderV, boolean throwExceptionOnError, int[] byteOrderRef)
	{
		boolean isByteOrderKnown = true;
		if (byteOrderV == 18761) // "II", little-endian
		{
			byteOrderRef[0] = 18761;
		}
		else if (byteOrderV == 19789) // "MM", big-endian
		{
			byteOrderRef[0] = 19789;
		}
		else
		{
			byteOrderRef[0] = 0;
			isByteOrderKnown = false;
			if (throwExceptionOnError)
			{
				throw new ImageFormatException("The tiff header byte order is unknown. Probably it is not a tiff file format.");
			}
		}
		return isByteOrderKnown;
	}

	/// <summary>
	/// Checks the TIFF header and creates a reader for the TIFF stream.
	/// </summary>
	/// <param name="stream">The input stream to read from. This stream
	/// should be positioned such that the next
	/// byte read from it is the TIFF header mark
	/// (first byte).</param>
	/// <returns>
	/// 	<para>
	/// A <seealso cref="TiffStreamReader" /> over the TIFF stream, or
	/// a null reference if the stream does not contain valid TIFF data.</para>
	/// </returns>
	public static TiffStreamReader readTiff(Stream stream, boolean throwExceptionOnError)
	{
		// When throwExceptionOnError is false, an unknown mark or an identifier other than 42
		// yields null instead of an exception, so callers can probe a stream for TIFF data.
		TiffStreamReader result = null;

		// Read byte header and set byte order
		byte[] data = new byte[4];
		stream.read(data, 0, 4);

		short byteOrderV = (short) ByteConverter.toUInt16(data, 0);

		int byteOrder = 0;
		int[] byteOrderRef = new int[] { byteOrder };
		boolean isByteOrderKnown = parseByteOrder(byteOrderV, throwExceptionOnError, byteOrderRef);
		byteOrder = byteOrderRef[0];

		if (isByteOrderKnown)
		{
			// Check for correct identifier, 42
			short identifier;
			if (byteOrder == 19789) // "MM", big-endian
			{
				identifier = BigEndianConverter.toInt16(data, 2);
			}
			else
			{
				identifier = (short) ByteConverter.toUInt16(data, 2);
			}

			boolean valid = true;
			if (identifier != 42)
			{
				valid = false;
				if (throwExceptionOnError)
				{
					throw new ImageFormatException("The tiff header is unknown. Probably it is not a tiff file format.");
				}
			}

			if (valid)
			{
				// Move to the start of the stream and create the reader
				stream.seek(0, 0);
				// The seek above goes to the stream's absolute start, not back to where the four
				// bytes were read, so this method assumes the TIFF data begins at offset zero.
				result = TiffStreamFactory.create(stream, byteOrder);
			}
		}

		return result;
	}


	/// <summary>
	/// Reads a TIFF image from the specified stream, with strategy for handling damaged content.
	/// </summary>
	/// <param name="stream">The input stream to read from. The stream should be positioned such
	/// that the next byte read from it is the first byte of the TIFF image.</param>
	/// <param name="createOptions">Override options for TIFF image.</param>
	/// <returns>
	/// 	<para>
	/// An <seealso cref="ImageBase"/> that represents the TIFF image read from
	/// <c>stream</c>.</para>
	/// </returns>
	public ImageBase readImage(StreamContainer stream, LoadOptions createOptions)
	{
		// Passing true makes a malformed header throw, so readFrames never receives a null reader.
		TiffStreamReader metadata = readTiff(stream.getStream(), true);
		TiffFrame[] frames = readFrames(metadata, createOptions);

		// Frames are in the order their directories appear in the chain.
		TiffImage image = new TiffImage(frames);
		return image;
	}

	/// <summary>
	/// Reads the metadata contained in the TIFF stream.
	/// 
	/// </summary>
	/// <param name="metadata">The reader over the TIFF stream.</param>
	/// <returns>
	/// 	<para>
	/// A <seealso cref="TiffExifMetadata" />, containing the metadata
	/// of the first directory and its EXIF and GPS directories, or returns
	/// a null reference if there is no such metadata.</para>
	/// </returns>
	static TiffExifMetadata readMetadata(final TiffStreamReader metadata)
	{
		// Offset 4 of the header holds the offset of the first directory; zero means there is none
		// and the method returns null.
		metadata.seek(4L, 0);
		MetadataProvider metadataProvider = null;
		long exifOffset = NumberFormatter.toLong(metadata.readUInt32(), 10);
		TiffExifMetadata exifMetadata = null;
		if (exifOffset > 0)
		{
			// Get metadata directory
			long directoryStart = metadata.seek(exifOffset, 0);

			// Where the stream sits after readIfdEntries depends on where the last entry read left
			// it, so the seek below recomputes the directory end: 2 count bytes plus 12 per entry,
			// e.g. 10 entries at offset 8 end at 8 + 2 + 120 = 130, where the next-directory
			// offset is read.
			TiffEntry[] directory = readIfdEntries(metadata);
			metadata.seek(directoryStart + (directory.length * 12 + 2), 0);

			// Read the offset of the next directory
			int xpmLocation = NumberFormatter.toInt(Long.valueOf(metadata.readUInt32()), 10);
			// A non-zero offset means a second directory follows; it is scanned for tag 259 with
			// first value 6 and for tags 513 and 514, whose first values give a location and a
			// byte length.
			if (xpmLocation != 0)
			{
				metadata.seek(xpmLocation, 0);
				TiffEntry[] xpmDirectory = readIfdEntries(metadata);

				boolean imageProps = false;
				long gpsLocation = 0, gpsLength = 0;
				for (int i = 0; i < xpmDirectory.length; i++)
				{
					if ((NumberFormatter.toUShort(Integer.valueOf(xpmDirectory[i].getTagId()), 8) == 259) &&
						(NumberFormatter.toUShort(Integer.valueOf(((TiffShortEntry)xpmDirectory[i]).getValues()[0]), 8) == 0x06))
					{
						imageProps = true;
					}
					if (NumberFormatter.toUShort(Integer.valueOf(xpmDirectory[i].getTagId()), 8) == 513)
					{
						gpsLocation = ((RecordHelper)xpmDirectory[i]).getValues()[0];
					}
					if (NumberFormatter.toUShort(Integer.valueOf(xpmDirectory[i].getTagId()), 8) == 514)
					{
						gpsLength = ((RecordHelper)xpmDirectory[i]).getValues()[0];
					}
				}

				// The block is read only when every bound holds: both values positive, the
				// location within the stream, the length no more than the bytes remaining after
				// the location, and the length small enough for a Java array. Comparing the length
				// with the remainder avoids adding the two values; e.g. location 900 and length
				// 200 in a 1000-byte stream fail because 200 > 1000 - 900.
				if (imageProps && NumberFormatter.toULong(gpsLocation, 10) > 0 && NumberFormatter.toULong(gpsLength, 10) > 0
					&& NumberFormatter.toULong(gpsLocation, 10) <= metadata.getLength()
					&& NumberFormatter.toULong(gpsLength, 10) <= metadata.getLength() - NumberFormatter.toULong(gpsLocation, 10)
					&& NumberFormatter.toULong(gpsLength, 10) <= Integer.MAX_VALUE)
				{
					// Read the data pointed to by tags 513 and 514
					metadata.seek(NumberFormatter.toLong(Long.valueOf(gpsLocation), 10), 0);
					byte[] gps = new byte[(int)NumberFormatter.toULong(Long.valueOf(gpsLength), 10)];
					metadata.read(gps, 0, NumberFormatter.toInt(Long.valueOf(gpsLength), 10));
				}
			}

			// Null options mean a damaged entry in a sub-directory throws instead of being cut
			// off.
			SubDirectories subDirs = readSubDirectories(directory, metadata, exifOffset, null);
			// If any sub-directory was found, the result holds the first directory's entries plus
			// the EXIF and GPS entries. If none was found, only a non-empty first directory
			// produces a result, and an empty one leaves the method returning null.
			if (subDirs.hasEntries())
			{
				ObjectList<TiffEntry> resultEntries = new ObjectList<TiffEntry>();
				resultEntries.addRange(IndexConverter.asEnumerable(directory));

				if (subDirs.getMainEntries() != null && subDirs.getMainEntries() != directory)
				{
					resultEntries.addRange(IndexConverter.asEnumerable(subDirs.getMainEntries()));
				}
				exifMetadata = new TiffExifMetadata();
				exifMetadata.setEntries((TiffEntry[]) resultEntries.toArray(new TiffEntry[] {}));
				exifMetadata.setExifEntries(subDirs.getExifEntries());
				exifMetadata.setGpsEntries(subDirs.getGpsEntries());
				exifMetadata.setMetadataProvider(metadataProvider);
			}
			else if (directory.length > 0)
			{
				exifMetadata = new TiffExifMetadata();
				exifMetadata.setEntries(directory);
				exifMetadata.setMetadataProvider(metadataProvider);
			}
		}
		return exifMetadata;
	}

	/**
	 * Scans from the last entry backwards, so the last entry with the tag wins, and stops at the
	 * first match even if its checks fail, returning null then. The entry must hold one value or
	 * be a RecordHelper; its first value is used as the offset. An offset equal to directoryOffset
	 * returns the caller's own array, which callers detect by reference. Any other offset is read
	 * as a directory with the given options, and the reader's position is then restored so the
	 * caller's walk is undisturbed.
	 */
	private static TiffEntry[] readSubIfd(TiffEntry[] directory, TiffStreamReader metadata, long directoryOffset, int identifier, LoadOptions options)
	{
		TiffEntry[] subDirectory = null;

		for (int i = directory.length - 1; i >= 0; i--)
		{
			if (NumberFormatter.toUShort(Integer.valueOf(directory[i].getTagId()), 8) == NumberFormatter.toUShort(Integer.valueOf(identifier), 8))
			{
				TiffEntry entry = directory[i];
				if (NumberFormatter.toULong(Long.valueOf(entry.getCount()), 10) == 1 || ObjectHelper.getType(entry) == NumberFormatter.typeOf(RecordHelper.class))
				{
					long offset = NumberFormatter.toLong(NumberFormatter.cast(directory[i].getValue(), long[].class)[0], 10);

					// An offset past the stream length is ignored, and the result stays null.
					if (offset <= metadata.getLength())
					{
						if (offset == directoryOffset)
						{
							subDirectory = directory;
						}
						else
						{
							long position = metadata.getPosition();
							metadata.seek(offset, 0);

							IfdBlock ifdBlock = readIfd(metadata, options);
							subDirectory = ifdBlock.entries;

							metadata.seek(position, 0);
						}
					}
				}
				break;
			}
		}
		return subDirectory;
	}

	// Find and read sub directories
	private static SubDirectories readSubDirectories(TiffEntry[] directory, TiffStreamReader metadata, long directoryOffset, LoadOptions options)
	{
		// A pointer that leads back to this same directory comes back as the caller's own array
		// without a second read, and it is filed as main entries rather than as EXIF or GPS, so
		// hasEntries still reports it.
		SubDirectories subDirs = new SubDirectories();

		// Check for EXIF directory entry
		TiffEntry[] subDirectory = readSubIfd(directory, metadata, directoryOffset, 34665, options);
		if (subDirectory != null)
		{
			if (subDirectory == directory)
			{
				subDirs.setMainEntries(subDirectory);
			}
			else
			{
				subDirs.setExifEntries(subDirectory);
			}
		}

		// Check for GPS directory entry
		subDirectory = readSubIfd(directory, metadata, directoryOffset, 34853, options);
		if (subDirectory != null)
		{
			if (subDirectory == directory)
			{
				subDirs.setMainEntries(subDirectory);
			}
			else
			{
				subDirs.setGpsEntries(subDirectory);
			}
		}
		return subDirs;
	}

	/**
	 * Reads the directory entries contained in the IFD beginning on the
	 * stream's current position.
	 *
	 * @param stream The input stream to read from. This stream
	 *               should be positioned such that the next
	 *               byte read from it is the tag mark
	 *               (first IFD byte).
	 * @return A <seealso cref="TiffEntry"/> array, containing the meta-data
	 *         contained in the IFD beginning on the stream's current position.
	 */
	public static TiffEntry[] readIfdEntries(final TiffStreamReader stream)
	{
		// Options are null here, so any EntryReadException propagates; duplicate is a shallow
		// copy, so the array returned is the one readIfd built.
		return readIfd(stream, null).duplicate().entries;
	}

	/**
	 * Reads the directory entries and their count, contained in the IFD beginning on the
	 * stream's current position.
	 *
	 * @param stream The input stream to read from. This stream
	 *               should be positioned such that the next
	 *               byte read from it is the tag mark
	 *               (first IFD byte).
	 * @return A block with the <seealso cref="TiffEntry"/> array and the number of entries, containing the meta-data
	 *         contained in the IFD beginning on the stream's current position.
	 */
	private static IfdBlock readIfd(final TiffStreamReader stream, LoadOptions options)
	{
		// Read the number of directory entries.
		long count = NumberFormatter.toULong(stream.readUInt16(), 8);
		// The first entry starts right after the two-byte count, and each entry takes 12 bytes.
		// The loop seeks to each slot before reading, so the walk does not depend on where
		// TiffEntry.read leaves the stream.
		long offset = stream.getPosition();

		// Read the dictionary and copy all entries.
		TiffEntry[] dictionary = new TiffEntry[(int)NumberFormatter.toULong(count, 10)];
		TiffEntry dictionaryEntry;
		for (int i = 0; i < NumberFormatter.toULong(count, 10); i++)
		{
			stream.seek(offset, 0);
			try
			{
				dictionaryEntry = TiffEntry.read(stream);
				dictionary[i] = dictionaryEntry;
				offset += 12;
			}
			catch (EntryReadException ex)
			{
				// With options set to a non-zero error handling mode, a failing entry ends the
				// directory and keeps only the entries before it, e.g. a failure at index 3 of 10
				// yields 3 entries; with null options or mode 0 the exception is rethrown.
				if (options != null && options.getErrorHandlingMode() != 0)
				{
					// Keep only the entries read so far
					TiffEntry[] newDictionary = new TiffEntry[i];
					System.arraycopy(dictionary, 0, newDictionary, 0, i);
					dictionary = newDictionary;
					break;
				}
				else
				{
					throw ex;
				}
			}
		}

		// Store the entries and the number of entries.
		IfdBlock block = new IfdBlock();
		// The entry count, not an offset, goes into nextOffset; readFrames relies on this to
		// compute the directory end as start + 12 * count + 2.
		block.nextOffset = NumberFormatter.toLong(count, 10);
		block.entries = dictionary;

		return block;
	}

	/**
	 * Leaves jpegTablesRef[0] untouched when the directory has no tag 347, so readFrames keeps the
	 * tables of an earlier frame; only the first matching entry is used.
	 */
	private static void extractJpegTables(TiffEntry[] directory, byte[][] jpegTablesRef)
	{
		for (TiffEntry entry : directory)
		{
			if (NumberFormatter.toUShort(Integer.valueOf(entry.getTagId()), 8) == 347) // JPEGTables
			{
				jpegTablesRef[0] = NumberFormatter.cast(entry.getValue(), byte[].class);
				return;
			}
		}
	}

	/**
	 * Fills in strip byte counts when strip offsets exist with a non-zero first offset but the
	 * counts are missing or start with zero; otherwise the directory is left as it is. It reads
	 * the next-directory offset at the current position, which readFrames has set to
	 * imageFileDirectoryEnd, then seeks back there so the caller's position is unchanged.
	 */
	private static void updateStripByteCounts(TiffOptions image, TiffStreamReader stream, long directoryOffset, long imageFileDirectoryEnd)
	{
		TiffEntry[] directory = image.getEntries();

		//  calculate the approximate StripByteCounts value
		long entriesCount = NumberFormatter.toULong(directory.length, 9);
		long[] stripByteCounts = image.getStripByteCounts();
		long[] stripOffsets = image.getStripOffsets();

		if (stripOffsets != null && stripOffsets.length > 0 && NumberFormatter.toULong(Long.valueOf(stripOffsets[0]), 10) != 0)
		{
			if (stripByteCounts == null || stripByteCounts.length > 0 && NumberFormatter.toULong(Long.valueOf(stripByteCounts[0]), 10) == 0)
			{
				if (stripByteCounts == null)
				{
					stripByteCounts = new long[stripOffsets.length];
				}

				// If the next offset is zero or past the stream, the strips are assumed to run to
				// the end of the stream.
				long nextIfdOffset = stream.readUInt32();
				stream.seek(imageFileDirectoryEnd, 0);
				if (NumberFormatter.toULong(Long.valueOf(nextIfdOffset), 10) == 0 || NumberFormatter.toULong(nextIfdOffset, 10) > stream.getLength())
				{
					nextIfdOffset = NumberFormatter.toULong(stream.getLength(), 11);
				}

				long stripByteSize;

				// For compression values other than 1, the strip size is estimated from free
				// space. The directory start, its 2-byte count, 12 bytes per entry, the 4-byte
				// next-offset field and all entry data are subtracted from the next-directory
				// offset, and every strip gets the rest. E.g. a directory at 8 with 10 entries and
				// 100 data bytes gives 8 + 2 + 120 + 4 + 100 = 234, so with the next offset at
				// 10234 each strip gets 10000; planar configuration 2 with 3 samples per pixel
				// makes it 3333.
				if (image.getCompression() != 1)
				{
					stripByteSize = NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(directoryOffset, 11), 10) + NumberFormatter.toULong(2L, 10), 10) + NumberFormatter.toULong(NumberFormatter.toULong(entriesCount, 10) * NumberFormatter.toULong(12, 9), 10), 10) + 4L, 10);
					for (TiffEntry entry : directory)
					{
						stripByteSize = NumberFormatter.toULong(NumberFormatter.toULong(stripByteSize, 10) + NumberFormatter.toULong(entry.getDataSize(), 10), 10);
					}

					stripByteSize = NumberFormatter.toULong(NumberFormatter.toULong(nextIfdOffset, 10) - NumberFormatter.toULong(stripByteSize, 10), 10);

					if (image.getPlanarConfiguration() == 2)
					{
						stripByteSize = NumberFormatter.toULong(NumberFormatter.toULong(stripByteSize, 10) / NumberFormatter.toULong(image.getSamplesPerPixel(), 8), 10);
					}

					// The conditions above guarantee at least one count, so after the loop i - 1
					// indexes the last strip.
					int i = 0;
					for (; i < stripByteCounts.length; i++) // Set the strip size approximately
					{
						stripByteCounts[i] = stripByteSize;
					}

					long endSize = NumberFormatter.toULong(NumberFormatter.toULong(stripOffsets[i - 1], 10) + NumberFormatter.toULong(stripByteCounts[i - 1], 10), 10);
					// The last strip is clipped to end at the next-directory offset: in the
					// example, a last strip at offset 9000 gets 10234 - 9000 = 1234 bytes instead
					// of 10000.
					if (endSize > NumberFormatter.toULong(nextIfdOffset, 10))
					{
						stripByteCounts[i - 1] = NumberFormatter.toULong(NumberFormatter.toULong(nextIfdOffset, 10) - NumberFormatter.toULong(stripOffsets[i - 1], 10), 10);
					}
				}

				else
				{
					// For compression value 1, each strip is sized as scan-line bytes times rows
					// per strip, e.g. 300-byte lines and 16 rows give 4800.
					long scanLineSize = estimateScanLineSize(image);
					long rowsInStrip = NumberFormatter.toULong(TiffStripHelper.getRowsPerStrip(image), 9);

					for (int i = 0; i < stripByteCounts.length; i++) // Set the strip size approximately
					{
						stripByteCounts[i] = NumberFormatter.toULong(NumberFormatter.toULong(scanLineSize, 10) * NumberFormatter.toULong(rowsInStrip, 10), 10);
					}
				}
				image.setStripByteCounts(stripByteCounts);
			}
		}
	}

	/// <summary>
	/// Estimates the approximate number of bytes in the scan line.
	/// </summary>
	/// <param name="image">The image info.</param>
	/// <returns>The approximate scan line size in bytes.</returns>
	private static long estimateScanLineSize(TiffOptions image)
	{
		// Only the first bits-per-sample value is used for every sample, and a missing or empty
		// array throws ImagingException.
		long scanLineSize = 0;
		int[] bitsPerSample = image.getBitsPerSample();
		if (bitsPerSample == null || bitsPerSample.length == 0)
		{
			throw new ImagingException("Cannot estimate scan line size for YcBcR since bits per sample is not specified.");
		}

		if (image.getPlanarConfiguration() == 1)
		{
			long width = 0;

			if (image.getPhotometric() == 6)  // YCbCr
			{
				TiffEntry sampling = image.getTag(530);

				// A missing subsampling tag is treated as a factor of 2, and only the first
				// subsampling value is used; a non-short tag, an empty array or a zero factor
				// throws.
				if (sampling == null)
				{
					sampling = new TiffShortEntry(530);
					sampling.setValue(new int[] { 2 });
				}

				if (!NumberFormatter.isInstance(sampling.getValue(), int[].class))
				{
					throw new ImagingException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag is not short type.");
				}

				int[] subSamplings = NumberFormatter.cast(sampling.getValue(), int[].class);
				if (subSamplings.length == 0)
				{
					throw new ImagingException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains empty array.");
				}
				int subsamplingV = subSamplings[0];

				if (NumberFormatter.toUShort(Integer.valueOf(subsamplingV), 8) == 0)
				{
					throw new ImagingException("Cannot estimate scan line size for YcBcR since YcbcrSubSampling tag contains invalid value.");
				}

				// Scan line is padded on the subsampling boundary
				width = (NumberFormatter.toLong(image.getImageWidth(), 10) + (NumberFormatter.toLong(subsamplingV, 8) - 1L)) / NumberFormatter.toLong(subsamplingV, 8);
				// The width was rounded up to whole subsampling blocks just above, and a result
				// beyond Integer.MAX_VALUE is treated as 0.
				if (width > Integer.MAX_VALUE)
				{
					width = 0;
				}

				// For width 101, factor 2 and 8 bits: (101 + 1) / 2 = 51 blocks, then 51 * 2 * 8
				// bits rounded up to 102 bytes, plus 2 * (102 / 2) = 102 bytes for the Cb and Cr
				// samples, giving 204.
				width = NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(width, 11), 10) * NumberFormatter.toULong(subsamplingV, 8), 10), 10) * NumberFormatter.toULong(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);
				// Additional space for the Cb & Cr samples
				scanLineSize = NumberFormatter.toULong(NumberFormatter.toULong(width, 10) + NumberFormatter.toULong(2L * NumberFormatter.toULong(NumberFormatter.toULong(width, 10) / NumberFormatter.toULong(subsamplingV, 8), 10), 10), 10);
			}
			else // Other chunky photometric interpretations
			{
				// Chunky data interleaves all samples, so width is multiplied by samples per
				// pixel, e.g. 100 pixels, 3 samples and 8 bits give (2400 + 7) / 8 = 300 bytes.
				width = NumberFormatter.toULong(NumberFormatter.toULong(image.getImageWidth(), 10) * NumberFormatter.toULong(image.getSamplesPerPixel(), 8), 10);

				scanLineSize = NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(width, 10) * NumberFormatter.toULong(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);
			}
		}
		else // Planar storage
		{
			// Planar data holds one sample per pixel in each plane, so samples per pixel is not
			// multiplied in; 100 pixels at 1 bit give (100 + 7) / 8 = 13 bytes.
			scanLineSize = image.getImageWidth();
			scanLineSize = NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(NumberFormatter.toULong(scanLineSize, 10) * NumberFormatter.toULong(bitsPerSample[0], 8), 10) + 7L, 10) / 8L, 10);
		}

		return scanLineSize;
	}

	/**
	 * Builds one frame per directory in the chain until a zero, out-of-range or repeated offset,
	 * or an empty directory, ends the walk.
	 */
	private TiffFrame[] readFrames(final TiffStreamReader metadata, LoadOptions createOptions)
	{        // Walk the chain of image file directories
		ObjectList<TiffFrame> frames = new ObjectList<TiffFrame>();

		byte[] jpegTables = null;

		try
		{
			// nextIfdOffset alternates roles: it first names where a next-directory offset is
			// stored (4 in the header, later each directory's end), then holds the offset read
			// from there.
			long nextIfdOffset = 4;
			Set<Long> visitedOffsets = new HashSet<Long>();
			do
			{
				// Read the offset of the next directory

				metadata.seek(nextIfdOffset, 0);

				nextIfdOffset = NumberFormatter.toLong(metadata.readUInt32(), 10);

				if (nextIfdOffset >= metadata.getLength())
				{
					break;
				}

				if (nextIfdOffset > 0)
				{
					// An offset already visited ends the walk, so a chain that points back stops
					// instead of repeating frames.
					if (!visitedOffsets.add(nextIfdOffset))
					{
						break;
					}

					metadata.seek(nextIfdOffset, 0);

					// The reader's limit is off only while the directory itself is read, and the
					// finally block turns it back on even if readIfd throws.
					metadata.setLimitEnabled(false);

					long directoryOffset = nextIfdOffset;
					IfdBlock ifdBlock = new IfdBlock();
					try
					{
						readIfd(metadata, createOptions).copyTo(ifdBlock);
					}
					finally
					{
						metadata.setLimitEnabled(true);
					}

					// Wrap the directory to get useful properties
					TiffOptions image = new TiffOptions(ifdBlock.entries);
					// readSubDirectories restores the reader position itself, so it can run before
					// the seek to the directory end.
					SubDirectories subDirs = readSubDirectories(ifdBlock.entries, metadata, directoryOffset, createOptions);
					// ifdBlock.nextOffset holds the entry count, so a 15-entry directory at 1000
					// ends at 1000 + 180 + 2 = 1182, where its next-directory offset is stored;
					// the loop reads it from there on the next pass.
					long imageFileDirectoryEnd = directoryOffset + (12L * ifdBlock.nextOffset) + 2L;
					nextIfdOffset = imageFileDirectoryEnd;

					// Move to the end of the directory
					metadata.seek(imageFileDirectoryEnd, 0);

					// Must follow the seek, because it reads the next-directory offset at the
					// current position.
					updateStripByteCounts(image, metadata, directoryOffset, imageFileDirectoryEnd);

					// A directory with no entries ends the walk without adding a frame, after
					// updateStripByteCounts has already run on it.
					if (ifdBlock.entries.length <= 0)
					{
						break;
					}

					final int width = NumberFormatter.toInt(Long.valueOf(image.getImageWidth()), 10);
					final int height = NumberFormatter.toInt(Long.valueOf(image.getImageLength()), 10);

					// jpegTables persists across iterations, so a frame without its own tables
					// gets those of the nearest earlier frame that had them.
					byte[][] jpegTablesRef = new byte[][] { jpegTables };
					extractJpegTables(ifdBlock.entries, jpegTablesRef);
					jpegTables = jpegTablesRef[0];

					// Check compression type
					if (image.hasTag(259) &&
						SUPPORTED_COMPRESSIONS.binarySearch(image.getCompression()) < 0)
					{
						// A directory without tag 259 skips this check; a compression code missing
						// from the sorted list stops the whole read.
						throw new NotSupportedException("Unsupported compression type " + EnumHelper.getName(TiffCompressions.class, image.getCompression()));
					}

					// Copy of the image info for the decoder
					TiffOptions imageInfo = new TiffOptions(image);

					// Try to select codec
					TiffFrameDecoder frameCodec = new TiffFrameDecoder(imageInfo, width, height, metadata.getStream(), createOptions);

					// JPEG codecs receive the current tables, which are null if no directory so
					// far had tag 347, and entry-aware codecs receive the raw directory entries.
					JpegCodec jpegCodec = NumberFormatter.asType(frameCodec.getCodec(), JpegCodec.class);
					if (jpegCodec != null)
					{
						jpegCodec.setJpegTables(jpegTables);
					}

					if (NumberFormatter.isInstance(frameCodec.getCodec(), EntryAwareCodec.class))
					{
						NumberFormatter.asType(frameCodec.getCodec(), EntryAwareCodec.class).setEntries(ifdBlock.entries);
					}

					// Create frame
					TiffFrame frame = new TiffFrame(image, width, height, frameCodec);
					// Sub-directories are attached only when one was found, along with whether the
					// reader is a TiffAlternateStreamReader.
					if (subDirs.hasEntries())
					{
						TiffSubDirectories subDirectories = new TiffSubDirectories();
						subDirectories.setMainEntries(subDirs.getMainEntries());
						subDirectories.setExifEntries(subDirs.getExifEntries());
						subDirectories.setGpsEntries(subDirs.getGpsEntries());
						subDirectories.setUsesAlternateReader(NumberFormatter.isInstance(metadata, TiffAlternateStreamReader.class));
						frame.setSubDirectories(subDirectories);
					}

					frames.addItem(frame);
				}
			}
			while (nextIfdOffset > 0);

			// Return the result
			TiffFrame[] result = new TiffFrame[frames.size()];
			frames.copyToTArray(result, 0);
			return result;
		}
		catch (RuntimeException ex)
		{
			// Any RuntimeException from the walk, including decoder setup failures, is rethrown as
			// ImageFormatException carrying only the original message.
			throw new ImageFormatException(StringHelper.concat(new String[] { "Unable to read file. Exception: ", ex.getMessage() }));
		}
	}

	// Structure for holding EXIF, GPS and main directories
	private static class SubDirectories
	{
		public SubDirectories()
		{
		}

		/**
		 * Main entries are set only when a sub-directory pointer leads back to the directory
		 * holding it; EXIF and GPS entries hold directories read separately.
		 */
		private TiffEntry[] mainEntries;

		public TiffEntry[] getMainEntries()
		{
			return mainEntries;
		}

		public void setMainEntries(TiffEntry[] value)
		{
			mainEntries = value;
		}

		private TiffEntry[] exifEntries;

		public TiffEntry[] getExifEntries()
		{
			return exifEntries;
		}

		public void setExifEntries(TiffEntry[] value)
		{
			exifEntries = value;
		}

		private TiffEntry[] gpsEntries;

		public TiffEntry[] getGpsEntries()
		{
			return gpsEntries;
		}

		public void setGpsEntries(TiffEntry[] value)
		{
			gpsEntries = value;
		}

		/**
		 * True when any of the three arrays is set, even if that array is empty.
		 */
		public boolean hasEntries()
		{
			return (getMainEntries() != null || getExifEntries() != null || getGpsEntries() != null);
		}
	};

	// Structure holding the directory entries and their count
	private static class IfdBlock extends DirectoryBase
	{
		public IfdBlock()
		{
		}

		/**
		 * copyTo and duplicate share this array between blocks instead of copying it.
		 */
		public TiffEntry[] entries;

		/**
		 * readIfd stores the directory's entry count here, which readFrames multiplies by 12 to
		 * find the directory end.
		 */
		public long nextOffset;

		public void copyTo(IfdBlock obj)
		{
			obj.entries = this.entries;
			obj.nextOffset = this.nextOffset;
		}

		public IfdBlock duplicate()
		{
			IfdBlock memberwiseCloneResult = new IfdBlock();
			this.copyTo(memberwiseCloneResult);
			return memberwiseCloneResult;
		}

		@Override
		public Object clone()
		{
			// Both clone and Clone return a shallow duplicate that shares the entries array.
			return this.duplicate();
		}

		private boolean isSameAs(IfdBlock obj)
		{
			return ObjectHelper.areEqual(obj.entries, this.entries) && obj.nextOffset == this.nextOffset;
		}

		@Override
		public boolean equals(Object obj)
		{
			// Null and non-IfdBlock arguments are unequal and the same reference is equal;
			// otherwise the entries are compared with ObjectHelper.areEqual and the counts must
			// match.
			if (ObjectHelper.referenceEquals((Object)null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof IfdBlock))
			{
				return false;
			}
			return isSameAs((IfdBlock)obj);
		}

		@Override
		public Object Clone()
		{
			return this.duplicate();
		}
	}
}
