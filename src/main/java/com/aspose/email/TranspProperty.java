/*
 * TRANSP text property with shared constants: FREE writes TRANSPARENT, BUSY writes OPAQUE,
 * TENTATIVE writes TENTATIVE.
 */
package com.aspose.email;

/** Whether an event blocks time (TRANSP). */
public class TranspProperty extends TextProperty
{
	public static final TranspProperty FREE = new TranspProperty("TRANSPARENT");

	public static final TranspProperty BUSY = new TranspProperty("OPAQUE");

	public static final TranspProperty TENTATIVE = new TranspProperty("TENTATIVE");

	public TranspProperty(String value)
	{
		super("TRANSP", value);
	}
}
