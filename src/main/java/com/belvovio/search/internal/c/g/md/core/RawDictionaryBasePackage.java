/*
 * Holds raw tags keyed by tag name in the inherited property map, with one descriptor per name,
 * and declares itself an Exif package. Every way in (the constructor, addTags, set) ends in
 * addTag. get_Item and remove take a numeric id and turn it into a key with aB.toString, so they
 * find a tag only when its name equals that string.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

public abstract class RawDictionaryBasePackage extends CustomPackage {
    /**
     * Owner given to each descriptor that addTag creates.
     */
    private PropertyOwner propertyOwner;

    RawDictionaryBasePackage() {
        this(new RawTag[0]);
    }

    RawDictionaryBasePackage(RawTag[] tags) {
        super(MetadataType.Exif);
        // A null or empty array leaves the package empty.
        if (tags != null && tags.length > 0) {
            addTagCollection(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.j.g(tags));
        }
    }

    final void addTags(RawTag[] tags) {
        addTagCollection(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.j.g(tags));
    }

    public final IReadOnlyList<RawTag> toList() {
        return ArrayUtil.toReadOnlyList(this, RawTag.class);
    }

    public final RawTag get_Item(long tagId) {
        return (RawTag) get_Item(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.aB.toString(tagId));
    }

    public final boolean remove(long tagId) {
        return removeProperty(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.aB.toString(tagId));
    }

    public final void set(RawTag tag) {
        Guard.notNull(tag, "tag");
        addTag(tag);
    }

    public final void clear() {
        removeAllAllowed();
    }

    final void addTagCollection(com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<RawTag> tags) {
        // The finally block disposes the iterator if it is an R, even when addTag throws midway.
        Iterator it = tags.th();
        try {
            while (it.hasNext()) {
                addTag((RawTag) it.next());
            }
        } finally {
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(it, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class)) {
                ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R) it).dispose();
            }
        }
    }

    private void addTag(RawTag tag) {
        // A tag with an existing name replaces the old one, but a descriptor is made only the
        // first time a name is seen, so a replacement with another id or type keeps the first
        // descriptor.
        getPropertyMap().set_Item(tag.getName(), tag);
        if (!getDescriptorMap().containsKey(tag.getName())) {
            TagPropertyDescriptor tagPropertyDescriptor = new TagPropertyDescriptor(tag.getTagID(), tag.getTagType(), PropertyAccessLevels.Full);
            tagPropertyDescriptor.setOwner(this.propertyOwner);
            getDescriptorMap().addItem(tag.getName(), tagPropertyDescriptor);
        }
        tag.setDescriptor((PropertyDescriptor) getDescriptorMap().get_Item(tag.getName()));
        logAddOrUpdate(tag.getName());
    }
}
