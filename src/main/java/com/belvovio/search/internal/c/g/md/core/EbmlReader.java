/*
 * Parses EBML-style elements from a positioned stream, where each element is a variable-length id,
 * a variable-length size and a payload. readElement reads the header and looks the id up in the
 * registry given to setElementTypes. It skips unknown elements and, for known data elements,
 * either reads the payload into memory or hands it to the DataLoader, then skips whatever the
 * loader left unread. The reader and its loader share one stream, so every read advances the same
 * position.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.l_2;

class EbmlReader
{
    /**
     * Tested from the high bit down: the first set bit in a vint's first byte gives the vint's
     * total length in bytes.
     */
    private static final int[] bitMasks = new int[] { 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 };
    /**
     * Payloads longer than this are read in chunks of this size, and each chunk is checked for a
     * full read.
     */
    private static final int maxChunkLength = 81920;
    private final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream;
    private final DataLoader dataLoader;
    /**
     * readElement maps ids to element info through this registry, so it must be set with
     * setElementTypes before reading.
     */
    private ElementTypeRegistry elementTypes;

    public EbmlReader(final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p stream, final DataLoader binaryLoader)
    {
        this.stream = stream;
        dataLoader = binaryLoader;
    }

    public final long getPosition()
    {
        return stream.getPosition();
    }

    /**
     * Replaced on each readElement call, and null after an id the registry does not know.
     */
    private ElementInfo currentElementInfo;

    public final ElementInfo getCurrentElementInfo()
    {
        return currentElementInfo;
    }

    public final void setElementTypes(
        final ElementTypeRegistry elementTypes)
    {
        this.elementTypes = elementTypes;
    }

    /**
     * Returns null both for an unknown id, whose payload is skipped by its size, and when content
     * loading reports false. The header length is the position difference across the id and size
     * reads, for example 2 for a one-byte id and a one-byte size.
     */
    public final Element readElement()
    {
        final long position = stream.getPosition();
        final long id = readElementId();
        final long size = readSize();
        final long headerLength = stream.getPosition() - position;

        currentElementInfo = ElementFactory.findElementInfo(elementTypes, id);
        if (currentElementInfo == null)
        {
            seekCurrent(size);
            return null;
        }

        final Element element = ElementFactory.createElement(currentElementInfo);
        element.setSize(size);
        element.setHeaderLength(headerLength);
        final ElementData elementData = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(element, ElementData.class);
        if (elementData != null)
        {
            if (!readElementContent(elementData))
            {
                return null;
            }
        }
        return element;
    }

    /**
     * Unlike element ids, sizes have their length-marker bit masked off before conversion.
     */
    public final long readSize()
    {
        return ByteConverter.toLong(readVintValueBytes());
    }

    public final short readUInt16()
    {
        return (short)ByteConverter.toLong(readBytes(2));
    }

    public final byte readByte()
    {
        return (byte)stream.readByte();
    }

    /**
     * Negative counts are rejected. For example, 200000 bytes are read as 81920, 81920 and 36160,
     * and a chunk that moves the position by less than its length raises a corrupted-data error.
     */
    public final byte[] readBytes(int count)
    {
        if (count < 0)
        {
            throw new BelvoVioMetadataException("Corrupted data");
        }
        if (count <= maxChunkLength)
        {
            final byte[] bytes = new byte[count];
            stream.read(bytes, 0, count);
            return bytes;
        }
        final java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(maxChunkLength);
        final byte[] chunk = new byte[maxChunkLength];
        int remaining = count;
        while (remaining > 0)
        {
            final int length = Math.min(remaining, chunk.length);
            final long before = stream.getPosition();
            stream.read(chunk, 0, length);
            if (stream.getPosition() - before != length)
            {
                throw new BelvoVioMetadataException("Corrupted data");
            }
            buffer.write(chunk, 0, length);
            remaining -= length;
        }
        return buffer.toByteArray();
    }

    /**
     * Sizes that cannot be an array length are rejected, and the method returns true whenever no
     * exception is thrown.
     */
    public final boolean readElementData(
        final ElementData element)
    {
        final long size = element.getSize();
        if (size < 0 || size > Integer.MAX_VALUE)
        {
            throw new BelvoVioMetadataException("Corrupted data");
        }
        element.setData(readBytes((int)size));
        return true;
    }

    /**
     * Returns 0 only when the first byte has no bit set. For example, 0x42 fails the 0x80 test and
     * matches 0x40, which gives length 2.
     */
    private static int getVintLength(int value) {
        for (int i = 0; i < bitMasks.length; i++) {
            if ((value & bitMasks[i]) == bitMasks[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Data type 7 goes to the loader, and the unread rest is skipped. For example, with size 100,
     * 60 bytes consumed skips 40, while 120 consumed gives a negative rest and an error. Other
     * types read the whole payload.
     */
    private boolean readElementContent(
        final ElementData data)
    {
        switch (data.getDataType())
        {
            case 7:
            {
                final long position = stream.getPosition();
                final boolean result = dataLoader.invoke(this, data.getSize(), data);
                final long rest = data.getSize() - (stream.getPosition() - position);
                if (rest < 0)
                {
                    throw new BelvoVioMetadataException("Corrupted data");
                }
                seekCurrent(rest);
                return result;
            }
            default:
                return readElementData(data);
        }
    }

    private void seekCurrent(final long offset)
    {
        // origin 1: relative to the current position
        stream.seek(offset, 1);
    }

    /**
     * Ids keep their length-marker bits, so the raw bytes are converted as they stand.
     */
    private long readElementId() {
        return ByteConverter.toLong(readRawVintBytes());
    }

    private byte[] readVintValueBytes() {
        byte[] bytes = readRawVintBytes();
        // Shift binds tighter than &, so the mask is 0xff >> length. For example, length 2 gives
        // 0x3f, which clears the 0x40 marker bit.
        bytes[0] = (byte) (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(bytes[0], 6) & 0xff >> bytes.length);
        return bytes;
    }

    private byte[] readRawVintBytes() {
        int firstByte = stream.readByte();
        final int vintLength = getVintLength(firstByte);
        if (vintLength == 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[vintLength];
        bytes[0] = (byte) firstByte;
        if (vintLength > 1) {
            stream.read(bytes, 1, vintLength - 1);
        }
        return bytes;
    }

    /**
     * Payload loader for data type 7; it must not read past the payload, since readElementContent
     * rejects a negative rest.
     */
    public abstract static class DataLoader extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ab
    {
        public abstract boolean invoke(
            final EbmlReader reader,
            final long size,
            final ElementData element);

        /**
         * The run method calls invoke and pushes its boolean result, which endInvoke later reads
         * back.
         */
        public final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.N beginInvoke(
            final EbmlReader reader,
            final long size,
            final ElementData element,
            l_2 callback, Object object)
        {
            return com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.a_2.a(new com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.b(this, callback, object)
            {
                @Override
                public void rW()
                {
                    DataLoader.this.pushResult(DataLoader.this.invoke(reader, size, element));
                }
            });
        }

        /**
         * Takes the handle from beginInvoke and returns the pushed result as a boolean.
         */
        public final boolean endInvoke(
            final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.N result)
        {
            com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.a_2.a(this, result);
            return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.m(peekResult(), boolean.class).booleanValue();
        }
    }
}
