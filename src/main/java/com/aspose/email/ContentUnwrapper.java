/*
 * Walks the BER encoding of a ContentInfo with one forward cursor. unwrap checks that the outer
 * type is signedData, steps through SignedData to encapContentInfo, and copies out its eContent.
 * header, enter, primitive, skip and octets all read data at pos and leave pos just past what they
 * consumed, so they must be called in the order of the ASN.1 structure. Any content type other
 * than signedData, enveloped data included, is refused.
 */
package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Takes the content out of a PKCS #7 / CMS signed-data wrapper (an S/MIME "smime.p7m" body):
 * the encapsulated content's bytes (BER, definite or indefinite lengths). Encrypted (enveloped)
 * data needs a certificate with its private key, which this reader does not take: it throws.
 */
final class ContentUnwrapper {
	/** DER of the OID 1.2.840.113549.1.7.2 (signedData). */
	private static final byte[] SIGNED_DATA = {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02};

	private final byte[] data;
	/**
	 * Offset of the next unread byte; every reader method advances it.
	 */
	private int pos;

	private ContentUnwrapper(byte[] data) {
		this.data = data;
	}

	/** The content wrapped in {@code wrapped}; {@code certificate} (for encrypted data) is not supported. */
	static byte[] unwrap(byte[] wrapped, Object certificate) {
		ContentUnwrapper reader = new ContentUnwrapper(wrapped);
		try {
			reader.enter(0x30);                       // ContentInfo
			byte[] type = reader.primitive(0x06);
			if (!Arrays.equals(type, SIGNED_DATA)) {
				throw new IllegalArgumentException("The data is not PKCS #7 signed data.");
			}
			reader.enter(0xA0);                       // [0] EXPLICIT content
			reader.enter(0x30);                       // SignedData
			// Fields ahead of encapContentInfo are skipped whole, and the signer infos after it
			// are never read.
			reader.skip();                            // version
			reader.skip();                            // digestAlgorithms
			reader.enter(0x30);                       // encapContentInfo
			reader.skip();                            // eContentType
			// Peeks at the tag without consuming it: eContent is optional, and without the [0] tag
			// there is nothing to extract.
			if (reader.pos >= wrapped.length || (wrapped[reader.pos] & 0xFF) != 0xA0) {
				throw new IllegalArgumentException("The signed data holds no content (detached signature).");
			}
			reader.enter(0xA0);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			reader.octets(out);
			return out.toByteArray();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("The PKCS #7 data is truncated.", e);
		}
	}

	/** Reads a tag and length and steps into the value; returns the length (-1 indefinite). */
	private int header(int expectedTag) {
		int tag = data[pos++] & 0xFF;
		// A negative expectedTag accepts any tag; skip and octets pass -1 for this.
		if (expectedTag >= 0 && tag != expectedTag) {
			throw new IllegalArgumentException("Unexpected PKCS #7 element " + Integer.toHexString(tag) + ".");
		}
		int first = data[pos++] & 0xFF;
		// Short form: a first length byte below 0x80 is the length itself, so 0x05 means 5.
		if (first < 0x80) {
			return first;
		}
		if (first == 0x80) {
			return -1;
		}
		// Long form: the low seven bits count the length bytes that follow, big-endian, so 0x82
		// 0x01 0x2C gives 0x012C, which is 300.
		int length = 0;
		for (int k = 0; k < (first & 0x7F); k++) {
			length = length << 8 | (data[pos++] & 0xFF);
		}
		return length;
	}

	/**
	 * Checks the tag and moves into a constructed element's contents without skipping them; the
	 * length is dropped, so definite and indefinite forms are entered the same way.
	 */
	private void enter(int tag) {
		header(tag);
	}

	/**
	 * Expects a definite length; returns a copy of the value bytes and leaves pos just after them.
	 */
	private byte[] primitive(int tag) {
		int length = header(tag);
		byte[] value = Arrays.copyOfRange(data, pos, pos + length);
		pos += length;
		return value;
	}

	/** Skips one element, whatever its form. */
	private void skip() {
		// The constructed bit (0x20) must be read from the tag before header consumes it.
		boolean constructed = (data[pos] & 0x20) != 0;
		int length = header(-1);
		if (length >= 0) {
			pos += length;
			return;
		}
		// Indefinite length: nested elements are skipped one by one up to the two zero bytes of
		// the end-of-contents marker, which are then stepped over.
		while (!(constructed && data[pos] == 0 && data[pos + 1] == 0)) {
			skip();
		}
		pos += 2;
	}

	/** Copies an OCTET STRING's bytes, joining the chunks of a constructed one. */
	private void octets(ByteArrayOutputStream out) {
		// The tag is kept before header consumes it, to tell a primitive OCTET STRING (0x04) from
		// a constructed one (0x24).
		int tag = data[pos] & 0xFF;
		int length = header(-1);
		if (tag == 0x04) {
			out.write(data, pos, length);
			pos += length;
			return;
		}
		if (tag != 0x24) {
			throw new IllegalArgumentException("Unexpected PKCS #7 content element " + Integer.toHexString(tag) + ".");
		}
		// end is -1 for an indefinite length, which stops at the 00 00 marker instead; each chunk
		// is read by octets again, so nested constructed chunks are joined as well.
		int end = length >= 0 ? pos + length : -1;
		while (end >= 0 ? pos < end : !(data[pos] == 0 && data[pos + 1] == 0)) {
			octets(out);
		}
		// Only the indefinite form has an end marker to step past.
		if (end < 0) {
			pos += 2;
		}
	}
}
