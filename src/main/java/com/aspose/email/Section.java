/*
 * Declares an empty public Section type with no fields or behavior.
 */
package com.aspose.email;

public class Section extends java.lang.Object
{
}
