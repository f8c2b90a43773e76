/*
 * Gives a text description of a data object by calling the formatting it inherits.
 */
package com.aspose.email;

/**
 * Describes a data object such as a {@link Calendar} as text (see {@link DataObjectFormatter}).
 */
class ObjectStringifier extends DataObjectFormatter
{
	String stringify(Object value)
	{
		return format(value);
	}
}
