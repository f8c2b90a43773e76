/*
 * Declares FormField as a public class with no fields or methods.
 */
package com.aspose.email;

public class FormField
{
}
