package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.KeyComparers;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

import java.util.Date;

/** 
 Main WordProcessing class. Contains main properties extracted from document.
 This properties can have two types of access.<br/>
 - Full acess. These properties can be changed in document;<br/>
 - Read acess. These properties can only be read.
 
*/
public class WordProcessingPackage extends DocumentPackage
{
    /** 
     Creates instance of WordProcessingPackage.
    */
    WordProcessingPackage()
    {
        // Properties are keyed with the default key comparer, and every key string used below is
        // matched through it.
        super(MetadataType.WordProcessing, KeyComparers.getDefault());
    }

    /** 
     Specifies the person who created the document.
     
     @return The person who created the document.
    */
    public final String getAuthor()
    {
        return getValue2("Author").<String>toClass(String.class);

    }

    /** 
     Sets the person who created the document.
     
     @param value The person who created the document.
    */
    public final void setAuthor(String value)
    {
        setValue("Author", value);
    }

    /** 
     Specifies the total bytes in document.
     
     @return The total bytes in document.
    */
    public final Integer getBytesInDocument()
    {
        // There is no typed setter, although the descriptor marks Bytes as Full. The only write
        // path shown is the name-based set overloads.
        return getValue2("Bytes").<Integer>toNullable(Integer.class);
    }

    /** 
     Specifies the category of the document.
     
     @return The category of the document.
    */
    public final String getCategory()
    {
        return getValue2("Category").<String>toClass(String.class);
    }

    /** 
     Sets the category of the document.
     
     @param value The category of the document.
    */
    public final void setCategory(String value)
    {
        setValue("Category", value);
    }

    /** 
     Specifies a comment describing the content of the document.
     
     @return The comment describing the content of the document.
    */
    public final String getComments()
    {
        return getValue2("Comments").<String>toClass(String.class);
    }

    /** 
     Sets a comment describing the content of the document.
     
     @param value The comment describing the content of the document.
    */
    public final void setComments(String value)
    {
        setValue("Comments", value);
    }

    /** 
     Specifies the company associated with the document.
     
     @return The company associated with the document.
    */
    public final String getCompany()
    {
        return getValue2("Company").<String>toClass(String.class);
    }

    /** 
     Sets the company associated with the document.
     
     @param value The company associated with the document.
    */
    public final void setCompany(String value)
    {
        setValue("Company", value);
    }

    /** 
     Specifies the status of this document.
     
     @return The status of this document.
    */
    public final String getContentStatus()
    {
        return getValue2("ContentStatus").<String>toClass(String.class);
    }

    /** 
     Sets the status of this document.
     
     @param value The status of this document.
    */
    public final void setContentStatus(String value)
    {
        setValue("ContentStatus", value);
    }

    /** 
     Specifies the type of the content of the document.
     
     @return The type of the content of the document.
    */
    public final String getContentType()
    {
        return getValue2("ContentType").<String>toClass(String.class);
    }

    /** 
     Sets the type of the content of the document.
     
     @param value The type of the content of the document.
    */
    public final void setContentType(String value)
    {
        setValue("ContentType", value);
    }

    /** 
     Specifies the date/time that this document was first created.
     
     @return Created date of document.
    */
    public final Date getCreatedTime()
    {
        // The key is "CreateTime", not "CreatedTime". It must stay equal to the descriptor name,
        // or the getter reads nothing.
        return getValue2("CreateTime").<Date>toClass(Date.class);
    }

    /** 
     Sets the date/time that this document was first created.
     
     @param value Created date of document.
    */
    public final void setCreatedTime(Date value)
    {
        setValue("CreateTime", value);
    }

    /** 
     Specifies the base to be used resolving any relative hyperlinks for this document.
     
     @return  The base to be used resolving any relative hyperlinks.
    */
    public final String getHyperlinkBase()
    {
        return getValue2("HyperlinkBase").<String>toClass(String.class);
    }

    /** 
     Sets the base to be used resolving any relative hyperlinks for this document.
     
     @param value The base to be used resolving any relative hyperlinks.
    */
    public final void setHyperlinkBase(String value)
    {
        setValue("HyperlinkBase", value);
    }

    /** 
     Specifies keywords describing the content of the document.
     
     @return The keywords describing the content of the document.
    */
    public final String getKeywords()
    {
        return getValue2("Keywords").<String>toClass(String.class);
    }

