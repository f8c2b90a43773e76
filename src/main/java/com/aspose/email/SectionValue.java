package com.aspose.email;

/**
 * Declares an empty public SectionValue type with no fields or behavior.
 */
public class SectionValue extends java.lang.Object
{
}
