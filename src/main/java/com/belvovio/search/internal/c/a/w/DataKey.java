/*
 * Wraps a byte array as a key whose equality goes through ArrayUtil.equals on the two arrays and
 * whose hash comes from HashUtil over the same array. The array is stored as given or read from a
 * BinaryReader, and getData hands back that same stored reference.
 */
package com.belvovio.search.internal.c.a.w;

import com.belvovio.search.internal.border.internal.ArrayUtil;
import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.HashUtil;
import com.belvovio.search.internal.border.internal.MathUtil;

class DataKey implements Cloneable
{
	// =====================================================================
	// Fields
	// =====================================================================

	private byte[] data;

	// =====================================================================
	// Constructors
	// =====================================================================

	DataKey()
	{
	}

	DataKey(byte[] value)
	{
		// The array is kept without copying, so changing it later also changes what this key
		// equals and hashes to.
		data = value;
	}

	DataKey(BinaryReader reader, int length) throws Exception
	{
		data = reader.readBytes(length);
	}

	// =====================================================================
	// Methods
	// =====================================================================

	@Override
	public int hashCode()
	{
		// HashUtil's result is narrowed to int through long; equal keys must keep equal hashes, so
		// this must stay in step with sameData.
		return (int)(long)HashUtil.hashOf(data);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (MathUtil.referenceEquals(null, obj))
			return false;
		if (MathUtil.referenceEquals(this, obj))
			return true;
		// An exact class test rather than instanceof, so no subclass instance ever equals a
		// DataKey.
		if (obj.getClass() != DataKey.class)
			return false;
		return sameData((DataKey)obj);
	}

	public final boolean sameData(DataKey item)
	{
		return ArrayUtil.equals(data, item.data);
	}

	// =====================================================================
	// Properties
	// =====================================================================

	final byte[] getData()
	{
		return data;
	}
}
