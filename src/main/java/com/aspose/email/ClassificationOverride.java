/*
 * Holds one package-visible string constant, decoded once when the class is initialized.
 */
package com.aspose.email;

public class ClassificationOverride
{
	final static String overrideValue = StringDecoder.decode(new byte[]{ });
}
