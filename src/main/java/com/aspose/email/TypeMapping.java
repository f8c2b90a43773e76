package com.aspose.email;

/** How a property descriptor's value maps onto a nested type; the known property list keeps a table of them per descriptor. */
abstract class TypeMapping
{
	/** The property bytes for a value given as text. */
	abstract byte[] convert(String text);
}
