package com.aspose.email;

/**
 * Declares a public class that has no fields or methods.
 */
public class NotebookLinks
{
}
