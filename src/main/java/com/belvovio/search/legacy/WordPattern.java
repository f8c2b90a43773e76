package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

/** 
 Word pattern.
*/
@Deprecated
public class WordPattern
{
	/**
	 * A plain element is a lowercased char code. A wildcard sets bit 16 (65536), with min in bits
	 * 0–7 and max in bits 8–15. A new pattern is empty and prints as "".
	 */
	private int[] elements = new int[0];
	
	/**
	 * Returns the internal array itself, not a copy, so callers must not modify it.
	 */
	final int[] elements()
	{
		return elements;
	}
	
	/** 
	 Appends a string to the Word pattern.
	 
	 @param value A string to append to the Word pattern.
	*/
	public final void appendString(String value)
	{
		for (int i = 0; i < value.length(); i++)
		{
			// Lowercased one char at a time, so a surrogate pair becomes two elements.
			add((int)com.belvovio.search.internal.c.a.ms.d.CharHelpers.toLowerInvariant(value.charAt(i)));
		}
	}
	
	/** 
	 Appends a character to the Word pattern.
	 
	 @param value A character to append to the Word pattern.
	*/
	public final void appendCharacter(char value)
	{
		add((int)com.belvovio.search.internal.c.a.ms.d.CharHelpers.toLowerInvariant(value));
	}
	
	/** 
	 Appends one character wildcard to the Word pattern.
	*/
	public final void appendOneCharacterWildcard()
	{
		appendWildcard(1, 1);
	}
	
	/** 
	 Appends zero or one character wildcard to the Word pattern.
	*/
	public final void appendZeroOrOneCharacterWildcard()
	{
		appendWildcard(0, 1);
	}
	
	/** 
	 Appends zero or more characters wildcard to the Word pattern.
	*/
	public final void appendZeroOrMoreCharactersWildcard()
	{
		// 255 is the largest value the 8-bit max field holds.
		appendWildcard(0, 255);
	}
	
	/** 
	 Appends one or more characters wildcard to the Word pattern.
	*/
	public final void appendOneOrMoreCharactersWildcard()
	{
		appendWildcard(1, 255);
	}
	
	/** 
	 Appends wildcard for any number of characters (in range from "min" to "max") to the Word pattern.
	 
	 @param min Minimal number of characters.
	 @param max Maximal number of characters.
	*/
	public final void appendWildcard(int min, int max)
	{
		if (min < 0 || min > 255)
		{
			throw new ArgumentOutOfRangeException("min", com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"Value must be in the range from 0 to ", com.belvovio.search.internal.c.a.ms.d.Int32.toString(255), "."}));
		}
		if (max < 0 || max > 255)
		{
			throw new ArgumentOutOfRangeException("max", com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"Value must be in the range from 0 to ", com.belvovio.search.internal.c.a.ms.d.Int32.toString(255), "."}));
		}
		// min equal to max is allowed and gives a fixed-length wildcard.
		if (min > max)
		{
			throw new ArgumentOutOfRangeException("max", "Max value must be greater than or equal to min value.");
		}
		// For example, min 2 and max 5 give 65536 | 2 | 1280 = 66818.
		int element = 65536 | min | (max << 8);
		add(element);
	}
	
	/** 
	 Obtains a string representation of the Word Pattern.
	 
	 @return String representation of the Word Pattern.
	*/
	@Override
	public String toString()
	{
		return toString(ArrayOps.newList(ArrayOps.toManagedArray(elements)));
	}
	
	static String toString(com.belvovio.search.internal.c.a.ms.d.a.a.i<Integer> elements)
	{
		com.belvovio.search.internal.c.a.ms.d.i.TextBuilder re = new com.belvovio.search.internal.c.a.ms.d.i.TextBuilder();
		for (int i = 0; i < elements.size(); ++i)
		{
			int e = elements.get_Item(i);
			if (e > 0xFFFF)
			{
				int value1 = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32((byte)e, 6);
				int value2 = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32((byte)(e >> 8), 6);
				// Exactly one character prints as "?". Any other range prints as "?(min~max)", so
				// 0 to 255 prints "?(0~255)".
				if (value1 == 1 && value2 == 1)
				{
					re.df("?");
				}
				else
				{
					re.df("?(");
					re.df(com.belvovio.search.internal.c.a.ms.d.Int32.toString(value1, com.belvovio.search.internal.c.a.ms.d.d.b.qW()));
					re.df("~");
					re.df(com.belvovio.search.internal.c.a.ms.d.Int32.toString(value2, com.belvovio.search.internal.c.a.ms.d.d.b.qW()));
					re.df(")");
				}
			}
			else
			{
				re.J((char)e);
			}
		}
		return re.toString();
	}
	
	private void add(int element)
	{
		// Every append copies the whole array, so building n elements costs O(n²).
		int[] newElements = new int[elements.length + 1];
		for (int i = 0; i < elements.length; i++)
		{
			newElements[i] = elements[i];
		}
		newElements[elements.length] = element;
		elements = newElements;
	}
}
