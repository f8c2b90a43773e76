/*
 * Carries one note page's author, title, creation time and last modification time as package
 * properties. The package-private setters are filled by NoteRootPackage. createDescriptorList
 * links each property key to a search tag with full access.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.tagging.Tags;
import java.util.Date;

public class NotePage extends CustomPackage {
    NotePage() {
        super(MetadataType.Note);
    }

    public final String getAuthor() {
        return getValue2("PageAuthor").toClass(String.class);
    }

    final void setAuthor(String value) {
        setValue("PageAuthor", value);
    }

    public final String getTitle() {
        return getValue2("PageTitle").toClass(String.class);
    }

    final void setTitle(String value) {
        setValue("PageTitle", value);
    }

    public final Date getCreationTime() {
        // Falls back to the Unix epoch, converted to a java.util.Date, when no creation time is
        // stored.
        return getValue2("PageCreationTime").toDate(DateTime.toJavaDate(DateTime.unixEpoch));
    }

    final void setCreationTime(Date value) {
        setValue("PageCreationTime", value);
    }

    public final Date getLastModificationTime() {
        // Uses the same Unix-epoch fallback when the modification time is missing.
        return getValue2("PageLastModificationTime").toDate(DateTime.toJavaDate(DateTime.unixEpoch));
    }

    final void setLastModificationTime(Date value) {
        setValue("PageLastModificationTime", value);
    }

    /**
     * Declares four descriptors, each pairing a property key used by the accessors with a type and
     * a tag. The getters and setters rely on these exact key strings.
     */
    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PropertyArrayList<PropertyDescriptor>() {
            {
                // Maps the page author to the person-creator tag.
                add(new PropertyDescriptor("PageAuthor", MetadataPropertyType.String, PropertyAccessLevels.Full, Tags.getPerson().getCreator()));
                add(new PropertyDescriptor("PageTitle", MetadataPropertyType.String, PropertyAccessLevels.Full, Tags.getContent().getTitle()));
                // Both time properties use the DateTime type and map to the created and modified
                // time tags.
                add(new PropertyDescriptor("PageCreationTime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, Tags.getTime().getCreated()));
                add(new PropertyDescriptor("PageLastModificationTime", MetadataPropertyType.DateTime, PropertyAccessLevels.Full, Tags.getTime().getModified()));
            }
        };
    }
}
