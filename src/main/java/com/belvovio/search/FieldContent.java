/*
 * Treats a null value as an empty string, so the stream yields no characters instead of failing.
 */
package com.belvovio.search;

/**
 * The value of one document field as a source of characters for indexing.
 */
class FieldContent extends ContentStream
{
	FieldContent(String value)
	{
		super(new java.io.StringReader(value == null ? "" : value));
	}
}
