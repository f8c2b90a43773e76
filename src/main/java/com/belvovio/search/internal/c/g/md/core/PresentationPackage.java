package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.at;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Provides API for reading and writing various metadata related to Microsoft PowerPoint format.
 */
public class PresentationPackage extends DocumentPackage {
    /**
     * Package-private constructor: instances come only from this package. The class is not final,
     * unlike the other packages shown.
     */
    PresentationPackage()
    {
        super(MetadataType.Presentation, at.dAO());
    }


    /**
     * Returns Application Template value
     */
    public final String getApplicationTemplate()
	{
		// Every key in this class must match a name in createDescriptorList exactly, including
		// lowercase spelling.
		return (String) getPropertyValue("applicationtemplate").toClass(String.class);	
	}

    /**
     * Sets Application Template value
     */
    public final void setApplicationTemplate(String value)
	{
		setValue("applicationtemplate", value);
	}


    /**
     * Returns information about the document/presentation Author
     */
    public final String getAuthor()
	{
		return (String) getPropertyValue("author").toClass(String.class);	
	}
    /**
     * Sets information about the document/presentation Author
     */
    public final void setAuthor(String value)
	{
		setValue("author", value);
	}


    /**
     * Returns a field for a user-defined categorization (e.g. Quarterly report, Presentation, etc)
     */
    public final String getCategory()
	{
		return (String) getPropertyValue("category").toClass(String.class);	
	}
    /**
     * Sets a field for a user-defined categorization (e.g. Quarterly report, Presentation, etc)
     */
    public final void setCategory(String value)
	{
		setValue("category", value);
	}


    
    /**
     * Returns description/abstract information.
     */
    public final String getComments()
	{
		return (String) getPropertyValue("comments").toClass(String.class);	
	}
    /**
     * Sets description/abstract information.
     */
    public final void setComments(String value)
	{
		setValue("comments", value);
	}


    /**
     * Returns company name this presentation is related to. 
     */
	public final String getCompany()
	{
		return (String) getPropertyValue("company").toClass(String.class);	
	}
    /**
     * Sets company name this presentation is related to. 
     */
    public final void setCompany(String value)
	{
		setValue("company", value);
	}


    /**
     * Returns presentation status (e.g. draft, final) 
     */
	public final String getContentStatus()
	{
		return (String) getPropertyValue("contentstatus").toClass(String.class);	
	}
    /**
     * Sets presentation status (e.g. draft, final) 
     */
    public final void setContentStatus(String value)
	{
		setValue("contentstatus", value);
	}


    /**
     * Returns presentation content (document/templates) type 
     */
	public final String getContentType()
	{
		return (String) getPropertyValue("contenttype").toClass(String.class);	
	}
    /**
     * Sets presentation content (document/templates) type 
     */
    public final void setContentType(String value)
	{
		setValue("contenttype", value);
	}


    /**
     * Returns the created time date and time of the document. 
     */
	public final java.util.Date getCreatedTime()
	{
		// The default argument is evaluated on every call, even when a value is stored.
		return (java.util.Date) getPropertyValue("createdtime").toValueOrDefault(v.C(v.hsB));	
	}
    /**
     * Sets the created time date and time of the document. 
     */
    public final void setCreatedTime(java.util.Date value)
	{
		setValue("createdtime", value);
	}


    /**
     * Returns keywords associated with the presentation, for use by metadata indexers. 
     */
	public final String getKeywords()
	{
		return (String) getPropertyValue("keywords").toClass(String.class);	
	}
    /**
     * Sets keywords associated with the presentation, for use by metadata indexers. 
     */
    public final void setKeywords(String value)
	{
		setValue("keywords", value);
	}


    /**
     * Returns the last printed date and time of the document. 
     */
	public final java.util.Date getLastPrintedDate()
	{
		return (java.util.Date) getPropertyValue("lastprinted").toValueOrDefault(v.C(v.hsB));	
	}
    /**
     * Sets the last printed date and time of the document. 
     */
    public final void setLastPrintedDate(java.util.Date value)
	{
		setValue("lastprinted", value);
	}


    /**
     * Returns the last saved time date and time of the document. 
     */
	public final java.util.Date getLastSavedTime()
	{
		// No setter exists. The descriptor for "lastsavedtime" carries the ReadOnly tag. The same
		// holds for nameofapplication, appversion and presentationformat.
		return (java.util.Date) getPropertyValue("lastsavedtime").toValueOrDefault(v.C(v.hsB));	
	}


