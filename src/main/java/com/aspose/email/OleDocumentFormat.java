/*
 * Wraps a guid value for an OLE document format, with equality and hashing taken from that guid
 * alone. Ten shared instances are created when the class loads, and the static getters hand them
 * out. toString finds a display name in three steps: by identity against five of those shared
 * instances and formatTen, then through a per-instance name table, and otherwise by building a
 * bracketed text around the guid.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

/// <summary>
/// Identifies an OLE document format by its format GUID and, if one is known, gives its name.
/// </summary>
public final class OleDocumentFormat
{
	/**
	 * Set in the constructor by handing a fresh w to format.n, so this field holds its own object
	 * rather than the caller's argument.
	 */
	private final w guid;
	/**
	 * Name table used by toString. Every instance builds its own table in the constructor, shared
	 * instances included.
	 */
	private final a_2<w, String> formatNames;

	/// <summary>
	/// Initialize the DocumentFormat instance
	/// </summary>
	OleDocumentFormat(w format)
	{
		this.guid = new w();
		format.n(this.guid);
		this.formatNames = new a_2<w, String>();
		this.formatNames.addItem(new w(zbla.a(new byte[]{})),OleFormatNames.formatTwoName);
		this.formatNames.addItem(new w(zbla.a(new byte[]{})),OleFormatNames.formatTwoName);
	}

	/// <summary>
	/// Defines the format as equal if the format identifiers are equal
	/// </summary>
	@Override
	public boolean equals(Object obj)
	{
		// When b.a yields null the objects are unequal; otherwise only the two guid fields decide,
		// through w.a.
		OleDocumentFormat format = b.a(obj, OleDocumentFormat.class);
		if (format == null)
		{
			return false;
		}
		return w.a(this.guid, format.guid);
	}

	/// <summary>
	/// Returns the hash code of the format identifier.
	/// </summary>
	@Override
	public int hashCode()
	{
		return this.guid.hashCode();
	}

	/// <summary>
	/// If format name is known, returns the format name. Otherwise, returns a text containing the document format GUID
	/// </summary>
	@Override
	public String toString()
	{
		// These checks compare references, so only the shared instances reach these branches. A
		// separately constructed format with the same guid as formatTwo goes on to the table
		// lookup. formatSeven, formatEight and formatNine have no branch here.
		if (this == formatTwo)
		{
			return OleFormatNames.formatTwoName;
		}
		if (this == formatThree)
		{
			return OleFormatNames.formatThreeName;
		}
		if (this == formatFour)
		{
			return OleFormatNames.formatFourName;
		}
		if (this == formatFive)
		{
			return OleFormatNames.formatFiveName;
		}
		if (this == formatSix)
		{
			return OleFormatNames.formatSixName;
		}
		if (this == formatTen)
		{
			return zbla.a(new byte[]{});
		}
		// The lookup key is guid.nzK(), not the guid field itself.
		if (this.formatNames.containsKey(this.guid.nzK()))
		{
			return this.formatNames.get_Item(this.guid.nzK());
		}
		else
		{
			// Used when no name is known: the guid sits between a leading text and a closing
			// bracket.
			return T.concat(new Object[]{zbla.a(new byte[]{}), b.toObject(this.guid),"]"});
		}
	}

	/**
	 * Unlike the other shared instances this field is not final, so code in the package can
	 * reassign it.
	 */
	static OleDocumentFormat defaultFormat = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatTwo = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatThree = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatFour = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatFive = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatSix = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatSeven = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatEight = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatNine = new OleDocumentFormat(new w(zbla.a(new byte[]{})));
	static final OleDocumentFormat formatTen = new OleDocumentFormat(new w(zbla.a(new byte[]{})));

	final w getGuid() {
		return guid;
	}

	public static OleDocumentFormat getFormatFive()
	{
		return formatFive;
	}

	public static OleDocumentFormat getFormatSix()
	{
		return formatSix;
	}

	public static OleDocumentFormat getFormatTwo()
	{
		return formatTwo;
	}

	public static OleDocumentFormat getFormatFour()
	{
		return formatFour;
	}

	public static OleDocumentFormat getFormatThree()
	{
		return formatThree;
	}

	public static OleDocumentFormat getFormatSeven()
	{
		return formatSeven;
	}

	public static OleDocumentFormat getFormatEight()
	{
		return formatEight;
	}

	public static OleDocumentFormat getFormatNine()
	{
		return formatNine;
	}

	public static OleDocumentFormat getFormatTen()
	{
		return formatTen;
	}
}
