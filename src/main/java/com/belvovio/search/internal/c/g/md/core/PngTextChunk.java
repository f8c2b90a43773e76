/*
 * Holds one PNG text chunk as a custom package. The keyword is stored under "Keyword", and the
 * text is stored under a property named by the keyword itself, so getText and setText read the
 * keyword on every call. The descriptor list holds nine read-only String descriptors, each tagged
 * with a Dublin Core tag and named with standard PNG keyword spellings such as "Creation Time".
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 	PNG uncompressed text metadata chunk.  
*/
public class PngTextChunk extends CustomPackage
{
	PngTextChunk(String keyword)
	{
		super(MetadataType.Png);
		
		// Set before any text can be stored, because setText uses the keyword as its property
		// name.
		setKeyword(keyword);
	}
	
	/**
	 	Keyword.  
		
		@return Keyword.  
	*/
	public final String getKeyword()
	{
		return getValue2("Keyword").toClass(String.class);
	}
	private void setKeyword(String value)
	{
		setValue("Keyword", value);
	}
	
	/**
	 	Text (for <b>tEXt</b> type chunks).  
		
		@return Text (for <b>tEXt</b> type chunks).  
	*/
	public final String getText()
	{
		// For keyword "Title", the text is read from the property "Title", which is one of the
		// described names. A chunk whose keyword is "Keyword" shares a single property for keyword
		// and text.
		return getValue2(getKeyword()).toClass(String.class);
	}
	final void setText(String value)
	{
		setValue(getKeyword(), value);
	}
	
	@SuppressWarnings("serial")
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		// All nine descriptors are read-only Strings; a keyword outside this set still stores its
		// text, but under a name with no descriptor here.
		return new n<PropertyDescriptor>()
		{
			{
				add(new PropertyDescriptor("Title", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getTitle()));
				add(new PropertyDescriptor("Author", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getCreator()));
				add(new PropertyDescriptor("Description", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getDescription()));
				add(new PropertyDescriptor("Copyright", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getLegal().getCopyright()));
				add(new PropertyDescriptor("Creation Time", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTime().getCreationTime()));
				add(new PropertyDescriptor("Software", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTool().getSoftware()));
				add(new PropertyDescriptor("Disclaimer", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getLegal().getDisclaimer()));
				add(new PropertyDescriptor("Source", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTool().getSource()));
				add(new PropertyDescriptor("Comment", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getComment()));
			}
		};
	}
}
