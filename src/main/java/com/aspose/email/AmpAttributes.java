/*
 * Holds one private int, starting at zero, with no accessors.
 */
package com.aspose.email;

public class AmpAttributes
{
	private int value = 0;
}
