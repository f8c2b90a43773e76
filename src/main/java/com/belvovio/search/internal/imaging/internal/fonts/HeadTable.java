/*
 * Reads a font header table in sequence from a FontDataReader positioned at the table's start,
 * storing each field in a public field; on success the reader ends 54 bytes further on. Any
 * version other than 65536 raises NotSupportedException2 after only the first 4 bytes are
 * consumed.
 */
package com.belvovio.search.internal.imaging.internal.fonts;

import com.belvovio.search.internal.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.internal.util.FontDataReader;

/**
 * Font header.
 */
public class HeadTable extends FontTable {
    public long version;
    public short flags;
    public short unitsPerEm;
    public short macStyle;
    public int fontRevision;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public short lowestRecPPEM;
    public short fontDirectionHint;
    public short indexToLocFormat;
    public short glyphDataFormat;
    public short magicNumber;
    public short checksumAdjustment;
    public short reserved;
    public int modified;

    public HeadTable(FontDataReader data) {
        this.version = data.readUInt32();
        // readUInt32 returns a long, and the mask compares it as an unsigned 32-bit value.
        if ((this.version & 0xffffffffL) != 65536L) {
            throw new NotSupportedException2("Unsupported font head version.");
        } else {
            this.fontRevision = (int) data.readUInt32();
            // checksumAdjustment and magicNumber are each read as 32 bits, and the short cast
            // keeps only their low 16 bits; fontRevision keeps all 32 bits in an int.
            this.checksumAdjustment = (short) data.readUInt32();
            this.magicNumber = (short) data.readUInt32();
            this.flags = data.readInt16();
            this.unitsPerEm = data.readInt16();
            // created (64-bit), not kept
            data.readUInt32();
            data.readUInt32();
            // modified (64-bit), low 32 bits kept
            data.readUInt32();
            this.modified = (int) data.readUInt32();
            this.xMin = data.readInt16();
            this.yMin = data.readInt16();
            this.xMax = data.readInt16();
            this.yMax = data.readInt16();
            this.macStyle = data.readInt16();
            this.lowestRecPPEM = data.readInt16();
            this.fontDirectionHint = data.readInt16();
            this.indexToLocFormat = data.readInt16();
            this.glyphDataFormat = data.readInt16();
        }
    }
}
