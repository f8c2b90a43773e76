/*
 * Keeps the attachments of one owning item in order and keeps each attachment's index property
 * equal to its position. Adding goes through addAttachment, which links the attachment to the
 * owner, renumbers every entry and updates the owner's has-attachment flag. Both removal methods
 * renumber as well. Embedded messages have their named properties moved into the owner's mapping
 * before they are wrapped, and copyTo deep-copies each attachment into another collection.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/**
 * Collection of Outlook message attachments
 */
public class MapiAttachmentCollection extends i<MapiAttachment> {
    /**
     * Parent item
     */
    private MapiMessageItemBase owner;

    /**
     * Default constructor
     */
    public MapiAttachmentCollection() {
    }

    /**
     * Constructor
     * @param item item
     */
    public MapiAttachmentCollection(MapiMessageItemBase item) {
        owner = item;
    }

    /**
     * Use this method to add Microsoft Outlook message as attachment to an Outlook
     * msg file format.
     * @param attachmentName attachment name
     * @param attachmentMessage Outlook Message
     */
    public final void addMessage(String attachmentName, MapiMessage attachmentMessage) {
        // The new attachment's index is the current count, which equals its position once it is
        // appended.
        addAttachment(createMessageAttachment(attachmentName, attachmentMessage, size()));
    }

    /**
     * Use this method to add an attachment to the message file.
     * @param fileName     File name
     * @param binaryStream Binary data
     */
    public final void add(String fileName, byte[] binaryStream) {
        // The name and the data are both required; each failure throws Q.
        if (T.a(fileName)) {
            throw new Q(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        if (binaryStream == null) {
            throw new Q(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        // Format 1 is used without an owner; with an owner it is 1 for a unicode owner and 0
        // otherwise. The code page follows the owner, or is 0 without one.
        int format = 1;
        if (owner != null) {
            format = owner.isUnicode() ? 1 : 0;
        }

        final MapiAttachment attachment = new MapiAttachment(fileName, binaryStream, this.size(), format, false, owner == null ? 0 : owner.codePage);
        // The constructor has already stored the size tag, so this rewrites it with the current
        // getSize total.
        attachment.addProperty(MapiProperty.createInt(236978179L,
            attachment.getProperties().containsKey(236978179L)
                ? attachment.getSize()
                : attachment.getSize() + 4));
        addAttachment(attachment);
        updateIndexes();
        if (owner != null) {
            owner.updateHasAttachmentFlag();
        }
    }

    /**
     * Adds the attachment.
     * @param attachment Attachment.
     */
    public final void addAttachment(MapiAttachment attachment) {
        ArgumentGuard.requireNonNull(attachment, StringDecoder.decode(new byte[]{}));
        if (owner != null) {
            // The parent link is set before insertion so the attachment takes on the owner's code
            // page.
            attachment.setParentItem(owner);
        }
        super.addItem(attachment);
        // Every add renumbers all entries, so index properties match positions even after earlier
        // removals.
        updateIndexes();
        if (owner != null) {
            owner.updateHasAttachmentFlag();
        }
    }

    /**
     * Removes Attachment
     * @param index Index
     */
    @Override
    public final void removeAt(int index) {
        // Renumbering after removal shifts later entries down: removing position 1 of three moves
        // the former position 2 to 1.
        super.removeAt(index);
        updateIndexes();
    }

    /**
     * Removes the attachment.
     * @param attach Attach.
     */
    public final boolean removeAttachment(MapiAttachment attach) {
        boolean result = super.removeItem(attach);
        // Indexes are rewritten only when the attachment was found and removed.
        if (result) {
            updateIndexes();
        }
        return result;
    }

    /**
     * Create new attachment
     * @param name attachment name
     * @param attachmentMessage attachment message
     * @param index index
     */
    final MapiAttachment createMessageAttachment(String name, MapiMessage attachmentMessage, int index) {
        if (attachmentMessage == null) {
            throw new Q(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }
        int format = 1;
        if (owner != null) {
            format = owner.isUnicode() ? 1 : 0;
            // Named properties are moved into the owner's mapping only when there is an owner.
            moveNamedProperties(attachmentMessage);
        }
        // A name for which T.a holds is replaced by the message's subject.
        return new MapiAttachment(T.a(name) ? attachmentMessage.getSubject() : name, attachmentMessage, index, format, false);
    }

    /**
     * Update indexes
     */
    private void updateIndexes() {
        for (int i = 0; i < this.size(); i++) {
            // Each entry gets tag 237043715L set to its zero-based position through addProperty.
            get_Item(i).addProperty(MapiProperty.createInt(237043715L, i));
        }
    }

    private void moveNamedProperties(MapiMessage message) {
        i<Long> removedTags = new i<Long>();
        i<MapiNamedProperty> newProps = new i<MapiNamedProperty>();
        MapiPropertyCollection mappedProperties = owner.getMappedProperties();

        // A mapped property is left as it is when the owner already maps the same tag to an equal
        // property set, kind, long id and string name.
        for (MapiProperty entry : (b<MapiProperty>) message.getMappedProperties().entries()) {
            MapiNamedProperty prop = (MapiNamedProperty) entry;
            if (mappedProperties.containsKey(prop.getTag())) {
                MapiNamedProperty previousProperty = (MapiNamedProperty) mappedProperties.getProperty(prop.getTag());
                if (previousProperty.getPropertySet().equals(prop.getPropertySet().toGuid()) && previousProperty.getKind() == prop.getKind() && previousProperty.longId == prop.longId && T.e(previousProperty.getStringName(), prop.getStringName())) {
                    continue;
                }
            }

            // Otherwise its tag is queued for removal and the owner's mapping resolves its
            // property set from its data type. It is then registered there by long id (kind 0,
            // masked to an unsigned 32-bit value) or by string name.
            removedTags.addItem(prop.getTag());
            prop.setPropertySet(owner.getNamedPropertyMapping().resolvePropertySet(prop.getDataType()));
            newProps.addItem(prop);
            if (prop.getKind() == 0) {
                owner.getNamedPropertyMapping().registerLongId(prop, prop.longId & 0xffffffffL, prop.getPropertySet().toGuid());
            } else {
                owner.getNamedPropertyMapping().registerName(prop, prop.getStringName(), prop.getPropertySet().toGuid());
            }
        }

        // All removals run before any re-add, so a property re-added under its old tag is not
        // removed again.
        for (long removedTag : removedTags) {
            message.getProperties().remove(removedTag);
        }
        for (MapiNamedProperty prop : newProps) {
            message.addProperty(prop);
        }
    }

    /**
     * CopyTo
     */
    final void copyTo(MapiAttachmentCollection targetCollection) {
        for (MapiAttachment attachment : this) {
            // Each copy goes through the target's addAttachment, so it is linked to the target's
            // owner and renumbered there.
            targetCollection.addAttachment(attachment.deepCopy());
        }
    }
}