    /**
     * Returns the saved by name of the document. 
     */
	public final String getLastSavedBy()
	{
		return (String) getPropertyValue("lastsavedby").toClass(String.class);	
	}
    /**
     * Sets the saved by name of the document. 
     */
    public final void setLastSavedBy(String value)
	{
		setValue("lastsavedby", value);
	}


    /**
     * Returns the manager details for a document. 
     */
	public final String getManager()
	{
		return (String) getPropertyValue("manager").toClass(String.class);	
	}
    /**
     * Sets the manager details for a document. 
     */
    public final void setManager(String value)
	{
		setValue("manager", value);
	}


    /**
     * Returns a name of application this document/change is created with.
     */
	public final String getNameOfApplication()
	{
		return (String) getPropertyValue("nameofapplication").toClass(String.class);	
	}

    /**
     * Returns the revision number of the document.
     */
	public final int getRevisionNumber()
	{
		// Returns unbox the Integer, so a null result would throw NullPointerException. The same
		// applies to the Boolean and Double getters below.
		return (Integer) getPropertyValue("revisionnumber").toValueOrDefault(0);	
	}
    /**
     * Sets the revision number of the document.
     */
    public final void setRevisionNumber(int value)
	{
		setValue("revisionnumber", value);
	}


    /**
     * Returns the subject of the document.
     */
	public final String getSubject()
	{
		return (String) getPropertyValue("subject").toClass(String.class);	
	}
    /**
     * Sets the subject of the document.
     */
    public final void setSubject(String value)
	{
		setValue("subject", value);
	}


    /**
     * Returns the title of document/presentation.
     */
	public final String getTitle()
	{
		return (String) getPropertyValue("title").toClass(String.class);	
	}
    /**
     * Sets the title of document/presentation.
     */
    public final void setTitle(String value)
	{
		setValue("title", value);
	}


    /**
     * Returns the version of the application the document was created with.
     */
	public final String getVersion()
	{
		return (String) getPropertyValue("appversion").toClass(String.class);	
	}


    /**
     * Returns a hyperlink base for the Presentation.
     * A hyperlink can be provided in relative URLs rather than their whole path.
     * This property points to a base of all those links.
     */
	public final String getHyperlinkBase()
	{
		return (String) getPropertyValue("hyperlinkbase").toClass(String.class);	
	}
    /**
     * Sets a hyperlink base for the Presentation.
     * A hyperlink can be provided in relative URLs rather than their whole path.
     * This property points to a base of all those links.
     */
    public final void setHyperlinkBase(String value)
	{
		setValue("hyperlinkbase", value);
	}


    /**
     * Returns the output format of the document.
     */
	public final String getPresentationFormat()
	{
		// Returned as a String, not as a PresentationFormat value.
		return (String) getPropertyValue("presentationformat").toClass(String.class);	
	}


    /**
     * Returns a value indicating whether the document is shared or not.
     */
	public final boolean getSharedDoc()
	{
		return (Boolean) getPropertyValue("shareddoc").toValueOrDefault(false);	
	}
    /**
     * Sets a value indicating whether the document is shared or not.
     */
    public final void setSharedDoc(boolean value)
	{
		setValue("shareddoc", value);
	}


    /**
     * Returns the total time spent editing this presentation.
     */
	public final double getTotalEditingTime()
	{
		// The literal must be 0.0, not 0. A 0 would box to Integer and fail the Double cast
		// whenever the default is returned. The descriptor type is TimeSpan, but the value crosses
		// this API as a double.
		return (Double) getPropertyValue("totaleditingtime").toValueOrDefault(0.0);	
	}
    /**
     * Sets the total time spent editing this presentation.
     */
    public final void setTotalEditingTime(double value)
	{
		setValue("totaleditingtime", value);
	}

    /**
     * Sets Microsoft PowerPoint specified property value (metadata tag with custom value).
     * @param propertyName Property name.
     * @param value Property value
     */
	public final void set(String propertyName, String value)
	{
		// These overloads store arbitrary names through setProperty. The overload is chosen by the
		// static argument type: set("x", 5) takes int, set("x", 5.0) takes double, and set("x",
		// 5L) also takes double, because long widens to double but not to int.
		setProperty(propertyName, value);
	}

