/*
 * Constants naming the query tree's elements and attributes. The private constructor means the
 * class only serves as a holder of these static names.
 */
package com.aspose.email;

/**
 * Names in the XML tree a {@link MailQuery} parses its query text into: the root and group elements,
 * and the attributes of a clause (logical operator, field, value, the two optional parameters of
 * the match and the default value). Hidden like the rest of the query tree's names (MailQuery.fieldPrefix).
 */
final class QueryNodeNames {
	/**
	 * Each name is built by StringDecoder.decode once, while the class is initialized, and is then
	 * shared by every query. Code that compares node names should use these fields so that both
	 * sides see the same decoded text.
	 */
	static final String ROOT = StringDecoder.decode(new byte[]{});
	static final String GROUP = StringDecoder.decode(new byte[]{});
	static final String OPERATOR = StringDecoder.decode(new byte[]{});
	static final String AND_OPERATOR = StringDecoder.decode(new byte[]{});
	static final String FIELD = StringDecoder.decode(new byte[]{});
	static final String VALUE = StringDecoder.decode(new byte[]{});
	static final String FIRST_PARAMETER = StringDecoder.decode(new byte[]{});
	static final String SECOND_PARAMETER = StringDecoder.decode(new byte[]{});
	static final String DEFAULT_VALUE = StringDecoder.decode(new byte[]{});

	private QueryNodeNames() {
	}
}
