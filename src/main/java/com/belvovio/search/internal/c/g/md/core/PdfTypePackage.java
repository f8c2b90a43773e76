/*
 * Describes a PDF's file type: the base file-type package with format Pdf and MIME type
 * application/pdf, plus a PdfVersion property. The descriptor list is the base list with the
 * PdfVersion descriptor appended.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 	PDF file type package.  
*/
public class PdfTypePackage extends FileTypePackage
{
	PdfTypePackage(String version, String extension)
	{
		super(FileFormat.Pdf, "application/pdf", extension);
		setVersion(version);
	}
	
	/**
	 	PDF version.  
		
		@return PDF version.  
	*/
	public final String getVersion()
	{
		return getValue2("PdfVersion").toClass(String.class);
	}
	/**
	 * Private, so only the constructor sets the version.
	 */
	private void setVersion(String value)
	{
		setValue("PdfVersion", value);
	}
	
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		PropertyDescriptor descriptor = new PropertyDescriptor("PdfVersion", DublinCoreTags.getContent().getVersion());
		
		return DescriptorLists.append(super.createDescriptorList(), descriptor);
	}
}
