/*
 * Declares a private static map from Long keys to String values, created empty.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

public class MapiPropertyTag
{
	private static final a_2<Long, String> propertyNames = new a_2<Long, String>();
}