    /**
     * Sets Microsoft PowerPoint specified property value (metadata tag with custom value).
     * @param propertyName Property name.
     * @param value Property value
     */
    public final void set(String propertyName, boolean value)
    {
        setProperty(propertyName, value);
    }

    /**
     * Sets Microsoft PowerPoint specified property value (metadata tag with custom value).
     * @param propertyName Property name.
     * @param value Property value
     */
    public final void set(String propertyName, java.util.Date value)
    {
        setProperty(propertyName, value);
    }

    /**
     * Sets Microsoft PowerPoint specified property value (metadata tag with custom value).
     * @param propertyName Property name.
     * @param value Property value
     */
    public final void set(String propertyName, int value)
    {
        setProperty(propertyName, value);
    }

    /**
     * Sets Microsoft PowerPoint specified property value (metadata tag with custom value).
     * @param propertyName Property name.
     * @param value Property value
     */
    public final void set(String propertyName, double value)
    {
        setProperty(propertyName, value);
    }

    // <PPT property name, MetadataPropertyType>
	@Override
	f<PropertyDescriptor> createDescriptorList()
	{
		return new n<PropertyDescriptor>() {{

            // Each writable entry gives name, value type, access level, then tags. The ReadOnly
            // entries use a shorter form with no type or access level.
            add(new PropertyDescriptor("applicationtemplate", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getSource().getTemplate(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("author", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getPerson().getCreator(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("category", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getType(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("comments", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getComment(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("company", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getCorporate().getCompany(),
					DublinCoreTags.getDocument().getBuiltIn()));
					
            // Tagged with content type as well as status. It is therefore one of four entries
            // sharing that tag, with category, contenttype and presentationformat.
            add(new PropertyDescriptor("contentstatus", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getStatus(),
					DublinCoreTags.getContent().getType(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("contenttype", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getType(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("createdtime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full,
					DublinCoreTags.getTime().getCreated(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("keywords", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getKeywords(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("lastprinted", MetadataPropertyType.DateTime, PropertyAccessLevels.Full,
					DublinCoreTags.getTime().getPrinted(),
					DublinCoreTags.getDocument().getBuiltIn()));

            // No setter in this class uses this name. The ReadOnly tag marks it.
            add(new PropertyDescriptor("lastsavedtime", DublinCoreTags.getTime().getModified(), DublinCoreTags.getDocument().getBuiltIn(),
					DublinCoreTags.getDocument().getReadOnly()));

            add(new PropertyDescriptor("lastsavedby", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getPerson().getEditor(),
					DublinCoreTags.getDocument().getBuiltIn()));

            // Carries both the person and the corporate manager tag.
            add(new PropertyDescriptor("manager", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getPerson().getManager(),
					DublinCoreTags.getCorporate().getManager(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("nameofapplication", DublinCoreTags.getTool().getName(), DublinCoreTags.getDocument().getBuiltIn(),
					DublinCoreTags.getDocument().getReadOnly()));

            add(new PropertyDescriptor("revisionnumber", MetadataPropertyType.Integer, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getRevision(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("subject", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getSubject(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("title", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getContent().getTitle(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("appversion", DublinCoreTags.getTool().getVersion(), DublinCoreTags.getDocument().getBuiltIn(),
					DublinCoreTags.getDocument().getReadOnly()));

            add(new PropertyDescriptor("hyperlinkbase", MetadataPropertyType.String, PropertyAccessLevels.Full,
					DublinCoreTags.getReference().getHyperlinkBase(),
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("presentationformat", DublinCoreTags.getContent().getType(), DublinCoreTags.getDocument().getBuiltIn(),
					DublinCoreTags.getDocument().getReadOnly()));

            // Has only the BuiltIn tag and no content or time tag.
            add(new PropertyDescriptor("shareddoc", MetadataPropertyType.Boolean, PropertyAccessLevels.Full,
					DublinCoreTags.getDocument().getBuiltIn()));

            add(new PropertyDescriptor("totaleditingtime", MetadataPropertyType.TimeSpan, PropertyAccessLevels.Full,
					DublinCoreTags.getTime().getTotalEditingTime(),
					DublinCoreTags.getDocument().getBuiltIn()));
			
		}};
	}

}
