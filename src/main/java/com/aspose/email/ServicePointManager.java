/*
 * Declares an empty public ServicePointManager type with no fields or behavior.
 */
package com.aspose.email;

public class ServicePointManager extends java.lang.Object
{
}
