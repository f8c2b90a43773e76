/*
 * Renders one byte as an eight-character string of '1' and '0' by walking the bits of a one-byte
 * BitSequence.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.util;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.BitIterator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.BitSequence;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArrayLists;

public class SupportClass
{
	public static String toBitString(byte b)
	{
		BitIterator boolEnumerator = new BitSequence(new byte[]{b}).iterator();
        char[] binaryChars = new char[8];
        int pos = 0;
        while (boolEnumerator.hasNext())
        {
            binaryChars[pos] = ((Boolean) boolEnumerator.next()) ? '1' : '0';
            pos++;
        }
        // The string is also passed to ArrayLists.writeLine before it is returned.
        ArrayLists.writeLine(ArrayLists.fromChars(binaryChars));
        return new String(binaryChars);
	}
}
