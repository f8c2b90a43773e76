/*
 * Keeps an ordered list of PageEntry items that may belong to a MessageBase. Each insert attaches
 * that context to the entry, rewrites every entry's ordinal (tag 237043715) to its list position
 * and refreshes the context flags, and removals renumber as well. Adding a MapiMessage first
 * merges its differing named properties into the context's store and retags them before the entry
 * is built.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.core.platform.system.base.common.collections.generic.ItemCollection;
import com.belvovio.runtime.core.platform.system.base.common.collections.generic.ObjectList;
import com.belvovio.runtime.core.platform.system.base.common.exceptions.NullArgumentException;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

public class PageEntryList extends ObjectList<PageEntry> {
    private MessageBase context;

    public PageEntryList() {
    }

    public PageEntryList(MessageBase context) {
        this.context = context;
    }

    public final void addFrom(String name, MapiMessage content) {
        // The current size becomes the index, so the new entry gets the next ordinal.
        insert(createPage(name, content, size()));
    }

    public final void addPage(String title, byte[] content) {
        if (StringHelper.isNullOrEmpty(title)) {
            throw new NullArgumentException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        if (content == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        // Defaults to 1 without a context; the code page is 0 in that case.
        int unicode = 1;
        if (context != null) {
            unicode = context.isUnicode() ? 1 : 0;
        }

        PageEntry page = new PageEntry(title, content, size(), unicode, false, context == null ? 0 : context.codePage);
        // Same rule as PageEntry: the length gains 4 only when the tag is absent, e.g. size 60
        // without the tag stores 64.
        page.onPropertySet(PropertyValue.fromInteger(236978179L, page.getPropertyMap().hasProperty(236978179L)
                ? page.getLength()
                : (page.getLength() + 4)));
        insert(page);
        renumber();
        if (context != null) {
            context.updateFlags();
        }
    }

    /**
     * The context is attached before the entry is added; renumbering afterwards sets its ordinal
     * to its position.
     */
    public final void insert(PageEntry page) {
        Preconditions.checkNotNull(page, StringDecoder.decode(new byte[]{}));
        if (context != null) {
            page.setContext(context);
        }
        super.addItem(page);
        renumber();
        if (context != null) {
            context.updateFlags();
        }
    }

    @Override
    public final void removeAt(int index) {
        super.removeAt(index);
        renumber();
    }

    /**
     * Renumbers only when the entry was found and removed.
     */
    public final boolean remove(PageEntry page) {
        boolean result = super.removeItem(page);
        if (result) {
            renumber();
        }

        return result;
    }

    /**
     * An empty name falls back to the message's short name; properties are merged only when a
     * context exists.
     */
    final PageEntry createPage(String name, MapiMessage content, int index) {
        if (content == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        int unicode = 1;
        if (context != null) {
            unicode = context.isUnicode() ? 1 : 0;
            mergeProperties(content);
        }

        return new PageEntry(StringHelper.isNullOrEmpty(name)
                ? content.getShortName()
                : name, content, index, unicode, false);
    }

    private void renumber() {
        for (int i = 0; i < size(); i++) {
            get_Item(i).onPropertySet(PropertyValue.fromInteger(237043715L,
                    i));
        }
    }

    // moves named properties that differ from the owner's into the owner's property store
    private void mergeProperties(MapiMessage content) {
        // Entries whose owner, mode, checksum and file name match the root's are skipped. All
        // others get a new tag from the store by data type and are written to it, as an unsigned
        // 32-bit checksum for mode 0 (e.g. -1 becomes 4294967295) or as a file name otherwise. Old
        // tags are removed after the loop, then the retagged entries are added back.
        ObjectList<Long> propertyIds = new ObjectList<Long>();
        ObjectList<RecordEntry> entries = new ObjectList<RecordEntry>();
        PropertyMap rootProps = context.getProperties();
        for (RecordEntry entry : (ItemCollection<RecordEntry>) content.getProperties().getValues()) {
            if (rootProps.hasProperty(entry.getTag())) {
                RecordEntry rootEntry =
                        (RecordEntry) rootProps.getProperty(entry.getTag());
                if (rootEntry.getOwner().equals(entry.getOwner().copy()) &&
                        rootEntry.getMode() == entry.getMode() &&
                        (rootEntry.checksum == entry.checksum &&
                                StringHelper.areEqual(rootEntry.getFileName(), entry.getFileName()))) {
                    continue;
                }
            }

            // The old tag is recorded before setTag changes it, so the later removal targets the
            // original key.
            propertyIds.addItem(entry.getTag());
            entry.setTag(context.getPropertyStore().getKeyForIndex(entry.getDataType()));
            entries.addItem(entry);
            if (entry.getMode() == 0) {
                context.getPropertyStore().writeLong(entry, entry.checksum & 0xFFFFFFFFL, entry.getOwner().copy());
            } else {
                context.getPropertyStore().writeString(entry, entry.getFileName(), entry.getOwner().copy());
            }
        }

        for (Long id : propertyIds) {
            content.getPropertyMap().removeProperty(id);
        }

        for (RecordEntry entry : entries) {
            content.onPropertySet(entry);
        }
    }

    /**
     * Each item is copied and inserted through insert, so the target list's context, when it has
     * one, replaces the copied context and the ordinals follow the target's positions.
     */
    final void copyTo(PageEntryList list) {
        for (PageEntry page : this) {
            list.insert(page.copy());
        }
    }
}
