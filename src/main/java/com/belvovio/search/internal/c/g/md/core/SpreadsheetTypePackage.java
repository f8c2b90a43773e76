/*
 * Describes a spreadsheet's file type. It adds the detected spreadsheet format to the base
 * file-format, MIME type and extension, storing the enum as its raw integer under one read-only
 * key.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import com.belvovio.search.internal.c.g.md.tagging.PropertyTag;

/// Contains spreadsheet file type information.
public class SpreadsheetTypePackage extends FileTypePackage
{
	SpreadsheetTypePackage(String mimeType, SpreadsheetFormat spreadsheetFormat, String extension)
	{
		super(FileFormat.Spreadsheet, mimeType, extension);
		setSpreadsheetFormat(spreadsheetFormat);
	}
	
	/** 
	 Gets a value with information indicating spreadsheet application that created the file.
	*/
	public final SpreadsheetFormat getSpreadsheetFormat()
	{
		// An absent value falls back to Unknown's raw value, which getByRawValue maps back to
		// SpreadsheetFormat.Unknown.
		return SpreadsheetFormat.getByRawValue(getPropertyValue("SpreadsheetFileFormat").toIntegerOrDefault(SpreadsheetFormat.Unknown.getRawValue()).intValue());
	}
	private void setSpreadsheetFormat(SpreadsheetFormat value)
	{
		setValue("SpreadsheetFileFormat", value.getRawValue());
	}
	
	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList()
	{
		PropertyDescriptor descriptor = new PropertyDescriptor("SpreadsheetFileFormat", MetadataPropertyType.Integer, PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(SpreadsheetFormat.class)), new PropertyTag[]{DublinCoreTags.getContent().getFileFormat()});
		// Appended to the base descriptors, so the inherited file-type keys stay declared
		// alongside this one.
		return ArrayUtil.append(super.createDescriptorList(), descriptor);
	}

}
