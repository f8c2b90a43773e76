package com.belvovio.search.internal.imaging.internal.tags;

import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;

/// <summary>
/// Describes a DICOM tag.
/// </summary>
public class DicomTag
	implements Comparable
{
	/**
	 * Group goes in the high 16 bits and element in the low 16. Group 0x0028 with element 0x0010
	 * gives 0x00280010.
	 */
	public final int packedKey()
	{
		return (group & 0xFFFF) << 16
			| (element & 0xFFFF);
	}

	/// <summary>
	/// Group Number.
	/// </summary>
	public final int group;

	/// <summary>
	/// Element Number.
	/// </summary>
	public final int element;

	/// <summary>
	/// Value Representation.
	/// </summary>
	public final ValueRepresentation vr;

	/// <summary>
	/// Code name.
	/// </summary>
	public final String keyword;

	/// <summary>
	/// Initializes a new instance of the <see cref="DicomTag"/> class.
	/// </summary>
	/// <param name="group">Group Number.</param>
	/// <param name="element">Element Number.</param>
	/// <param name="vr">Value Representation.</param>
	/// <param name="keyword">Code name.</param>
	public DicomTag(int group, int element, ValueRepresentation vr, String keyword)
	{
		this.group = group;
		this.element = element;
		this.vr = vr;
		this.keyword = keyword;
	}

	/**
	 * Orders by group, then element. VR and keyword are ignored, so a result of 0 does not imply
	 * equals. A null argument throws.
	 */
	public final int compareWith(DicomTag other)
	{
		if (other == null)
		{
			throw new ArgumentNullException("other");
		}

		return group == other.group ? CharUtil.compare(element, other.element) : CharUtil.compare(group, other.group);
	}

	@Override
	public int hashCode()
	{
		// keyword must be non-null here. Tags that are equal share group, element and keyword, and
		// therefore share a hash.
		return packedKey() | keyword.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof DicomTag))
		{
			return false;
		}
		DicomTag other = (DicomTag)obj;
		return group == other.group
			&& element == other.element
			&& TypeHelper.areEqual(keyword, other.keyword)
			&& TypeHelper.areEqual(vr, other.vr);
	}

	@Override
	public int compareTo(Object other)
	{
		// Throws ClassCastException for a non-DicomTag argument.
		return compareWith((DicomTag)other);
	}
}
