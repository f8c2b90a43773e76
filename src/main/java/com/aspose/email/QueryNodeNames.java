package com.aspose.email;

/**
 * Names in the XML tree a {@link MailQuery} parses its query text into: the root and group elements,
 * and the attributes of a clause (logical operator, field, value, the two optional parameters of
 * the match and the default value).
 */
final class QueryNodeNames {
	static final String ROOT = "Query";
	static final String GROUP = "Group";
	static final String OPERATOR = "Operator";
	static final String AND_OPERATOR = "And";
	static final String FIELD = "Field";
	static final String VALUE = "Value";
	static final String FIRST_PARAMETER = "Type";
	static final String SECOND_PARAMETER = "CaseSensitive";
	static final String DEFAULT_VALUE = "Default";

	private QueryNodeNames() {
	}
}
