/*
 * A public class with no fields or methods of its own.
 */
package com.aspose.email;

public class ThumbnailSet
{
}
