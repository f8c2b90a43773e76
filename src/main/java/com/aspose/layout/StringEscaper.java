/*
 * Turns a string into a run-encoded form, splitting the text into runs of characters that share a
 * CharacterClass. Each run opens with a marker holding its class's index, and a header in front
 * lists every class used by index and name. The second character of a CR/LF or LF/CR pair is
 * dropped, a trailing line feed is ensured, and surrogate pairs count as one code point. When flag
 * is set, a NUL character ends the output.
 */
package com.aspose.layout;

import com.belvovio.search.internal.core.base.tools.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.base.tools.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.base.tools.private_.ms.System.Text.TextBuilder;
import com.belvovio.search.internal.core.base.tools.private_.runtime.TypeUtil;

import java.util.Iterator;

class StringEscaper
{
	public static String escape(String cs, boolean flag)
	{
		String startKey   = StringDecoder.decode(new byte[]{});
		String endKey     = StringDecoder.decode(new byte[]{});
		String charSetKey = StringDecoder.decode(new byte[]{});
		String charSetEnd = StringDecoder.decode(new byte[]{});
		String positive   = StringDecoder.decode(new byte[]{});
		String negative   = StringDecoder.decode(new byte[]{});
		String indentSize     = StringDecoder.decode(new byte[]{});
		String space      = StringDecoder.decode(new byte[]{});
		String equalsSign = StringDecoder.decode(new byte[]{});
		// Null throws; an empty string is returned as is, without any header.
		if (cs == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		int length = cs.length();
		if (cs.length() == 0)
		{
			return cs;
		}
		// A fixed suffix is appended whenever the last character is not a line feed.
		if (cs.charAt(length - 1) != '\n')
		{
			cs = StringMethods.concat(cs, StringDecoder.decode(new byte[]{}));
			length = cs.length();
		}
		boolean flag3 = false;
		ResizableList list = new ResizableList<>(20);
		TextBuilder printWriter = new TextBuilder();
		int num = -1;
		CharacterClass characterClass = null;
		boolean flag4 = false;
		int flag5 = 0;
		// Reset to '\0' after a skipped pair member, so "\r\n\n" keeps its third character instead
		// of pairing it with the first.
		char c = '\0';
		for (int num2 = 0; num2 < length; num2++)
		{
			char c2 = cs.charAt(num2);
			// the second character of a CR/LF or LF/CR pair is skipped
			if (!(c2 == '\r' && c == '\n') && !(c2 == '\n' && c == '\r'))
			{
				c = c2;
				int num3 = c2;
				// combine a surrogate pair into one code point
				if (CharUtil.isHighSurrogate(c2) && num2 + 1 < length)
				{
					char c3 = cs.charAt(num2 + 1);
					if (CharUtil.isLowSurrogate(c3))
					{
						num2++;
						// Example: U+D83D U+DE00 gives 65536 + (0x3D << 10) = 0x1F400, OR 0x200,
						// which is 0x1F600; the low 10 bits of the sum are zero, so the OR acts as
						// addition.
						num3 = 65536 + ((num3 & 0x3ff) << 10) | c3 & 0x3ff;
					}
				}
				CharacterClass characterClass2 = CharacterClass.forCode(num3);
				if (characterClass2 == null)
				{
					throw new ValueException(StringMethods.concatAll(new String[]{}));
				}
				// A code point matching the current class's join code stays in the current run
				// when the mirrored flags agree; a line feed (10) never does.
				if (characterClass != null && characterClass.getJoinCode().hasValue() && CharComparer.matches(num3, (Integer) characterClass.getJoinCode().getObjectValue()) && characterClass.mirrored == characterClass2.mirrored
						&& num3 != 10)
				{
					characterClass2 = characterClass;
				}
				// Each distinct class gets a stable index in order of first use, and the markers
				// and header both refer to it.
				int num4 = list.indexOf(characterClass2);
				if (num4 < 0)
				{
					list.addItem(characterClass2);
					flag3 |= characterClass2.bidirectional;
					num4 = list.size() - 1;
				}
				// A new run starts whenever the index changes; flag5 is reset so the run's first
				// character is written with the start flag.
				if (num != num4)
				{
					flag5 = 0;
					printWriter.appendFormat(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(num4)});
					// flag4 starts false, so a switch marker is written only when the mirrored
					// state actually changes.
					if (flag4 != characterClass2.mirrored)
					{
						printWriter.appendFormat(characterClass2.mirrored ? negative : positive);
						flag4 = characterClass2.mirrored;
					}
					// True only for the very first run.
					if (num < 0)
					{
						printWriter.append(space);
					}
					num = num4;
					characterClass = characterClass2;
				}
				int num5 = 0;
				boolean flag6 = flag5 == 0;
				boolean[] flag7 = {false};
				CharWriter.writeChar(printWriter, num3, flag6, flag7);
				// When CharWriter sets flag7[0], flag5 stays 0 and the next character is again
				// written as if it started the run.
				flag5 = !flag7[0] ? 1 : 0;
			}
			else
			{
				c = '\0';
			}
		}
		TextBuilder printWriter2 = new TextBuilder();
		printWriter2.append(startKey);
		// The character-set parts open and close the header only if some class used is
		// bidirectional.
		if (flag3)
		{
			printWriter2.append(charSetKey);
		}
		printWriter2.append(endKey);
		int num6 = 0;
		Iterator iterator = list.iterate();
		try
		{
			while (iterator.hasNext())
			{
				CharacterClass characterClass3 = (CharacterClass) iterator.next();
				printWriter2.append(StringDecoder.decode(new byte[]{}));
				printWriter2.appendInt(num6++);
				printWriter2.append(characterClass3.name);
				printWriter2.appendChar('}');
			}
		}
		finally
		{
			if (TypeUtil.isInstanceOf(iterator, Closeable2.class))
			{
				((Closeable2) iterator).dispose();
			}
		}
		printWriter2.append(indentSize);
		if (flag3)
		{
			printWriter2.append(charSetEnd);
		}
		printWriter2.appendBuilder(printWriter);
		printWriter2.append(equalsSign);
		if (flag)
		{
			printWriter2.appendChar('\0');
		}
		return printWriter2.toString();
	}
}
