/*
 * Declares an empty options class with no fields and only the implicit default constructor.
 */
package com.aspose.email;

public class MboxLoadOptions
{
}
