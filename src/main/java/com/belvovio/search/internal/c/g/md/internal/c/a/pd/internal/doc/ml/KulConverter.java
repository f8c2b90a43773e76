/*
 * Declares a class with no fields, methods, or explicit constructors.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

public class KulConverter
{
}
