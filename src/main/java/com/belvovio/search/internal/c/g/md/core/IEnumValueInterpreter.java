package com.belvovio.search.internal.c.g.md.core;

/**
 Interface to support logic of interpreting enumeration values depending on their string values.
 
*/
public interface IEnumValueInterpreter
{
	/**
	 * Lists the strings an interpreted value can come out as.
	 */
	IReadOnlyList<String> getOutputValueRange();
}
