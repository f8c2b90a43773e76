/*
 * Holds diagram document properties under string keys, with a typed getter for each key and a
 * public setter for most. Getters read through getValue2 and convert to String, byte[] or Date,
 * and setters store under the same literal key with setValue. createDescriptorList declares all
 * nineteen keys with value type, full access level and tags. The name-based set overloads write
 * any named property through trySetValue. Keys in accessors and descriptors must be spelt the
 * same, including "Desc" and "Hyperlinkbase", which differ from their method names.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 Diagram metadata.
*/
public class DiagramPackage extends DocumentPackage
{
    /**
     Diagram metadata.
    */
    DiagramPackage()
    {
        // Passes MetadataType.Diagram and the comparer from at.dAO(). CustomPackage's one-argument
        // constructor uses the same expression as its default key comparer.
        super(MetadataType.Diagram, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.at.dAO());
    }

    /**
     <inheritdoc />
    */
    public final String getAlternateNames()
    {
        // Converts the value stored under this key with toClass(String.class).
        return getValue2("AlternateNames").toClass(String.class);
    }
    /**
     * Public setter writing under the literal the getter reads.
     */
    public final void setAlternateNames(String value)
    {
        setValue("AlternateNames", value);
    }


    /**
     <inheritdoc />
    */
    public final String getBuildNumberCreated()
    {
        // Only a getter is declared for this key. Among the methods shown, only the name-based set
        // overloads below take an arbitrary key.
        return getValue2("BuildNumberCreated").toClass(String.class);
    }

    /**
     <inheritdoc />
    */
    public final String getBuildNumberEdited()
    {
        // Getter only, like BuildNumberCreated, and tagged with the same build-number tag.
        return getValue2("BuildNumberEdited").toClass(String.class);
    }

    /**
     <inheritdoc />
    */
    public final String getCategory()
    {
        return getValue2("Category").toClass(String.class);
    }
    public final void setCategory(String value)
    {
        setValue("Category", value);
    }


    /**
     <inheritdoc />
    */
    public final String getCompany()
    {
        return getValue2("Company").toClass(String.class);
    }
    public final void setCompany(String value)
    {
        setValue("Company", value);
    }


    /**
     <inheritdoc />
    */
    public final String getCreator()
    {
        return getValue2("Creator").toClass(String.class);
    }
    public final void setCreator(String value)
    {
        setValue("Creator", value);
    }


    /**
     <inheritdoc />
    */
    public final String getDescription()
    {
        // Reads key "Desc", not "Description"; the descriptor list uses the same short key.
        return getValue2("Desc").toClass(String.class);
    }
    public final void setDescription(String value)
    {
        setValue("Desc", value);
    }


    /**
     <inheritdoc />
    */
    public final String getHyperlinkBase()
    {
        // Key is "Hyperlinkbase" with a lower-case b, spelt the same as in its descriptor.
        return getValue2("Hyperlinkbase").toClass(String.class);
    }
    public final void setHyperlinkBase(String value)
    {
        setValue("Hyperlinkbase", value);
    }


    /**
     <inheritdoc />
    */
    public final String getKeywords()
    {
        return getValue2("Keywords").toClass(String.class);
    }
    public final void setKeywords(String value)
    {
        setValue("Keywords", value);
    }


    /**
     <inheritdoc />
    */
    public final String getLanguage()
    {
        return getValue2("Language").toClass(String.class);
    }
    public final void setLanguage(String value)
    {
        setValue("Language", value);
    }


    /**
     <inheritdoc />
    */
    public final String getManager()
    {
        return getValue2("Manager").toClass(String.class);
    }
    public final void setManager(String value)
    {
        setValue("Manager", value);
    }


    /**
     <inheritdoc />
    */
    public final byte[] getPreviewPicture()
    {
        // Reads a boxed Byte array and unboxes it to byte[]; the descriptor types this key as
        // ByteArray.
        return com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils.toPrimitive(getValue2("PreviewPicture").toArray(Byte.class));
    }
    /**
     * Stores the primitive array under the key the getter converts from.
     */
    public final void setPreviewPicture(byte[] value)
    {
        setValue("PreviewPicture", value);
    }


    /**
     <inheritdoc />
    */
    public final String getSubject()
    {
        return getValue2("Subject").toClass(String.class);
    }
    public final void setSubject(String value)
    {
        setValue("Subject", value);
    }


    /**
     <inheritdoc />
    */
    public final String getTemplate()
    {
        return getValue2("Template").toClass(String.class);
    }
    public final void setTemplate(String value)
    {
        setValue("Template", value);
    }


