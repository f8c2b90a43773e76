package com.belvovio.search.internal.imaging.internal.tags;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;

/// <summary>
/// <para>Defines Dicom value representation.</para>
/// </summary>
public class ValueRepresentation
{
	/**
	 * The two name characters packed into one int. "OB" gives 0x4F << 8 + 0x42 = 0x4F42.
	 */
	public final int key;

	/// <summary>
	/// The code name.
	/// </summary>
	public final String name;

	/// <summary>
	/// The value type.
	/// </summary>
	public final SystemType valueType;

	/// <summary>
	/// Specifies whether element can contain multiple values
	/// </summary>
	public final boolean multiValued;

	/// <summary>
	/// Initializes a new instance of the <see cref="ValueRepresentation"/> class.
	/// </summary>
	/// <param name="name">The code name.</param>
	/// <param name="valueType">Type of value.</param>
	/// <param name="multiValue">Specifies whether element can contain multiple values.</param>
	public ValueRepresentation(String name, SystemType valueType, boolean multiValue)
	{
		// Null and empty names are rejected before the length check.
		if (StringHelper.isNullOrEmpty(name))
		{
			throw new InvalidArgumentException("name");
		}
		// Every name must be exactly two characters, which the packed key relies on.
		if (name.length() != 2)
		{
			throw new InvalidArgumentException("Expected 2 chars", "name");
		}

		if (valueType == null)
		{
			throw new ArgumentNullException("valueType");
		}

		key = (name.charAt(0) << 8) + name.charAt(1);
		this.name = name;
		this.valueType = valueType;
		multiValued = multiValue;
	}
}
