/*
 * Gives message-node properties the PropertyEntry behaviour under their own type; getRawValue only
 * forwards to getValue.
 */
package com.aspose.email;

/** One property of a message node, as MessageInfo reads it. */
final class PstPropertyEntry extends PropertyEntry
{
	PstPropertyEntry(MapiProperty property)
	{
		super(property);
	}

	/** The property's bytes (the same as getValue). */
	byte[] getRawValue()
	{
		return getValue();
	}
}
