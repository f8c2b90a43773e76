package com.belvovio.search.internal.c.g.md.core;

import java.util.Date;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.at;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 	A package with standard PDF properties.  
*/
public class PdfPackage extends DocumentPackage
{
	/**
	 * Package-private, so only code in this package creates it. The keys used below must match the
	 * descriptor names in createDescriptorList.
	 */
	PdfPackage()
	{
		super(MetadataType.Pdf, at.dAO());
	}
	
	/**
	 	Name of the person who created the document.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Name of the person who created the document.  
	*/
	public final String getAuthor()
	{
		// Each getter reads the value stored under the lowercase key of its descriptor. Renaming a
		// key here without renaming the descriptor breaks the lookup.
		return getValue2("author").toClass(String.class);
	}
	/**
	 	Name of the person who created the document.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Name of the person who created the document.  
	*/
	public final void setAuthor(String value)
	{
		setValue("author", value);
	}
	
	/**
	 	Date and time the document was created.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Date and time the document was created.  
	*/
	public final Date getCreatedDate()
	{
		// Stored as DateTime in the descriptor list, so the value is read back as a Date.
		return getValue2("creationdate").toClass(Date.class);
	}
	/**
	 	Date and time the document was created.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Date and time the document was created.  
	*/
	public final void setCreatedDate(Date value)
	{
		setValue("creationdate", value);
	}
	
	/**
	 	Name of the application that created the document.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Name of the application that created the document.  
	*/
	public final String getCreator()
	{
		// Creator has no setter because its descriptor is Read only and carries the read-only tag.
		return getValue2("creator").toClass(String.class);
	}
	
	/**
	 	Keywords to be used by search engines.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Keywords to be used by search engines.  
	*/
	public final String getKeywords()
	{
		return getValue2("keywords").toClass(String.class);
	}
	/**
	 	Keywords to be used by search engines.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Keywords to be used by search engines.  
	*/
	public final void setKeywords(String value)
	{
		setValue("keywords", value);
	}
	
	/**
	 	Date and time the document was last modified.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Date and time the document was last modified.  
	*/
	public final Date getModifiedDate()
	{
		return getValue2("moddate").toClass(Date.class);
	}
	/**
	 	Date and time the document was last modified.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Date and time the document was last modified.  
	*/
	public final void setModifiedDate(Date value)
	{
		setValue("moddate", value);
	}
	
	/**
	 	Name of the application that generated PDF document.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Name of the application that generated PDF document.  
	*/
	public final String getProducer()
	{
		// Like creator, producer is read-only and has no setter. Both map to the same software
		// tag.
		return getValue2("producer").toClass(String.class);
	}
	
	/**
	 	Document subject.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Document subject.  
	*/
	public final String getSubject()
	{
		return getValue2("subject").toClass(String.class);
	}
	/**
	 	Document subject.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Document subject.  
	*/
	public final void setSubject(String value)
	{
		setValue("subject", value);
	}
	
	/**
	 	Document title.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Document title.  
	*/
	public final String getTitle()
	{
		return getValue2("title").toClass(String.class);
	}
	/**
	 	Document title.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Document title.  
	*/
	public final void setTitle(String value)
	{
		setValue("title", value);
	}
	
	/**
	 	Merely a boolean flag indicating whether the document has been modified to include trapping information.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@return Merely a boolean flag indicating whether the document has been modified to include trapping information.  
	*/
	public final Boolean getTrappedFlag()
	{
		// Read with toInstance into a Boolean rather than toClass, matching the Boolean descriptor
		// type.
		return getValue2("trapped").toInstance(Boolean.class);
	}
	/**
	 	Merely a boolean flag indicating whether the document has been modified to include trapping information.  
	 	<related type="Occurrence">
		For Pdf file type. 
		</related>
		
		@param value Merely a boolean flag indicating whether the document has been modified to include trapping information.  
	*/
	public final void setTrappedFlag(Boolean value)
	{
		setValue("trapped", value);
	}
	
	/**
	 	Sets new value for custom property.  
		
		@param propertyName Property name.  
		@param value Property value.  
	*/
	public final void set(String propertyName, String value)
	{
		trySetValue(propertyName, value);
	}
	
	/**
	 * Each descriptor gives a name, a value type, an access level and its tags. Every entry is
	 * tagged as built-in, and read-only entries also carry the read-only tag.
	 */
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		// An anonymous subclass filled in its instance initializer, so each call builds a new
		// list.
		return new n<PropertyDescriptor>()
		{
			{
				add(new PropertyDescriptor("author", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getCreator(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("creationdate", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getCreationDate(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("creator", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTool().getSoftware(), DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
				add(new PropertyDescriptor("keywords", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getKeywords(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("moddate", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getModificationDate(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("producer", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTool().getSoftware(), DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
				add(new PropertyDescriptor("subject", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getSubject(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("title", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle(), DublinCoreTags.getDocument().getBuiltIn()));
				// Trapped has only the built-in tag. No Dublin Core category tag applies to it.
				add(new PropertyDescriptor("trapped", MetadataPropertyType.Boolean, PropertyAccessLevels.Full, DublinCoreTags.getDocument().getBuiltIn()));
			}
		};
	}
}
