/*
 * Exposes the inspected items of a PDF document (annotations, attachments, bookmarks, form fields
 * and digital signatures) as five metadata-array properties and keeps a PdfInspectionBuilder
 * informed when they are removed. Each clear method removes one property by name through
 * removeProperties. After the base removal, removeProperties checks every getter and calls
 * inspector.removeItems with a category byte for each one that reads null. The descriptor list
 * marks all five properties as removable only, and sanitize removes nothing.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.search.PropertyNameSpecification;
import com.belvovio.search.internal.c.g.md.search.PropertySpecification;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

public final class PdfInspectionPackage extends CustomPackage
{
	/**
	 * Supplied at construction and called from removeProperties, so it must be non-null before any
	 * removal or clear call.
	 */
	private final PdfInspectionBuilder inspector;

	PdfInspectionPackage(PdfInspectionBuilder documentInspector)
	{
		super(MetadataType.Pdf);

		inspector = documentInspector;
	}

	/**
	 Gets the annotations.
	 
	 @return Returns the annotations.
	*/
	public final PdfAnnotation[] getAnnotations()
	{
		return getPropertyValue("InspectionAnnotations").toArray(PdfAnnotation.class);
	}

	final void setAnnotations(PdfAnnotation[] value)
	{
		setValue("InspectionAnnotations", value);
	}

	/**
	 Gets the attachments.
	 
	 @return Returns the attachments.
	*/
	public final PdfAttachment[] getAttachments()
	{
		return getPropertyValue("InspectionAttachments").toArray(PdfAttachment.class);
	}

	final void setAttachments(PdfAttachment[] value)
	{
		setValue("InspectionAttachments", value);
	}

	/**
	 Gets the bookmarks.
	 
	 @return Returns the bookmarks.
	*/
	public final PdfBookmark[] getBookmarks()
	{
		return getPropertyValue("InspectionBookmarks").toArray(PdfBookmark.class);
	}

	final void setBookmarks(PdfBookmark[] value)
	{
		setValue("InspectionBookmarks", value);
	}

	/**
	 Gets the form fields.
	 
	 @return Returns the form fields.
	*/
	public final PdfFormField[] getFields()
	{
		return getPropertyValue("InspectionFields").toArray(PdfFormField.class);
	}

	final void setFields(PdfFormField[] value)
	{
		setValue("InspectionFields", value);
	}

	/**
	 Gets the digital signatures.
	 
	 @return Returns the digital signatures.
	*/
	public final DigitalSignature[] getDigitalSignatures()
	{
		return getPropertyValue("InspectionDigitalSignatures").toArray(DigitalSignature.class);
	}

	final void setDigitalSignatures(DigitalSignature[] value)
	{
		setValue("InspectionDigitalSignatures", value);
	}


	@Override
	public int removeProperties(PropertySpecification specification)
	{
		// The base removal runs first so that the null checks below see the properties after
		// removal; its count is returned unchanged.
		int result = super.removeProperties(specification);

		// Tell the inspector which item categories were removed
		if (getAnnotations() == null)
		{
			// The category bytes follow the getter order: annotations 1, attachments 2, bookmarks
			// 3, fields 4, signatures 5. All five are checked on every call, so a category that
			// was already null before the call is reported again.
			inspector.removeItems((byte)1);
		}
		if (getAttachments() == null)
		{
			inspector.removeItems((byte)2);
		}
		if (getBookmarks() == null)
		{
			inspector.removeItems((byte)3);
		}
		if (getFields() == null)
		{
			inspector.removeItems((byte)4);
		}
		if (getDigitalSignatures() == null)
		{
			inspector.removeItems((byte)5);
		}

		return result;
	}

	@Override
	public int sanitize()
	{
		// Returns 0 without touching any property; items are dropped only through removeProperties
		// and the clear methods.
		return 0;
	}


	public final void clearAnnotations()
	{
		// For example, if getAnnotations() reads null after this removal, removeProperties sends
		// byte 1 to the inspector.
		removeProperties(new PropertyNameSpecification("InspectionAnnotations"));
	}

	public final void clearAttachments()
	{
		removeProperties(new PropertyNameSpecification("InspectionAttachments"));
	}

	public final void clearBookmarks()
	{
		removeProperties(new PropertyNameSpecification("InspectionBookmarks"));
	}

	public final void clearFields()
	{
		removeProperties(new PropertyNameSpecification("InspectionFields"));
	}

	public final void clearDigitalSignatures()
	{
		removeProperties(new PropertyNameSpecification("InspectionDigitalSignatures"));
	}


	@Override
	PropertyList<PropertyDescriptor> createDescriptorList()
	{
		// The anonymous subclass fills the list in its instance initializer. Bookmarks, fields and
		// signatures also carry a DublinCoreTags tag, while annotations and attachments carry
		// none.
		PropertyArrayList<PropertyDescriptor> result = new PropertyArrayList<PropertyDescriptor>()
		{
			{
				add(new PropertyDescriptor("InspectionAnnotations", MetadataPropertyType.MetadataArray,
				PropertyAccessLevels.Remove));
				add(new PropertyDescriptor("InspectionAttachments", MetadataPropertyType.MetadataArray,
				PropertyAccessLevels.Remove));
				add(new PropertyDescriptor("InspectionBookmarks", MetadataPropertyType.MetadataArray,
				PropertyAccessLevels.Remove, DublinCoreTags.getBookmarkTags().getBookmark()));
				add(new PropertyDescriptor("InspectionFields", MetadataPropertyType.MetadataArray,
				PropertyAccessLevels.Remove, DublinCoreTags.getFieldTags().getField()));
				add(new PropertyDescriptor("InspectionDigitalSignatures", MetadataPropertyType.MetadataArray,
				PropertyAccessLevels.Remove, DublinCoreTags.getSignatureTags().getDigitalSignature()));
			}
		};

		return result;
	}
}
