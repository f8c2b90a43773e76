/*
 * Holds a parsed top DICT as an AttributeMap and returns the value stored under key 1230 cast to
 * ByteReader.
 */
package com.belvovio.search.internal.font.table;

import com.belvovio.search.internal.external.shaded.core.internal.cff.ByteReader;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;

class CffTopDict 
{
	private final AttributeMap tables;
	CffTopDict(AttributeMap tables)
	{
		this.tables = tables;
	}

	ByteReader getCidFontDict()
	{
		return (ByteReader) this.tables.get(Integer.valueOf(1230));
	}

}
