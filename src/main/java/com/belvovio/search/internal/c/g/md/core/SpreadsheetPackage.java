/*
 * Holds a spreadsheet's built-in document properties as named entries in the inherited property
 * store, with typed getters and setters that each read or write one key string. The constructor
 * passes the spreadsheet metadata type and a value from a helper to DocumentPackage, then installs
 * a new SpreadsheetContentTypePackage as a nested property. createDescriptorList declares each
 * known key with its value type, access level and tags, and every key the typed accessors use must
 * match one of those names. The untyped set overloads send arbitrary keys through trySetValue.
 * Change tracking and change detection cover the nested content-type package as well as this one.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;
import java.util.Date;

/// Contains spreadsheet properties.
public class SpreadsheetPackage extends DocumentPackage
{
	/**
	 * Package-private, so only code in this package can build the object; the second argument to
	 * super comes from a helper whose code is outside this class.
	 */
	SpreadsheetPackage()
	{
		super(MetadataType.Spreadsheet, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.at.dAO());
		// The nested package is installed here because beginChangeTracking and hasChanges call
		// methods on getContentTypeProperties(), so a value must already be stored under that key
		// before either runs.
		this.setContentTypeProperties(new SpreadsheetContentTypePackage());
	}
	
	/** 
	 Language
	*/
	public final String getLanguage()
	{
		// Each getter reads the stored value by key and converts it with toClass; the key must be
		// spelled exactly as its descriptor below, here "Language".
		return getPropertyValue("Language").toClass(String.class);
	}
	public final void setLanguage(String value)
	{
		setValue("Language", value);
	}
	
	/** 
	 Author
	*/
	public final String getAuthor()
	{
		return getPropertyValue("Author").toClass(String.class);
	}
	public final void setAuthor(String value)
	{
		setValue("Author", value);
	}
	
	/** 
	 Category
	*/
	public final String getCategory()
	{
		return getPropertyValue("Category").toClass(String.class);
	}
	public final void setCategory(String value)
	{
		setValue("Category", value);
	}
	
	/** 
	 Comments
	*/
	public final String getComments()
	{
		return getPropertyValue("Comments").toClass(String.class);
	}
	public final void setComments(String value)
	{
		setValue("Comments", value);
	}
	
	/** 
	 Company
	*/
	public final String getCompany()
	{
		return getPropertyValue("Company").toClass(String.class);
	}
	public final void setCompany(String value)
	{
		setValue("Company", value);
	}
	
	/** 
	 Content status
	*/
	public final String getContentStatus()
	{
		return getPropertyValue("ContentStatus").toClass(String.class);
	}
	public final void setContentStatus(String value)
	{
		setValue("ContentStatus", value);
	}
	
	/** 
	 Content type
	*/
	public final String getContentType()
	{
		return getPropertyValue("ContentType").toClass(String.class);
	}
	public final void setContentType(String value)
	{
		setValue("ContentType", value);
	}
	
	/** 
	 Date and time when the document was created
	*/
	public final java.util.Date getCreatedTime()
	{
		// The key is "CreateTime", not "CreatedTime" as the accessor name suggests; it matches the
		// DateTime descriptor, and renaming only one side would detach the accessor from it.
		return getPropertyValue("CreateTime").toClass(Date.class);
	}
	public final void setCreatedTime(java.util.Date value)
	{
		setValue("CreateTime", value);
	}
	
	/** 
	 Total editing time
	*/
	public final Double getTotalEditingTime()
	{
		// Boxed Double, so the getter can return null for an absent value; the descriptor declares
		// this key as MetadataPropertyType.Double.
		return getPropertyValue("TotalEditingTime").toClass(Double.class);
	}
	public final void setTotalEditingTime(Double value)
	{
		setValue("TotalEditingTime", value);
	}
	
	/** 
	 Contains the base for relative URLs stored in the document
	*/
	public final String getHyperlinkBase()
	{
		return getPropertyValue("HyperlinkBase").toClass(String.class);
	}
	public final void setHyperlinkBase(String value)
	{
		setValue("HyperlinkBase", value);
	}
	
	/** 
	 Keywords
	*/
	public final String getKeywords()
	{
		return getPropertyValue("Keywords").toClass(String.class);
	}
	public final void setKeywords(String value)
	{
		setValue("Keywords", value);
	}
	
	/** 
	 Date and time when the document was last saved
	*/
	public final java.util.Date getLastSavedTime()
	{
		return getPropertyValue("LastSavedTime").toClass(Date.class);
	}
	public final void setLastSavedTime(java.util.Date value)
	{
		setValue("LastSavedTime", value);
	}
	
	/** 
	 Date and time when the document was printed for the last time
	*/
	public final java.util.Date getLastPrintedDate()
	{
		// The accessor name ends in Date, but the key is "LastPrinted", matching its DateTime
		// descriptor.
		return getPropertyValue("LastPrinted").toClass(Date.class);
	}
	public final void setLastPrintedDate(java.util.Date value)
	{
		setValue("LastPrinted", value);
	}
	
	/** 
	 Name of the last person who saved the document
	*/
	public final String getLastSavedBy()
	{
		return getPropertyValue("LastSavedBy").toClass(String.class);
	}
	public final void setLastSavedBy(String value)
	{
		setValue("LastSavedBy", value);
	}
	
	/** 
	 Document manager
	*/
	public final String getManager()
	{
		return getPropertyValue("Manager").toClass(String.class);
	}
	public final void setManager(String value)
	{
		setValue("Manager", value);
	}
	
	/** 
	 The name of the application that created the document
	*/
	public final String getNameOfApplication()
	{
		return getPropertyValue("NameOfApplication").toClass(String.class);
	}
	public final void setNameOfApplication(String value)
	{
		setValue("NameOfApplication", value);
	}
	
	/** 
	 Revision
	*/
	public final String getRevision()
	{
		// Unlike the other getters, this converts with toString() rather than
		// toClass(String.class); it reads the "RevisionNumber" key, which is declared as a String.
		return getPropertyValue("RevisionNumber").toString();
	}
	public final void setRevision(String value)
	{
		setValue("RevisionNumber", value);
	}
	
	/** 
	 Subject
	*/
	public final String getSubject()
	{
		return getPropertyValue("Subject").toClass(String.class);
	}
	public final void setSubject(String value)
	{
		setValue("Subject", value);
	}
	
	/** 
	 Template
	*/
	public final String getTemplate()
	{
		return getPropertyValue("Template").toClass(String.class);
	}
	public final void setTemplate(String value)
	{
		setValue("Template", value);
	}
	
	/** 
	 Title
	*/
	public final String getTitle()
	{
		return getPropertyValue("Title").toClass(String.class);
	}
	public final void setTitle(String value)
	{
		setValue("Title", value);
	}
	
	/** 
	 Version
	*/
	public final String getVersion()
	{
		return getPropertyValue("Version").toClass(String.class);
	}
	public final void setVersion(String value)
	{
		setValue("Version", value);
	}
	
	/** 
	 Gets content type specific properties.
	*/
	public final SpreadsheetContentTypePackage getContentTypeProperties()
	{
		// Returns the nested package that the constructor stored; its descriptor gives it Read
		// access and the ReadOnly tag.
		return getPropertyValue("ContentTypeProperties").toClass(SpreadsheetContentTypePackage.class);
	}
	/**
	 * Package-private; in this class only the constructor calls it, so outside this package the
	 * nested package cannot be swapped through this setter.
	 */
	final void setContentTypeProperties(SpreadsheetContentTypePackage value)
	{
		setValue("ContentTypeProperties", value);
	}
	
	/** 
	 Sets the value of a property that is not defined in this metadata package.
	 
	 @param propertyName Property name.
	 @param value Property value.
	*/
	public final void set(String propertyName, String value)
	{
		// The untyped overloads go through trySetValue rather than the setValue used by the typed
		// setters, so keys outside the descriptor list are passed along to the base class.
		trySetValue(propertyName, value);
	}
	
	/** 
	 Sets the value of a property that is not defined in this metadata package.
	 
	 @param propertyName Property name.
	 @param value Property value.
	*/
	public final void set(String propertyName, boolean value)
	{
		trySetValue(propertyName, value);
	}
	
	/** 
	 Sets the value of a property that is not defined in this metadata package.
	 
	 @param propertyName Property name.
	 @param value Property value.
	*/
	public final void set(String propertyName, java.util.Date value)
	{
		trySetValue(propertyName, value);
	}
	
	/** 
	 Sets the value of a property that is not defined in this metadata package.
	 
	 @param propertyName Property name.
	 @param value Property value.
	*/
	public final void set(String propertyName, int value)
	{
		// Java overload resolution selects this overload for an int argument, so set("Pages", 3)
		// stores an int; a long such as 3L has no matching overload and widens to the double
		// overload below.
		trySetValue(propertyName, value);
	}
	
	/** 
	 Sets the value of a property that is not defined in this metadata package.
	 
	 @param propertyName Property name.
	 @param value Property value.
	*/
	public final void set(String propertyName, double value)
	{
		// Also receives float and long arguments through widening, for example set("Ratio", 2.5f)
		// stores 2.5 as a double.
		trySetValue(propertyName, value);
	}
	
	/** 
	 Starts change tracking, including the content type properties.
	*/
	@Override
	void beginChangeTracking()
	{
		// The nested package starts tracking first and this package second, so both begin from
		// their current values and later edits in either count as changes.
		getContentTypeProperties().beginChangeTracking();
		super.beginChangeTracking();
	}
	
	/** 
	 Determines whether property values have been modified.
	*/
	@Override
	boolean hasChanges()
	{
		// The || short-circuits, so when the nested package reports changes the base check is not
		// evaluated; the result is true if either part was modified.
		return getContentTypeProperties().hasChanges() || super.hasChanges();
	}
	
	@Override
	com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList()
	{
		// An anonymous subclass of the list type with an instance initializer, so every add below
		// runs once when the list is created, in the order written.
		return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>()
				{ 
			{
				// Arguments are the key, value type and access level, followed by one or more
				// tags; all descriptors in this list carry
				// DublinCoreTags.getDocument().getBuiltIn().
				add(new PropertyDescriptor("Language", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getLanguage(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Author", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getCreator(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Category", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Comments", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getComment(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Company", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getCorporate().getCompany(), DublinCoreTags.getDocument().getBuiltIn()));
				// ContentStatus carries two content tags, status and category, before the built-in
				// tag, so it can be matched under either one.
				add(new PropertyDescriptor("ContentStatus", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getStatus(), DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("ContentType", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("CreateTime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getCreated(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("TotalEditingTime", MetadataPropertyType.Double, PropertyAccessLevels.Full, DublinCoreTags.getTime().getTotalEditingTime(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("HyperlinkBase", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getHyperlinkBase(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Keywords", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getKeywords(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("LastSavedTime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getModified(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("LastPrinted", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getPrinted(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("LastSavedBy", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getEditor(), DublinCoreTags.getDocument().getBuiltIn()));
				// Manager is tagged as both a person manager and a corporate manager.
				add(new PropertyDescriptor("Manager", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getManager(), DublinCoreTags.getCorporate().getManager(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("NameOfApplication", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTool().getSoftware(), DublinCoreTags.getDocument().getBuiltIn()));
				// RevisionNumber and DocVersion share the content version tag, while Version uses
				// the software version tag instead.
				add(new PropertyDescriptor("RevisionNumber", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getVersion(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Subject", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getSubject(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Template", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getOrigin().getTemplate(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Title", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Version", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTool().getSoftwareVersion(), DublinCoreTags.getDocument().getBuiltIn()));
				// From here on, the keys have descriptors but no typed accessors in this class;
				// they can still be reached through getPropertyValue or the set overloads.
				add(new PropertyDescriptor("DocVersion", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getVersion(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("LinksUpToDate", MetadataPropertyType.Boolean, PropertyAccessLevels.Full, DublinCoreTags.getContent().getStatus(), DublinCoreTags.getDocument().getBuiltIn()));
				// ScaleCrop carries only the built-in tag and no content tag.
				add(new PropertyDescriptor("ScaleCrop", MetadataPropertyType.Boolean, PropertyAccessLevels.Full, DublinCoreTags.getDocument().getBuiltIn()));
				// The seven count keys, Bytes through Words, are all Integer and share the
				// statistic tag, so a query on that tag matches all of them together.
				add(new PropertyDescriptor("Bytes", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Characters", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("CharactersWithSpaces", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Lines", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Pages", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Paragraphs", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("Words", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getDocumentProperties().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
				// Security uses the shorter constructor without a value type or access level, and
				// it carries the ReadOnly tag.
				add(new PropertyDescriptor("Security", DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
				// Read access together with the ReadOnly tag marks the nested package as read-only
				// to callers; it is set only through the package-private setter.
				add(new PropertyDescriptor("ContentTypeProperties", MetadataPropertyType.Metadata, PropertyAccessLevels.Read, DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
				add(new PropertyDescriptor("SharedDoc", MetadataPropertyType.Boolean, PropertyAccessLevels.Full, DublinCoreTags.getContent().getShared(), DublinCoreTags.getDocument().getBuiltIn()));
				add(new PropertyDescriptor("HyperlinksChanged", MetadataPropertyType.Boolean, PropertyAccessLevels.Full, DublinCoreTags.getContent().getHyperlinksChanged(), DublinCoreTags.getDocument().getBuiltIn()));
			}
				};
	}

}
