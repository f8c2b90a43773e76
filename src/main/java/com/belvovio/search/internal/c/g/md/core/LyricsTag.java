/*
 * Keeps a Lyrics3 tag as a map of fields keyed by three-character ID, each holding string data.
 * The named getters and setters read and write fixed IDs through the base package's property
 * values. The set method stores a LyricsField directly, adds a full-access descriptor for its name
 * the first time that name is seen, and logs the change. The createProperty method turns a name
 * and a string value into a field, and returns null for other types or sizes. Change tracking
 * starts only after the constructor has stored its initial fields.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents Lyrics3 tag for MP3 audio files.
 * Lyrics3 tag.
 */
public final class LyricsTag extends CustomPackage {

    public LyricsTag() {
        this(new LyricsField[]{});
    }

    LyricsTag(LyricsField[] fields) {
        super(MetadataType.Lyrics3, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.at.dAN());

        // Initial fields go through the same set path as later edits, and beginChangeTracking is
        // called only after the loop.
        for (LyricsField field :
                fields) {
            set(field);
        }

        beginChangeTracking();
    }

    /**
     * Lyrics.
     */
    public final String getLyrics() {
        return getPropertyValue("LYR").toClass(String.class);
    }

    public final void setLyrics(String value) {
        setValue("LYR", value);
    }

    /**
     * Additional information.
     */
    public final String getAdditionalInfo() {
        return getPropertyValue("INF").toClass(String.class);
    }

    public final void setAdditionalInfo(String value) {
        setValue("INF", value);
    }

    /**
     * Lyrics author name.
     */
    public final String getAuthor() {
        return getPropertyValue("AUT").toClass(String.class);
    }

    public final void setAuthor(String value) {
        setValue("AUT", value);
    }

    /**
     * Album name.
     */
    public final String getAlbum() {
        return getPropertyValue("EAL").toClass(String.class);
    }

    public final void setAlbum(String value) {
        setValue("EAL", value);
    }

    /**
     * Artist name.
     */
    public final String getArtist() {
        return getPropertyValue("EAR").toClass(String.class);
    }

    public final void setArtist(String value) {
        setValue("EAR", value);
    }

    /**
     * Track name.
     */
    public final String getTrack() {
        return getPropertyValue("ETT").toClass(String.class);
    }

    public final void setTrack(String value) {
        setValue("ETT", value);
    }

    /**
     * Sets the specified field.
     *
     * @param field The field.
     */
    public final void set(LyricsField field) {
        Guard.checkArgument(field, "field");

        // The property map entry is replaced whenever the name already exists, so a second field
        // with the same ID overwrites the first.
        getPropertyMap().set_Item(field.getName(), field);
        // A descriptor is created only once per name and is then reused.
        if (!getDescriptorMap().containsKey(field.getName())) {
            getDescriptorMap().addItem(field.getName(),
                    new PropertyDescriptor(field.getName(), field.getValue().getType(), PropertyAccessLevels.Full));
        }
        // The field is given the stored descriptor rather than a new one, so every field with a
        // given ID shares one descriptor object.
        field.setDescriptor(getDescriptorMap().get_Item(field.getName()));
        logAddOrUpdate(field.getName());
    }

    /**
     * Removes a field with the specified ID.
     *
     * @param id The ID.
     */
    public final void remove(String id) {
        Guard.checkStringArgument(id, "id");

        removePropertyByName(id);
    }

    /**
     * Gets the specified field data.
     *
     * @param id The ID.
     * @return The data or null when field does not exist.
     */
    public final String get(String id) {
        Guard.checkStringArgument(id, "id");

        return getPropertyValue(id).toClass(String.class);
    }

    /**
     * Converts to read only list.
     *
     * @return The read only list struct.
     */
    public final IReadOnlyList<LyricsField> toList() {
        ReadOnlyList<LyricsField> list = new ReadOnlyList<LyricsField>();
        // The cast relies on every stored property being a LyricsField, which is what set and
        // createProperty produce.
        for (MetadataProperty field : this) {
            list.add((LyricsField) field);
        }
        return list;
    }

    @Override
    MetadataProperty createProperty(String name, PropertyValue value) {
        if (value.getType() == MetadataPropertyType.String) {
            String data = value.<String>toClass(String.class);
            // These limits match the LyricsField constructor, so the call below cannot fail its
            // checks. For example, name "LYR" with 100000 characters returns null instead of
            // throwing.
            if (data.length() <= 99999
                    && name.length() == 3) {
                LyricsField field = new LyricsField(name, data);

                if (!getDescriptorMap().containsKey(name)) {
                    getDescriptorMap().addItem(name,
                            new PropertyDescriptor(name, MetadataPropertyType.String, PropertyAccessLevels.Full));
                }
                field.setDescriptor(getDescriptorMap().get_Item(name));

                return field;
            }
        }

        // Non-string values, names that are not three characters long, and data that is too long
        // all give null.
        return null;
    }

}
