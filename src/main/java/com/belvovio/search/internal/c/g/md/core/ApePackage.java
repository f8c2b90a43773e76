/*
 * Exposes APEv2 audio tags as a read-only metadata package. The constructor copies each tag's key
 * and value into the inherited property store through putValue. Each getter then reads one entry
 * back through getPropertyValue using a fixed key string and converts it to String or Integer. Key
 * spellings vary, for example "debut album" with a space, "publicationright" without one, and
 * "ISBN" in capitals, so a tag is found only under the exact key it was stored with.
 * createDescriptorList links a subset of those keys to Dublin Core tags, all with read access.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.System.Collections.Generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.System.Collections.Generic.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

/**
 * Represents audio metadata package with APE tags.
*/
public final class ApePackage extends CustomPackage {
    /**
     * Holds the reference passed to the constructor, in its original order; getTags hands back
     * this same array.
     */
    private final ApeTag[] tags;
    
    /**
     * Initializes a new instance of the ApePackage class.
    */
    ApePackage() {
        // With a zero-length array the constructor loop runs no times, so the package holds no
        // values.
        this(new ApeTag[0]);
    }
    
    /**
     * Initializes a new instance of the ApePackage class.
     *
     * @param tags ApeTags array.
    */
    ApePackage(ApeTag[] tags) {
        // The base constructor call must come first and fixes the metadata type to ApeV2 before
        // any value is stored.
        super(MetadataType.ApeV2);
        this.tags = tags;
        // Stores tags in array order, with one putValue call per tag; a null array throws
        // NullPointerException here before anything is stored.
        for (ApeTag t : tags) {
            putValue(t.getKey(), t.getValue());
        }
    }
    
    /**
     * Gets the title.
    */
    public final String getTitle() {
        // Like the other String getters, this converts the stored value with
        // toClass(String.class), looked up under the key the tag was stored with.
        return getPropertyValue("title").toClass(String.class);
    }
    
    /**
     * Gets the subtitle.
    */
    public final String getSubtitle() {
        return getPropertyValue("subtitle").toClass(String.class);
    }
    
    /**
     * Gets the artist.
    */
    public final String getArtist() {
        return getPropertyValue("artist").toClass(String.class);
    }
    
    /**
     * Gets the album.
    */
    public final String getAlbum() {
        return getPropertyValue("album").toClass(String.class);
    }
    
    /**
     * Gets the debut album.
    */
    public final String getDebutAlbum() {
        // The key contains a space, unlike "publicationright" below, so a tag must use exactly
        // this spelling to be found.
        return getPropertyValue("debut album").toClass(String.class);
    }
    
    /**
     * Gets the publisher.
    */
    public final String getPublisher() {
        return getPropertyValue("publisher").toClass(String.class);
    }
    
    /**
     * Gets the conductor.
    */
    public final String getConductor() {
        return getPropertyValue("conductor").toClass(String.class);
    }
    
    /**
     * Gets the track.
    */
    public final Integer getTrack() {
        // Track is the only getter that uses toInstance, and it asks for an Integer rather than a
        // String.
        return getPropertyValue("track").toInstance(Integer.class);
    }
    
    /**
     * Gets the composer.
    */
    public final String getComposer() {
        return getPropertyValue("composer").toClass(String.class);
    }
    
    /**
     * Gets the comment.
    */
    public final String getComment() {
        return getPropertyValue("comment").toClass(String.class);
    }
    
    /**
     * Gets the copyright.
    */
    public final String getCopyright() {
        return getPropertyValue("copyright").toClass(String.class);
    }
    
    /**
     * Gets the publication right.
    */
    public final String getPublicationRight() {
        return getPropertyValue("publicationright").toClass(String.class);
    }
    
    /**
     * Gets the file.
    */
    public final String getFile() {
        return getPropertyValue("file").toClass(String.class);
    }
    
    /**
     * Gets the ISBN.
    */
    public final String getIsbn() {
        // The upper-case key matches the "ISBN" descriptor entry below.
        return getPropertyValue("ISBN").toClass(String.class);
    }
    
    /**
     * Gets the record location.
    */
    public final String getRecordLocation() {
        return getPropertyValue("Record Location").toClass(String.class);
    }
    
    /**
     * Gets the genre.
    */
    public final String getGenre() {
        return getPropertyValue("genre").toClass(String.class);
    }
    
    /**
     * Gets the ISRC.
    */
    public final String getIsrc() {
        return getPropertyValue("ISRC").toClass(String.class);
    }
    
    /**
     * Gets the abstract.
    */
    public final String getAbstract() {
        return getPropertyValue("abstract").toClass(String.class);
    }
    
    /**
     * Gets the language.
    */
    public final String getLanguage() {
        return getPropertyValue("language").toClass(String.class);
    }
    
    /**
     * Gets the bibliography.
    */
    public final String getBibliography() {
        return getPropertyValue("bibliography").toClass(String.class);
    }
    
    /**
     * Gets the APEv2 tags.
     * <value>The tags.</value>
    */
    final ApeTag[] getTags() {
        // Returns the internal array itself, not a copy. Replacing an element changes this array
        // but not the values the constructor already stored.
        return this.tags;
    }
    
    /**
     * Creates metadata property descriptors.
     *
     * @return Property descriptors list.
    */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        // Builds the list in an anonymous subclass's instance initializer. Only these 12 keys get
        // descriptors, so subtitle, album, track and several other getter keys have none, while
        // "year" has a descriptor but no getter in this class.
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                add(new PropertyDescriptor("title", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getTitle()));
                add(new PropertyDescriptor("publisher", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getPublisher()));
                add(new PropertyDescriptor("comment", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getComment()));
                add(new PropertyDescriptor("copyright", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getLegal().getCopyright()));
                add(new PropertyDescriptor("Record Location", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getOrigin().getLocation()));
                add(new PropertyDescriptor("genre", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getGenre()));
                // ISRC and ISBN both map to the same Dublin Core identifier tag, just as composer
                // and artist below both map to creator.
                add(new PropertyDescriptor("ISRC", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getOrigin().getIdentifier()));
                add(new PropertyDescriptor("ISBN", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getOrigin().getIdentifier()));
                add(new PropertyDescriptor("language", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getContent().getLanguage()));
                add(new PropertyDescriptor("composer", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getCreator()));
                add(new PropertyDescriptor("artist", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getPerson().getCreator()));
                add(new PropertyDescriptor("year", MetadataPropertyType.String, PropertyAccessLevels.Read, DublinCoreTags.getTime().getYear()));
            }
        };
    }
}