    /** 
     Sets keywords describing the content of the document.
     
     @param value The keywords describing the content of the document.
    */
    public final void setKeywords(String value)
    {
        setValue("Keywords", value);
    }

    /** 
     Specifies the subject of the document.
     
     @return The subject of the document.
    */
    public final String getSubject()
    {
        return getValue2("Subject").<String>toClass(String.class);
    }

    /** 
     Sets the subject of the document.
     
     @param value The subject of the document.
    */
    public final void setSubject(String value)
    {
        setValue("Subject", value);
    }

    /** 
     Specifies template of the document.
     
     @return Template of the document.
    */
    public final String getTemplate()
    {
        return getValue2("Template").<String>toClass(String.class);
    }

    /** 
     Sets template of the document.
     
     @param value Template of the document.
    */
    public final void setTemplate(String value)
    {
        setValue("Template", value);
    }

    /** 
     Specifies the date/time that the document was last printed.
     
     @return Print date.
    */
    public final Date getLastPrintedDate()
    {
        // The key is "LastPrinted", which differs from the accessor name. It must match its
        // descriptor.
        return getValue2("LastPrinted").<Date>toClass(Date.class);
    }

    /** 
     Sets the date/time that the document was last printed.
     
     @param value Print date.
    */
    public final void setLastPrintedDate(Date value)
    {
        setValue("LastPrinted", value);
    }

    /** 
     Specifies the person who last made modifications to this document.
     
     @return The person who last made modifications to this document.
    */
    public final String getLastSavedBy()
    {
        return getValue2("LastSavedBy").<String>toClass(String.class);
    }

    /** 
     Sets the person who last made modifications to this document.
     
     @param value The person who last made modifications to this document.
    */
    public final void setLastSavedBy(String value)
    {
        setValue("LastSavedBy", value);
    }

    /** 
     Specifies the date/time that the document was last saved.
     
     @return Save date.
    */
    public final Date getLastSavedTime()
    {
        return getValue2("LastSavedTime").<Date>toClass(Date.class);
    }

    /** 
     Sets the date/time that the document was last saved.
     
     @param value Save date.
    */
    public final void setLastSavedTime(Date value)
    {
        setValue("LastSavedTime", value);
    }

    /** 
     Specifies the manager associated with the document.
     
     @return The manager associated with the document.
    */
    public final String getManager()
    {
        return getValue2("Manager").<String>toClass(String.class);
    }

    /** 
     Sets the manager associated with the document.
     
     @param value The manager associated with the document.
    */
    public final void setManager(String value)
    {
        setValue("Manager", value);
    }

    /** 
     Gets the name of the creating application.
     
     @return The name of the creating application.
    */
    public final String getNameOfApplication()
    {
        // There is no typed setter, although the descriptor gives Full access. Writes have to go
        // through set(String, String).
        return getValue2("NameOfApplication").<String>toClass(String.class);
    }

    /** 
     Specifies the current revision number of the document.
     
     @return The current revision number of the document.
    */
    public final Integer getRevisionNumber()
    {
        return getValue2("RevisionNumber").<Integer>toNullable(Integer.class);
    }

    /** 
     Sets the current revision number of the document.
     
     @param value The current revision number of the document.
    */
    public final void setRevisionNumber(Integer value)
    {
        setValue("RevisionNumber", value);
    }

    /** 
     Gets the application version the document was last saved in.
     
     @return The application version the document was last saved in.
    */
    public final Integer getVersion()
    {
        // This is read-only in this class, though its descriptor gives Full access. Any write goes
        // through set(String, int).
        return getValue2("Version").<Integer>toNullable(Integer.class);
    }

    /**
     * This is an Integer and reads null when the property is absent. Its descriptor carries the
     * editing-time tag.
     */
    public final Integer getTotalEditingTime()
    {
        return getValue2("TotalEditingTime").<Integer>toNullable(Integer.class);
    }

    /** 
     Sets the total editing time of a document.
     
     @param value The total editing time of a document.
    */
    public final void setTotalEditingTime(Integer value)
    {
        setValue("TotalEditingTime", value);
    }

    /** 
     Specifies the title of the document.
     
     @return The title of the document.
    */
    public final String getTitle()
    {
        return getValue2("Title").<String>toClass(String.class);
    }

    /** 
     Sets the title of the document.
     
     @param value The title of the document.
    */
    public final void setTitle(String value)
    {
        setValue("Title", value);
    }

