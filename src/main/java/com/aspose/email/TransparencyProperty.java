/*
 * Passes its TRANSP value unchanged to TranspProperty.
 */
package com.aspose.email;

/** The TRANSP of an event built from a MAPI item. */
public class TransparencyProperty extends TranspProperty
{
	public TransparencyProperty(String value)
	{
		super(value);
	}
}
