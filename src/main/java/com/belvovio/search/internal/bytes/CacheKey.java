/*
 * Key made of a byte array, a start and length, a name and a kind, compared by value. equals
 * compares all five fields, using TypeHelper.areEqual for data and name. hashCode calls
 * name.hashCode, so name must not be null when the key is hashed.
 */
package com.belvovio.search.internal.bytes;

import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import java.util.Arrays;

public class CacheKey {
	
	public byte[] data;
	public int start;
	public int length;
	public String name;
	public int kind;

	@Override
	public int hashCode() {
		return Arrays.hashCode(data) & start & length & name.hashCode() ^ kind;
	}

	private boolean matches(final CacheKey value) {
		return TypeHelper.areEqual(value.data, data) && value.start == start && value.length == length
				&& TypeHelper.areEqual(value.name, name) && value.kind == kind;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof CacheKey)) {
			return false;
		}

		return matches((CacheKey) obj);
	}
}
