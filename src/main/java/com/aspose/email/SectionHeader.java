/*
 * Declares an empty public SectionHeader type with no fields or behavior.
 */
package com.aspose.email;

public class SectionHeader extends java.lang.Object
{
}
