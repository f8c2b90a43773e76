/*
 * Wraps URLEncoder and URLDecoder with UTF-8 and returns an empty string for null; encoding writes
 * a space as '+', and decoding reads '+' back as a space.
 */
package com.aspose.email;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes and decodes form values (application/x-www-form-urlencoded, UTF-8).
 */
final class UrlCodec
{
	private UrlCodec()
	{
	}

	/** The value encoded for a form body; null gives "". */
	static String encode(String value)
	{
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** The form value decoded; null gives "". */
	static String decode(String value)
	{
		return value == null ? "" : URLDecoder.decode(value, StandardCharsets.UTF_8);
	}
}