    /**
     <inheritdoc />
    */
    public final java.util.Date getTimeCreated()
    {
        // Converts with toValue and the argument v.C(v.hsB), which is the same for all four time
        // getters.
        return getValue2("TimeCreated").toValue(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }
    /**
     * setTimeCreated is the only typed date setter; the other three time keys are getter only.
     */
    public final void setTimeCreated(java.util.Date value)
    {
        setValue("TimeCreated", value);
    }


    /**
     <inheritdoc />
    */
    public final java.util.Date getTimeEdited()
    {
        // Getter only; its descriptor has the same time-modified tag as TimeSaved.
        return getValue2("TimeEdited").toValue(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }

    /**
     <inheritdoc />
    */
    public final java.util.Date getTimePrinted()
    {
        // Getter only, tagged with the time-printed tag.
        return getValue2("TimePrinted").toValue(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }

    /**
     <inheritdoc />
    */
    public final java.util.Date getTimeSaved()
    {
        return getValue2("TimeSaved").toValue(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.C(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v.hsB));
    }


    /**
     <inheritdoc />
    */
    public final String getTitle()
    {
        // Title shares the content title tag with AlternateNames in the descriptor list.
        return getValue2("Title").toClass(String.class);
    }
    public final void setTitle(String value)
    {
        setValue("Title", value);
    }

    /**
     <inheritdoc />
    */
    public final void set(String propertyName, String value)
    {
        // Writes any property by name through trySetValue rather than setValue, unlike the typed
        // setters. The four overloads differ only in the value type passed on.
        trySetValue(propertyName, value);
    }
    /**
     <inheritdoc />
    */
    public final void set(String propertyName, boolean value)
    {
        // Boolean overload; no typed accessor in this class returns a boolean.
        trySetValue(propertyName, value);
    }
    /**
     <inheritdoc />
    */
    public final void set(String propertyName, double value)
    {
        // Double overload; none of the declared descriptors has a numeric type.
        trySetValue(propertyName, value);
    }
    /**
     <inheritdoc />
    */
    public final void set(String propertyName, java.util.Date value)
    {
        // Date overload, which can name getter-only keys such as TimeEdited, TimePrinted and
        // TimeSaved.
        trySetValue(propertyName, value);
    }

    /**
     <inheritdoc />
    */
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList()
    {
        // Builds the list with an anonymous subclass of n whose instance initializer adds nineteen
        // descriptors in alphabetical key order. Each gives the key, its value type,
        // PropertyAccessLevels.Full and one or more tags, always ending with the document built-in
        // tag.
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>()
            {
                {
                    // AlternateNames is tagged as content title, the same tag Title receives
                    // below.
                    add(new PropertyDescriptor("AlternateNames", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle(), DublinCoreTags.getDocument().getBuiltIn()));
                    // Both build-number keys share the tool build-number tag and differ only by
                    // key.
                    add(new PropertyDescriptor("BuildNumberCreated", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTool().getBuildNumber(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("BuildNumberEdited", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getTool().getBuildNumber(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Category", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getCategory(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Company", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getCorporate().getCompany(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Creator", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getCreator(), DublinCoreTags.getDocument().getBuiltIn()));
                    // Descriptor key "Desc" must match the literal used by getDescription and
                    // setDescription.
                    add(new PropertyDescriptor("Desc", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getDescription(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Hyperlinkbase", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getReference().getHyperlink(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Keywords", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getKeywords(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Language", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getLanguage(), DublinCoreTags.getDocument().getBuiltIn()));
                    // Manager is the only descriptor with two tags before the built-in one, person
                    // manager and corporate manager.
                    add(new PropertyDescriptor("Manager", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getPerson().getManager(), DublinCoreTags.getCorporate().getManager(), DublinCoreTags.getDocument().getBuiltIn()));
                    // The only ByteArray descriptor; every other key is String or DateTime.
                    add(new PropertyDescriptor("PreviewPicture", MetadataPropertyType.ByteArray, PropertyAccessLevels.Full, DublinCoreTags.getContent().getThumbnail(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Subject", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getSubject(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("Template", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getOrigin().getTemplate(), DublinCoreTags.getDocument().getBuiltIn()));
                    // The four time keys are typed DateTime, matching the Date getters.
                    add(new PropertyDescriptor("TimeCreated", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getCreated(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("TimeEdited", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getModified(), DublinCoreTags.getDocument().getBuiltIn()));
                    add(new PropertyDescriptor("TimePrinted", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getPrinted(), DublinCoreTags.getDocument().getBuiltIn()));
                    // TimeSaved and TimeEdited both carry the time-modified tag.
                    add(new PropertyDescriptor("TimeSaved", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, DublinCoreTags.getTime().getModified(), DublinCoreTags.getDocument().getBuiltIn()));
                    // Last entry; any new key needs an accessor literal spelt the same as here.
                    add(new PropertyDescriptor("Title", MetadataPropertyType.String, PropertyAccessLevels.Full, DublinCoreTags.getContent().getTitle(), DublinCoreTags.getDocument().getBuiltIn()));
                }
            };
    }






}
