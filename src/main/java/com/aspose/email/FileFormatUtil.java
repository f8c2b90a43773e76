/*
 * Identifies the format of message data by running a fixed sequence of probes over a seekable
 * stream and wrapping the first matching integer code in a FileFormatInfo. detectFormat wraps a
 * plain InputStream and hands it to detectFormatOf, which rewinds to the start before each probe.
 * The compound-file probes test the header before parsing the storage. The mbox probe reuses the
 * text probe on the first message body, and the text probe falls back to reading MIME headers.
 * Code 0 means empty or unrecognised.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Detects the file format of the message and returns the format version as collected from the message data.
*/
public class FileFormatUtil {
	/**
	 Detects the file format of the message and returns the format version as collected from the message data.
	 
	 @param inputStream The input stream from where the file should be read for format and version.
	 @return A {@link FileFormatInfo}
	*/
	public static FileFormatInfo detectFormat(InputStream inputStream) {
		e stream = e.aL(inputStream);

		return detectFormatOf(stream);
	}

	static FileFormatInfo detectFormatOf(e stream) {
		// A null stream is rejected, but an empty one is not an error: it yields code 0 before any
		// byte is read.
		if (stream == null) {
			throw new Q(ByteStringDecoder.decode(new byte[] {}));
		}

		if (stream.getLength() == 0) {
			return new FileFormatInfo(0);
		}

		// Rewinding before each probe matters because probes read forward from the current
		// position and not all of them restore it; detectMsDocFormat, isMboxFormat and
		// detectTextFormat leave it moved.
		stream.seek(0, e.SEEK_BEGIN);

		// Compound file with a matching class id
		if (isCompoundMessage(stream)) {
			return new FileFormatInfo(11);
		}

		stream.seek(0, e.SEEK_BEGIN);

		// Other compound file formats
		if (isOutlookFormat(stream)) {
			return new FileFormatInfo(1);
		}

		stream.seek(0, e.SEEK_BEGIN);

		// MBOX FORMAT DETECTION
		if (isMboxFormat(stream)) {
			return new FileFormatInfo(10);
		}

		stream.seek(0, e.SEEK_BEGIN);

		// TNEF signature detection
		if (isPstFormat(stream)) {
			return new FileFormatInfo(9);
		}

		stream.seek(0, e.SEEK_BEGIN);

		// PST / OST header detection
		int formatType = detectMsDocFormat(stream);

		// detectMsDocFormat returns 0 both for short streams and for unmatched headers, so only a
		// nonzero code ends the search here.
		if (formatType != 0) {
			return new FileFormatInfo(formatType);
		}

		stream.seek(0, e.SEEK_BEGIN);

		// Text based format detection
		formatType = detectTextFormat(stream);

		// Whatever the text probe returns, including 0, is the final answer.
		return new FileFormatInfo(formatType);
	}

	private static int detectMsDocFormat(e stream) {
		// Streams under 256 bytes are never classed by this check, even if their first 14 bytes
		// would match.
		if (stream.getLength() < 256) {
			return 0;
		}

		byte[] bytes = new byte[14];
		stream.read(bytes, 0, bytes.length);

		// The leading value is a little-endian 32-bit read at offset 0, and the others are 16-bit
		// reads at offsets 8, 10 and 12; bytes 4 to 7 are never examined. The masks keep all
		// values unsigned.
		long fileType = LittleEndianConverter.toUnsignedInt(bytes, 0) & 0xFFFFFFFFL;
		int fileSubType = LittleEndianConverter.toUnsignedShort(bytes, 8) & 0xffff;
		int method = LittleEndianConverter.toUnsignedShort(bytes, 10) & 0xffff;
		int action = LittleEndianConverter.toUnsignedShort(bytes, 12) & 0xffff;

		if (fileType == 0x4E444221L) {
			// For example, sub-type 0x4D53 with method 0x17 and action 0x13 gives 8, while the
			// same method with action 0x0B needs sub-type 0x4F53 and gives 7.
			if (fileSubType == 0x4D53 && (method == 0x0E || method == 0x0F || method == 0x17)
					&& action == 0x13) {
				return 8;
			} else if (fileSubType == 0x4F53 && (method == 0x0E || method == 0x17 || method == 0x24) && (action == 0x0B
					|| action == 0x0C)) {
				return 7;
			}
		}

		return 0;
	}

