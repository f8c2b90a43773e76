/*
 * Declares a public class that has no fields or methods.
 */
package com.aspose.email;

public class NameValuePair
{
}
