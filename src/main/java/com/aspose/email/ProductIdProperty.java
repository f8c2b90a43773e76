/*
 * A text calendar property whose name is always PRODID; only the value varies.
 */
package com.aspose.email;

/** The product that wrote a calendar (PRODID). */
public class ProductIdProperty extends TextProperty
{
	public ProductIdProperty(String value)
	{
		super("PRODID", value);
	}
}