	private static int detectTextFormat(e fs) {
		ByteArrayOutputStream headerData = new ByteArrayOutputStream();
		int b;

		// Read the first line
		while ((b = fs.readByte()) != -1 && b != 10 && b != 13) {
			headerData.write((byte) b);
		}

		// Detect encoding
		l encoding = MessageContent.detectEncoding(headerData.toByteArray());

		if (encoding.equals(l.rtO()) || encoding.equals(l.bigEndianUnicode())) {
			// Convert to string using the detected encoding
			byte[] bytes = com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding.getEncoding(encoding.codePage()).getPreamble();

			// The decoded line is cut from index preamble length minus one, so for a two-byte
			// preamble the first character is dropped before the prefix tests.
			String typeData = T.substring(encoding.a(headerData.toByteArray()), bytes.length - 1);

			if (T.startsWith(typeData, ByteStringDecoder.decode(new byte[] {})
					, EncodingHelper.getCulture())) {
				return 6;
			} else if (T.startsWith(typeData, ByteStringDecoder.decode(new byte[] {}), EncodingHelper.getCulture())
					|| T.startsWith(typeData, ByteStringDecoder.decode(new byte[] {}), EncodingHelper.getCulture())) {
				return 5;
			}
		} else if (headerData.size() > 0) {
			String typeData = l.rtN().a(headerData.toByteArray());

			if (T.i(typeData, ByteStringDecoder.decode(new byte[] {}))) {
				return 5;
			}
		}

		// If the first line parses as an integer n, recordSize becomes the stream length divided
		// by n, or 1 when n is 0; a 1000-byte stream whose first line is 4 gives 250. Otherwise
		// recordSize stays 0 and the stream is rewound, so the MIME parser starts at the top
		// rather than after the first line.
		long recordSize = 0L;

		// Try to parse the first line as an integer
		int[] recordCount = { 0 } ;

		boolean checkForCSV = IntHelper.tryParse(
				l.nEi().a(headerData.toByteArray()), recordCount);

		int countRecords = recordCount[0];

		if (checkForCSV) {
			recordSize = (countRecords == 0) ? 1L : fs.getLength() / countRecords;
		} else {
			fs.seek(0, e.SEEK_BEGIN);
		}

		// Try reading MIME header
		MimeBodyParser mbparser = new MimeBodyParser(fs);

		MimePart mbinfo = mbparser.parse();

		// Header checks run only when parsing found at least one header, and the content-type
		// prefix tests take priority over the second header.
		if (mbinfo.getHeaders().size() > 0) {
			String sContentType = mbinfo.getHeaders().get_Item(ByteStringDecoder.decode(new byte[] {}));

			if (!T.a(sContentType)) {
				if (T.startsWith(sContentType,
						ByteStringDecoder.decode(new byte[] {}), EncodingHelper.getCulture())) {
					return 6;
				}
				else if (T.startsWith(sContentType,
						ByteStringDecoder.decode(new byte[] {}), EncodingHelper.getCulture())
						|| T.startsWith(sContentType,
						ByteStringDecoder.decode(new byte[] {}), EncodingHelper.getCulture())) {
					return 5;
				}
			}

			String sXMessageType = mbinfo.getHeaders().get_Item(ByteStringDecoder.decode(new byte[] {}));
			if (!T.a(sXMessageType)) {
				// recordSize is exactly 1 when the first line is 0 or when integer division rounds
				// to 1; for example, a 100-byte stream whose first line is 60 gives 1. Otherwise
				// the code is 3 when neither header lookup matches, else 2.
				if (recordSize == 1L) {
					return 4;
				} else if (!mbinfo.getHeaders().contains(ByteStringDecoder.decode(new byte[] {}))
						&& !mbinfo.getHeaders().contains("")) {
					return 3;
				} else {
					return 2;
				}
			}
		}

		return 0;
	}

