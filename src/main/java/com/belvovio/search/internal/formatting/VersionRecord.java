/*
 * A fixed-size record that holds one version number. The BinaryReader constructor reads three
 * unsigned shorts, the version and an unsigned int, and keeps only the version. writeTo emits the
 * constants 0, 36 and 2, then the version, then a zero int.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.FontStreamWriter;

final class VersionRecord implements WritableRecord
{
    VersionRecord()
    {
        this(0);
    }

    /**
     * The argument is ignored, and the version starts at 0.
     */
    private VersionRecord(int i)
    {
        version = 0;
    }

    VersionRecord(BinaryReader reader) throws Exception
    {
        reader.readUShort();
        reader.readUShort();
        reader.readUShort();
        version = reader.readShort();
        reader.readUInt();
    }

    @Override
    public final void writeTo(FontStreamWriter writer) throws Exception
    {
        writer.writeShort((short)0);
        writer.writeShort((short)36);
        writer.writeShort((short)2);
        writer.writeShort((short)version);
        writer.writeInt(0);
    }

    private int version;
    final int getVersion()
    {
        return this.version;
    }
    final void setVersion(int value)
    {
        this.version = value;
    }
}
