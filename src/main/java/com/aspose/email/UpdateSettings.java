/*
 * Declares an empty public class with no members of its own.
 */
package com.aspose.email;

public class UpdateSettings
{
}