	private static byte[] readLine(e inputStream)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		while (true)
		{
			// Unlike the loop in detectTextFormat, this keeps the CR or LF in the returned bytes,
			// so a CR LF pair comes back as two lines, the second holding only the LF; null means
			// end of stream with nothing read.
			int b = inputStream.readByte();
			if (b != -1)
				stream.write((byte) b);
			if (b == 10 || b == 13 || b == -1)
				break;
		}
		if (stream.size() > 0)
			return stream.toByteArray();
		return null;
	}

	private static boolean startsWithMboxFrom(byte[] line)
	{
		if (line.length < 5)
			return false;
		// Compares the first five bytes with fixed values; masking with 0xff turns the signed
		// bytes into 0–255 first.
		if ((line[0] & 0xff) != 70 || (line[1] & 0xff) != 114 || (line[2] & 0xff) != 111 || (line[3] & 0xff) != 109 ||
			(line[4] & 0xff) != 32)
			return false;
		return true;
	}

	private static boolean isMboxFormat(e inputStream) {
		byte[] header = new byte[5];
		inputStream.read(header, 0, header.length);
		if (!startsWithMboxFrom(header))
			return false;
		// Discards the rest of the first line, then gathers the following lines up to the next
		// line that starts the same way, or to end of stream, as one message body.
		readLine(inputStream);
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] line;
		while ((line = readLine(inputStream)) != null && !startsWithMboxFrom(line))
		{
			try
			{
				content.write(line);
			}
			catch (IOException ex)
			{
				throw new IllegalAccessError(ex.getMessage());
			}
		}
		if (content.size() > 0)
		{
			d internalStream = new d(content.toByteArray());
			try
			{
				// The gathered body is classified in memory, and only code 2 counts as a match;
				// the in-memory stream is disposed either way.
				if (detectTextFormat(internalStream) == 2)
					return true;
			}
			finally
			{
				if (internalStream != null)
					internalStream.dispose();
			}
		}
		return false;
	}

	private static boolean isPstFormat(e inputStream) {
		byte[] signature = new byte[4];
		// Only the first four bytes are compared, as an unsigned little-endian value; the position
		// is reset to 0, not to where it was before.
		inputStream.read(signature, 0, signature.length);
		inputStream.seek(0, e.SEEK_BEGIN);
		long header = LittleEndianConverter.toUnsignedInt(signature, 0) & 0xFFFFFFFFL;
		return header == 0x223E9F78L;
	}

	private static boolean isCompoundMessage(e inputStream)
	{
		// The cheap header test runs first, so CompoundFile is built only over streams that pass
		// it.
		if (!isCompoundHeader(inputStream))
			return false;

		CompoundFile compoundFile = new CompoundFile(inputStream);

		if (!hasDocumentStructure(compoundFile))
			return false;

		// Both the named entry and the matching root class id are required here, while
		// isOutlookFormat accepts either one.
		return w.a(compoundFile.getRootStorage().nyu(),new w(ByteStringDecoder.decode(new byte[] {})));
	}

	private static boolean hasDocumentStructure(CompoundFile compoundFile) {
		return containsEntry(compoundFile);
	}

	static boolean isOutlookFormat(e inputStream) {
		ArgumentGuard.checkNotNull(inputStream, ByteStringDecoder.decode(new byte[] {}));

		if (!isCompoundHeader(inputStream))
			return false;

		// The caller's position is restored in finally. A runtime failure while parsing is
		// rethrown as FileCorruptedException, so a damaged compound file aborts detection instead
		// of falling through to later probes.
		long streamPos = inputStream.getPosition();
		try {
			inputStream.seek(0, e.SEEK_BEGIN);
			CompoundFile compoundFile = new CompoundFile(inputStream);

			if (w.a(compoundFile.getRootStorage().nyu(), new w(ByteStringDecoder.decode(new byte[] {}))))
			{
				return true;
			}

			return hasDocumentStructure(compoundFile);
		}
		catch(RuntimeException a1) {
			throw new FileCorruptedException(ByteStringDecoder.decode(new byte[] {}), a1);
		}
		finally
		{
			inputStream.seek(streamPos,0);
		}
	}

	private static boolean isCompoundHeader(e inputStream) {
		// First check length
		if (inputStream.getLength() < 0x600)
			return false;

		long beginOffset = inputStream.getPosition();
		byte[] signature = new byte[28]; // 28-byte signature string

		// Load the signature bytes
		inputStream.seek(0, e.SEEK_BEGIN);
		inputStream.read(signature, 0, signature.length);
		inputStream.seek(beginOffset, e.SEEK_BEGIN);

		// Should match signature - first 8 bytes (0xD0CF11E0A1B11AE1)
		if (LittleEndianConverter.toUnsignedLong(signature, 0) != CompoundFile.SIGNATURE)
			return false;

		// Offset 0x1a holds the last two of the 28 bytes read; only the values 3 and 4 pass.
		int minorVersion = LittleEndianConverter.toUnsignedShort(signature, 0x1a) & 0xffff;
		if (minorVersion != 3 && minorVersion != 4)
			return false;

		return true;
	}

	// Checks whether the root storage lists the expected entry name.
	private static boolean containsEntry(CompoundFile streamStorage)
	{
		// Scans the root storage's entry names for an exact, case-sensitive match via
		// String.equals.
		for (String str : streamStorage.getRootStorage().rNU()) {
			if (ByteStringDecoder.decode(new byte[] {}).equals(str))
				return true;
		}

		return false;
	}
}
