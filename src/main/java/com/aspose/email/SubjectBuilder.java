/*
 * Supplies the texts of the evaluation notice, each built by StringDecoder.decode from a byte
 * array, and turns a licence's subject bytes into a string.
 */
package com.aspose.email;

import java.nio.charset.StandardCharsets;

/**
 * The evaluation notice that unlicensed messages carry in their subject and body. Its texts are
 * hidden strings of the product (each is "" here, as every hidden string in these sources).
 */
final class SubjectBuilder {
	private SubjectBuilder() {
	}

	/** The subject text a licence's data carries (UTF-8), or null without data. */
	static String fromBytes(byte[] data) {
		// Malformed UTF-8 sequences become replacement characters instead of throwing; null data
		// gives null.
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/** The subject suffix of an evaluation copy. */
	static String buildDefault() {
		return StringDecoder.decode(new byte[] {});
	}

	/** The title of the evaluation notice put into the body. */
	static String getNoticeTitle() {
		return StringDecoder.decode(new byte[] {});
	}

	/** The text of the evaluation notice put into the body. */
	static String getNoticeText() {
		return StringDecoder.decode(new byte[] {});
	}

	/** The marker that tells a body already holds the notice. */
	static String getNoticeMarker() {
		return StringDecoder.decode(new byte[] {});
	}
}