    /** 
     Specifies whether hyperlink fields in this document all updated.
     
     @return Determines whether the links of the document are updated
    */
    public final Boolean getLinksUpToDate()
    {
        return getValue2("LinksUpToDate").<Boolean>toNullable(Boolean.class);
    }

    /** 
     Sets whether hyperlink fields in this document all updated.
     
     @param value Determines whether the links of the document are updated
    */
    public final void setLinksUpToDate(Boolean value)
    {
        setValue("LinksUpToDate", value);
    }

    /**
     * TitlesOfParts has Read access and the read-only tag, so it has no setter of any kind.
     */
    public final String[] getTitlesOfParts()
    {
        return getValue2("TitlesOfParts").<String>toArray(String.class);
    }

    /**
     * These overloads write any property by name through trySetValue. They are the only way to set
     * properties with no typed accessor, such as Words, Pages, Lines or Characters.
     */
    public final void set(String name, String stringValue)
    {
        trySetValue(name, stringValue);
    }

    public final void set(String name, boolean boolValue)
    {
        trySetValue(name, boolValue);
    }

    public final void set(String name, Date dateTimeValue)
    {
        trySetValue(name, dateTimeValue);
    }

    /**
     * A primitive int is boxed here. Integer properties such as RevisionNumber can also be set by
     * name.
     */
    public final void set(String name, int intValue)
    {
        trySetValue(name, intValue);
    }

    public final void set(String name, double doubleValue)
    {
        trySetValue(name, doubleValue);
    }

    /**
     * Every accessor key above must appear here with a matching name, and its type must fit the
     * value passed. Entries without accessors are reachable only by name.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
        // Double-brace initialisation creates an anonymous list subclass. The entries are kept in
        // the order they are added.
        return new PropertyArrayList<PropertyDescriptor>()
        {{
            add(new PropertyDescriptor("Author", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getCreator(), DublinCoreTags.getDocument().getBuiltIn()));
            // Bytes shares the size, statistic and built-in tags with Words, Pages, Characters,
            // CharactersWithSpaces, Lines and Paragraphs. A search by any of these tags returns
            // all seven.
            add(new PropertyDescriptor("Bytes", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Category", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Comments", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getComment(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Company", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getCorporate().getCompany(), DublinCoreTags.getDocument().getBuiltIn()));
            // ContentStatus carries both the status and the category tags. It is therefore found
            // alongside Category and ContentType when searching by category.
            add(new PropertyDescriptor("ContentStatus", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getStatus(), DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("ContentType", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("CreateTime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getCreated(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("HyperlinkBase", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getHyperlinkBase(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Keywords", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getKeywords(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Subject", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getSubject(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Template", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTemplates().getTemplate(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("LastPrinted", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getPrinted(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("LastSavedBy", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getEditor(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("LastSavedTime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getModified(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Manager", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getManager(), DublinCoreTags.getCorporate().getManager(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("NameOfApplication", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getApplication().getApplicationName(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("RevisionNumber", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getContent().getVersion(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Version", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getApplication().getApplicationVersion(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("TotalEditingTime", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTime().getEditingTime(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Title", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle(), DublinCoreTags.getDocument().getBuiltIn()));
            // LinksUpToDate uses the same content status tag as ContentStatus, so a status tag
            // query matches both.
            add(new PropertyDescriptor("LinksUpToDate", MetadataPropertyType.Boolean, PropertyAccessLevels.Full, DublinCoreTags.getContent().getStatus(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("TitlesOfParts", MetadataPropertyType.StringArray, PropertyAccessLevels.Read, DublinCoreTags.getContent().getPartTitles(), DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
            add(new PropertyDescriptor("Words", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Pages", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Characters", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("CharactersWithSpaces", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            // HeadingPairs and Security use the short constructor, with no type or access level
            // given. They are tagged built-in and read-only.
            add(new PropertyDescriptor("HeadingPairs", DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
            add(new PropertyDescriptor("Lines", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Paragraphs", MetadataPropertyType.Integer, PropertyAccessLevels.Full, DublinCoreTags.getTechnical().getSize(), DublinCoreTags.getDocument().getStatistic(), DublinCoreTags.getDocument().getBuiltIn()));
            add(new PropertyDescriptor("Security", DublinCoreTags.getDocument().getBuiltIn(), DublinCoreTags.getDocument().getReadOnly()));
        }};
    }
}
