/*
 * Declares an empty public SizeRange type with no fields or behavior.
 */
package com.aspose.email;

public class SizeRange
{
}
