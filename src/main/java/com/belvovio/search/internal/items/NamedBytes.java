/*
 * Holds a name fixed at construction and a byte array that can be replaced.
 */
package com.belvovio.search.internal.items;

/**
 * Class for saving byte arrays in internal structures.
 */
class NamedBytes
{
	private String name;
	private byte[] data;
	
	public NamedBytes(String name, byte[] data)
	{
		super();
		this.name = name;
		this.data = data;
	}
	
	public final String getName()
	{
		return name;
	}
	
	/**
	 * Some named data.
	 */
	public final byte[] getData()
	{
		// Returns the stored array itself, so a caller's changes to it show up here.
		return data;
	}
	
	public final void setData(byte[] arg)
	{
		data = arg;
	}
	
	static boolean checkName(NamedBytes entry)
	{
		// Compares the name with TypeTable.nameOf(8) through S.h using mode 5; a null entry throws
		// NullPointerException.
		return com.belvovio.a.c.a.a.e.a.A.S.h(entry.getName(), TypeTable.nameOf(8), (short)5);
	}
}
