/*
 * Describes a date pattern as 2 to 255 DateFormatElements, with the separator taken either from a
 * culture, through the cultureName constructor, or from a literal string. updateFormat joins the
 * elements into one pattern string that format uses, while formatElements formats each
 * non-separator element alone. writeTo and read serialize a flag byte (1 for culture, 0 for
 * separator), the string, the element count as one byte and each element's id; getByteCount
 * follows the same branch.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;
import com.belvovio.search.internal.c.a.ms.d.u;
import com.belvovio.search.internal.c.a.ms.d.d.b;

@Deprecated
@SuppressWarnings("deprecation")
public class DateFormat
{
	private final DateFormatElement[] elements;

	/**
	 * cultureName and culture are set only by the culture constructor, which leaves dateSeparator
	 * null.
	 */
	private String cultureName;

	private b culture;

	/**
	 * Null exactly when the culture constructor was used; the separator constructor rejects null
	 * and empty values.
	 */
	private String dateSeparator;

	private String format;

	/**
	 * Number of elements whose type is not 3 (separator); it sizes the array returned by
	 * formatElements.
	 */
	private int elementCount;

	private boolean hasDay;

	private DateFormat(DateFormatElement[] formatElements)
	{

		if (formatElements == null)
		{
			throw new ArgumentNullException("formatElements");
		}
		for (int i0 = 0; i0 < formatElements.length; i0++)
		{
			if (formatElements[i0] == null)
			{
				throw new ArgumentNullException("formatElements");
			}
		}
		// The upper limit of 255 keeps the count within the single byte that writeTo writes.
		if (formatElements.length < 2)
		{
			throw new ArgumentException("Number of format elements must be greater than 1.", "formatElements");
		}
		if (formatElements.length > 255)
		{
			throw new ArgumentException("Number of format elements must be less than 256.", "formatElements");
		}
		this.elements = TypeConversions.cast(ArrayOps.toManagedArray(formatElements)
				.deepClone(),DateFormatElement[].class);
	}

	public DateFormat(String cultureName, DateFormatElement[] formatElements)
	{
		this(formatElements);
		this.culture = new b(cultureName);
		this.cultureName = cultureName;
		updateFormat();
	}

	public DateFormat(DateFormatElement[] formatElements, String dateSeparator)
	{
		this(formatElements);
		if (dateSeparator == null)
		{
			throw new ArgumentNullException("dateSeparator");
		}
		if (dateSeparator.length() == 0)
		{
			throw new ArgumentException("Date separator length must be greater than 0.", "dateSeparator");
		}
		if (dateSeparator.length() > 255)
		{
			throw new ArgumentException("Date separator length must be less than 256.", "dateSeparator");
		}
		this.dateSeparator = dateSeparator;
		updateFormat();
	}

	public final String getDateSeparator_Rename_Namesake()
	{
		return this.dateSeparator;
	}

	public String toString()
	{
		return this.format;
	}

	final boolean hasDayElement()
	{
		return this.hasDay;
	}

	final String getDateSeparator()
	{
		// With no literal separator, the culture's own date separator is returned.
		if (this.dateSeparator == null)
		{
			return this.culture.qY()
					.getDateSeparator();
		}
		else
		{
			return this.dateSeparator;
		}
	}

	final String format(u dateTime)
	{
		return dateTime.s(this.format, this.culture);
	}

	final String[] formatElements(u dateTime)
	{
		int i0 = 0;
		String[] ret = new String[this.elementCount];
		// For elements d, /, M, /, yyyy this skips both separators and returns three strings, each
		// formatted with the element's singleFormat.
		for (int i1 = 0; i1 < this.elements.length; i1++)
		{
			DateFormatElement elem = this.elements[i1];
			if (elem.getElementType() != 3)
			{
				ret[i0] = dateTime.s(elem.getSingleFormat(), this.culture);
				i0++;
			}
		}
		return ret;
	}

	final int getByteCount()
	{
		// Adds a fixed part, a length field plus a per-character size for whichever string writeTo
		// emits, and the size of each element.
		int i0 = TypeConversions.sizeof(6) * 2;
		if (this.dateSeparator == null)
		{
			i0 += TypeConversions.sizeof(9)
					+ (TypeConversions.castToInt32(X.dX, 6) * this.cultureName
							.length());
		}
		else
		{
			i0 += TypeConversions.sizeof(9)
					+ (TypeConversions.castToInt32(X.dX, 6) * this.dateSeparator
							.length());
		}
		for (int i1 = 0; i1 < this.elements.length; i1++)
		{
			i0 += this.elements[i1].getByteCount();
		}
		return i0;
	}

	final void writeTo(l writer)
	{
		if (this.dateSeparator == null)
		{
			writer.write((byte) 1);
			writer.write(this.cultureName);
		}
		else
		{
			writer.write((byte) 0);
			writer.write(this.dateSeparator);
		}
		writer.write((byte) this.elements.length);
		for (int i0 = 0; i0 < this.elements.length; i0++)
		{
			this.elements[i0].writeTo(writer);
		}
	}

	static DateFormat read(k reader)
	{
		// A flag above zero selects the culture constructor, matching the 1 that writeTo writes
		// for culture-based formats.
		int i0 = TypeConversions.castToInt32(reader.readByte(), 6);
		// The string is read as an int32 length followed by that many chars.
		char[] name = new char[reader.readInt32()];
		for (int i1 = 0; i1 < name.length; i1++)
		{
			name[i1] = reader.readChar();
		}
		DateFormatElement[] elems = new DateFormatElement[TypeConversions.castToInt32(reader.readByte(),
				6)];
		for (int i2 = 0; i2 < elems.length; i2++)
		{
			elems[i2] = DateFormatElement.read(reader);
		}
		if (i0 > 0) return new DateFormat(au.newString(name), elems);
		return new DateFormat(elems, au.newString(name));
	}

	private void updateFormat()
	{
		String dateSeparator0;
		if (this.dateSeparator == null)
		{
			dateSeparator0 = "/";
		}
		else
		{
			// Each separator character is preceded by a backslash so the pattern treats it
			// literally, e.g. "-." becomes \-\.; culture-based formats keep "/" instead.
			char[] chars = new char[this.dateSeparator.length() * 2];
			for (int i0 = 0; i0 < this.dateSeparator.length(); i0++)
			{
				chars[i0 * 2] = '\\';
				chars[i0 * 2 + 1] = this.dateSeparator.charAt(i0);
			}
			dateSeparator0 = au.newString(chars);
		}
		boolean hasDay0 = false;
		int elementCount0 = 0;
		String[] formatArray = new String[this.elements.length];
		for (int i1 = 0; i1 < this.elements.length; i1++)
		{
			DateFormatElement elem = this.elements[i1];
			// Separator elements are replaced by the separator text and are not counted; a type 0
			// element sets hasDay.
			if (elem.getElementType() == 3)
			{
				formatArray[i1] = dateSeparator0;
			}
			else
			{
				formatArray[i1] = elem.getFormat();
				elementCount0++;
				if (elem.getElementType() == 0)
				{
					hasDay0 = true;
				}
			}
		}
		this.format = au.concat(formatArray);
		this.elementCount = elementCount0;
		this.hasDay = hasDay0;
	}
}
