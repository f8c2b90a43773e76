package com.belvovio.search.internal.c.a.i.internal.dicom;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.mapping.ClassMapper;
import com.belvovio.search.internal.c.a.i.internal.reflection.TypeUtils;
import com.belvovio.search.internal.imaging.internal.tags.DicomTag;

/**
 * Represents a pair of a DICOM tag and an assigned value
 */
public class DataElement {
	
	/**
	 * Both fields are set once in the constructor and are never null.
	 */
	private final DicomTag tag;
	private final Object value;

	/**
	 * Initializes a new instance of the DataElement class
	 * 
	 * @param tag The DICOM tag
	 * @param value The value
	 */
	public DataElement(DicomTag tag, Object value)
	{
		// The two-argument form always runs the type check.
		this(tag, value, false);
	}

	/**
	 * Initializes a new instance of the DataElement class
	 * 
	 * @param tag The DICOM tag
	 * @param value The value
	 * @param skipTypeCheck A value indicating whether type check should be skipped
	 */
	public DataElement(DicomTag tag, Object value, boolean skipTypeCheck)
	{
		if (tag == null)
		{
			throw new ArgumentNullException("tag");
		}
		
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		
		// The value passes if its direct system type or the type of its mapped class equals the
		// tag's VR value type. Callers must therefore box to the exact expected type, for example
		// Short rather than Integer.
		if (!skipTypeCheck && tag.vr.valueType != TypeHelper.getSystemType(value)
				&& tag.vr.valueType != TypeUtils.toSystemType(ClassMapper.mapClass(value.getClass())))
		{
			throw new InvalidArgumentException(StringHelper.format("Expected {0}", new Object[] { tag.vr.valueType.getFullName() }), "value");
		}

		this.tag = tag;
		this.value = value;
	}

	/**
	 * Gets the DICOM tag
	 */
	public final DicomTag getTag()
	{
		return this.tag;
	}

	/**
	 * Gets the value
	 */
	public final Object getValue()
	{
		return this.value;
	}
}
