package com.belvovio.search.internal.c.g.md.core;

/**
 * Custom package that represents QuickTime atom information.
 */
public final class MovAtom extends CustomPackage implements IAtom {
    /**
     * Initializes a new instance of the {@link MovAtom} class.
     *
     * @param offset  The offset.
     * @param size    The size.
     * @param type    The type.
     * @param hasExt  If extended size used.
     */
    MovAtom(long offset, long size, String type, boolean hasExt) {
        super(MetadataType.Mov);
        setValue("Offset", offset);
        setValue("Size", size);
        setValue("Type", type);
        setValue("HasExtendedSize", hasExt);
        // Set last, after the other four values, because this atom is passed in to compute the
        // header size.
        setValue("HeaderSize", MovAtomLayout.getHeaderSize(this));
    }

    @Override
    public long getOffset() {
        // Reads 0 when no offset is stored.
        return getValue("Offset").toClassOrDefault(0L);
    }

    /**
     * Narrowing cast: sizes above Integer.MAX_VALUE wrap. Use getLongSize for those.
     */
    public int getSize() {
        return (int)getValue("Size").toClassOrDefault(0L).longValue();
    }

    @Override
    public long getLongSize() {
        return getValue("Size").toClassOrDefault(0L);
    }

    @Override
    public String getType() {
        return getValue("Type").toClass(String.class);
    }

    public long getDataOffset() {
        return MovAtomLayout.getDataOffset(this);
    }

    /**
     * Same int narrowing as getSize.
     */
    public int getDataSize() {
        return (int)MovAtomLayout.getDataSize(this);
    }

    @Override
    public boolean hasExtendedSize() {
        return getValue("HasExtendedSize").toClassOrDefault(false);
    }
}
