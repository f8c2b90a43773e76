/*
 * Maps Content-Transfer-Encoding names to MimePart codes and back, and applies the matching
 * transform. Base64 and quoted-printable are encoded or decoded; other codes pass data through
 * unchanged. Decoding tolerates damaged input instead of failing.
 */
package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Locale;

/**
 * MIME content transfer encodings (RFC 2045 section 6): names, and base64 / quoted-printable
 * encoding and decoding of part content.
 */
final class TransferCodec {
	private static final byte[] HEX = "0123456789ABCDEF".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

	private TransferCodec() {
	}

	/** The transfer encoding code of a Content-Transfer-Encoding value (-1 when absent or unknown). */
	static int codeOf(String name) {
		if (name == null) {
			return MimePart.TRANSFER_UNKNOWN;
		}
		// Names are compared trimmed and in any case, so " Base64 " matches; binary shares the
		// 8bit code.
		switch (name.trim().toLowerCase(Locale.ROOT)) {
			case "quoted-printable":
				return MimePart.TRANSFER_QUOTED_PRINTABLE;
			case "base64":
				return MimePart.TRANSFER_BASE64;
			case "7bit":
				return MimePart.TRANSFER_7BIT;
			case "8bit":
			case "binary":
				return MimePart.TRANSFER_8BIT;
			default:
				return MimePart.TRANSFER_UNKNOWN;
		}
	}

	static String nameOf(int code) {
		switch (code) {
			case MimePart.TRANSFER_QUOTED_PRINTABLE:
				return "quoted-printable";
			case MimePart.TRANSFER_BASE64:
				return "base64";
			case MimePart.TRANSFER_8BIT:
				return "8bit";
			// 7BIT and every unknown code are named 7bit.
			default:
				return "7bit";
		}
	}

	static byte[] decode(byte[] data, int code) {
		switch (code) {
			case MimePart.TRANSFER_BASE64:
				return decodeBase64(data);
			case MimePart.TRANSFER_QUOTED_PRINTABLE:
				return decodeQuotedPrintable(data);
			default:
				return data;
		}
	}

	static byte[] encode(byte[] data, int code) {
		switch (code) {
			case MimePart.TRANSFER_BASE64:
				// Writes 76-character lines joined by CRLF.
				return Base64.getMimeEncoder(76, new byte[]{13, 10}).encode(data);
			case MimePart.TRANSFER_QUOTED_PRINTABLE:
				return encodeQuotedPrintable(data);
			default:
				return data;
		}
	}

	/** Base64 decoding that skips characters outside the alphabet and stops at padding. */
	static byte[] decodeBase64(byte[] data) {
		ByteArrayOutputStream clean = new ByteArrayOutputStream(data.length);
		for (byte b : data) {
			// Java bytes are signed, so non-ASCII bytes fail every test and are dropped like line
			// breaks.
			if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9') || b == '+' || b == '/') {
				clean.write(b);
			} else if (b == '=') {
				// The first '=' ends the data; anything after it is ignored.
				break;
			}
		}
		byte[] chars = clean.toByteArray();
		// One leftover character holds only 6 bits, too few for a byte, so it is dropped; "QUI" is
		// padded to "QUI=" and decodes to "AB".
		int usable = chars.length % 4 == 1 ? chars.length - 1 : chars.length;
		return Base64.getDecoder().decode(pad(chars, usable));
	}

	private static byte[] pad(byte[] chars, int length) {
		// Rounds up to a multiple of 4: 6 gives 8.
		int padded = (length + 3) / 4 * 4;
		byte[] out = new byte[padded];
		System.arraycopy(chars, 0, out, 0, length);
		for (int k = length; k < padded; k++) {
			out[k] = '=';
		}
		return out;
	}

	/**
	 * Quoted-printable decoding; "=" before a line break is a soft break, also when transport padding
	 * (spaces, tabs) stands between them (RFC 2045 6.7), a bad escape stays as is.
	 */
	static byte[] decodeQuotedPrintable(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		for (int k = 0; k < data.length; k++) {
			byte b = data[k];
			if (b != '=') {
				out.write(b);
				continue;
			}
			int eol = k + 1;
			// Spaces and tabs are skipped only to look for a line break; without one, hex digits
			// are read right after '='.
			while (eol < data.length && (data[eol] == ' ' || data[eol] == '\t')) {
				eol++;
			}
			if (eol < data.length && data[eol] == '\n') {
				k = eol;
				continue;
			}
			if (eol + 1 < data.length && data[eol] == '\r' && data[eol + 1] == '\n') {
				k = eol + 1;
				continue;
			}
			// Character.digit takes either case, so =3d and =3D both give '='; for =G1 or a final
			// '=' the '=' is written and the rest is copied as normal bytes.
			int hi = k + 1 < data.length ? Character.digit(data[k + 1], 16) : -1;
			int lo = k + 2 < data.length ? Character.digit(data[k + 2], 16) : -1;
			if (hi >= 0 && lo >= 0) {
				out.write(hi << 4 | lo);
				k += 2;
			} else {
				out.write(b);
			}
		}
		return out.toByteArray();
	}

	/** Quoted-printable encoding with CRLF line breaks kept and lines of at most 76 characters. */
	static byte[] encodeQuotedPrintable(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + data.length / 8);
		int lineLength = 0;
		for (int k = 0; k < data.length; k++) {
			int b = data[k] & 0xFF;
			// CRLF is kept as a hard break and resets the count; a lone CR or LF is not printable
			// and becomes =0D or =0A.
			if (b == '\r' && k + 1 < data.length && data[k + 1] == '\n') {
				out.write('\r');
				out.write('\n');
				k++;
				lineLength = 0;
				continue;
			}
			// A space or tab before a line break or at the end is escaped as =20 or =09, since
			// trailing whitespace may be stripped in transit.
			boolean lineEnd = k + 1 == data.length || data[k + 1] == '\r';
			boolean literal = (b >= 33 && b <= 126 && b != '=') || ((b == ' ' || b == '\t') && !lineEnd);
			int width = literal ? 1 : 3;
			// A soft break comes first when the next item would pass 75, so a line with its '=' is
			// at most 76 and an escape is never split: at 73 a 3-character escape wraps.
			if (lineLength + width > 75) {
				out.write('=');
				out.write('\r');
				out.write('\n');
				lineLength = 0;
			}
			if (literal) {
				out.write(b);
			} else {
				out.write('=');
				out.write(HEX[b >> 4]);
				out.write(HEX[b & 0xF]);
			}
			lineLength += width;
		}
		return out.toByteArray();
	}
}
