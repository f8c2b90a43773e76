/*
 * Holds three mutable short values, set directly, from ints narrowed to short, or from the i-th
 * group of three entries of a flat short array.
 */
package com.belvovio.search.internal.vendor.office.render.internal;

final class ShortTriple
{
	public short first;
	public short second;
	public short third;
	
	public ShortTriple()
	{
	}

	private ShortTriple(short first, short second, short third)
	{
		super();
		
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public ShortTriple(int a, int b, int c)
	{
		this((short)a, (short)b, (short)c);
	}
	
	public static ShortTriple fromArray(short[] array, int i)
	{
		// Index i counts triples, not elements: i = 2 reads array[6], array[7] and array[8].
		i *= 3;
		return new ShortTriple(array[i], array[i + 1], array[i + 2]);
	}
}
