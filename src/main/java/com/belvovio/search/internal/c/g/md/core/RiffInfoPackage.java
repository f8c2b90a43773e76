package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Extracted metadata RIFF INFO package.
 */
public final class RiffInfoPackage extends CustomPackage {
    /**
     * Keys are the four-character RIFF INFO chunk IDs, and each getter reads the ID its descriptor
     * declares.
     */
    RiffInfoPackage(MetadataType metadataType) {
        super(metadataType);
    }

    /**
     * Name of the artist.
     */
    public final String getArtist() {
        return getValue2("IART").toClass(String.class);
    }

    /**
     * The comments provided.
     */
    public final String getComment() {
        return getValue2("ICMT").toClass(String.class);
    }

    /**
     * Copyright notice.
     */
    public final String getCopyright() {
        return getValue2("ICOP").toClass(String.class);
    }

    /**
     * Creation date of the subject matter.
     */
    public final String getCreationDate() {
        // Returned as stored text; the date is not parsed.
        return getValue2("ICRD").toClass(String.class);
    }

    /**
     * Name of the engineer responsible for technical editing.
     */
    public final String getEngineer() {
        return getValue2("IENG").toClass(String.class);
    }

    /**
     * Genre category of the subject matter.
     */
    public final String getGenre() {
        return getValue2("IGNR").toClass(String.class);
    }

    /**
     * Keywords used for searching database.
     */
    public final String getKeywords() {
        return getValue2("IKEY").toClass(String.class);
    }

    /**
     * Name of the subject matter.
     */
    public final String getName() {
        return getValue2("INAM").toClass(String.class);
    }

    /**
     * Stores information about the content.
     */
    public final String getSubject() {
        return getValue2("ISBJ").toClass(String.class);
    }

    /**
     * Exchange format versions of the software used to create the file.
     */
    public final String getSoftware() {
        return getValue2("ISFT").toClass(String.class);
    }

    /**
     * Original source material used to create the subject material.
     */
    public final String getSource() {
        return getValue2("ISRC").toClass(String.class);
    }

    /**
     * Name of the technician involved in the creation of the subject matter.
     */
    public final String getTechnician() {
        return getValue2("ITCH").toClass(String.class);
    }

    /**
     * Rebuilt as a new list on every call; the order of the add calls is the descriptor order.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Every entry is read-only and maps one INFO ID onto a Dublin Core tag.
        return new PropertyArrayList<PropertyDescriptor>(){
            {
                add(new PropertyDescriptor("IART", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getCreator()));
                add(new PropertyDescriptor("ICMT", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getComment()));
                add(new PropertyDescriptor("ICOP", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getLegal().getCopyright()));
                add(new PropertyDescriptor("ICRD", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTime().getCreated()));
                add(new PropertyDescriptor("IENG", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getContributor()));
                add(new PropertyDescriptor("IGNR", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getGenre()));
                add(new PropertyDescriptor("IKEY", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getKeywords()));
                // INAM, the name of the subject matter, maps to the title tag.
                add(new PropertyDescriptor("INAM", MetadataPropertyType.String,
                        PropertyAccessLevels.Read, DublinCoreTags.getContent().getTitle()));
                add(new PropertyDescriptor("ISBJ", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getSubject()));
                add(new PropertyDescriptor("ISFT", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTool().getSoftware()));
                // ISRC shares the creator tag with IART, so the source and the artist land under
                // one tag.
                add(new PropertyDescriptor("ISRC", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getCreator()));
                // ITCH shares the contributor tag with IENG.
                add(new PropertyDescriptor("ITCH", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getContributor()));
            }
        };
    }


}
