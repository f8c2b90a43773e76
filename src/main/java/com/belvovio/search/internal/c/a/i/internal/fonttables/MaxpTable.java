/*
 * Holds the glyph count and the limit fields of the 'maxp' table. An owned table starts from fixed
 * defaults and writes every field out on save. A file-backed table fills its fields in readTable,
 * but on save copies its stored bytes unchanged through the base class. copyFrom takes over all
 * fields from another table of this type.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.lib.graphics.core.internal.types.TypeUtils;
import com.belvovio.search.internal.lib.graphics.core.system.io.ByteStream;

public class MaxpTable extends FontTable {
    /**
     * Float form of versionNumber, set together with it in readTable and copyFrom; save writes
     * only versionNumber.
     */
    private float formatVersion;
    private int numGlyphs;
    private int maxPoints;
    private int maxContours;
    private int maxCompositePoints;
    private int maxCompositeContours;
    private int maxZones;
    private int maxTwilightPoints;
    private int maxStorage;
    private int maxFunctionDefs;
    private int maxInstructionDefs;
    private int maxStackDepth;
    private int maxSizeOfInstructions;
    private int maxComponentElements;
    private int maxComponentDepth;
    /**
     * readTable parses into this existing object, while the owned constructor and copyFrom replace
     * it, the latter with a clone of the source's version.
     */
    private FontVersion versionNumber = new FontVersion();

    /**
     * Gives every limit a starting value so that save has complete data when nothing was read;
     * numGlyphs stays 0 until setNumGlyphs is called.
     */
    MaxpTable(FontTables source, FontDirectory directory) {
        super(source, directory);
        this.formatVersion = 1.0F;
        this.versionNumber = new FontVersion(1, 0);
        this.maxZones = 2;
        this.maxContours = 1024;
        this.maxPoints = 4096;
        this.maxFunctionDefs = 255;
        this.maxInstructionDefs = 255;
        this.maxSizeOfInstructions = 8192;
        this.maxTwilightPoints = 16;
        this.maxStackDepth = 4096;
        this.maxStorage = 255;
        this.maxCompositePoints = 255;
        this.maxCompositeContours = 255;
        this.maxComponentElements = 255;
        this.maxComponentDepth = 30;
    }

    /**
     * All fields stay at zero until readTable runs.
     */
    MaxpTable(FontFile fontFile, long sourceOffset, long offset, long length) {
        super(fontFile, sourceOffset, offset, length);
    }

    public static String getTag() {
        return "maxp";
    }

    public FontVersion getVersionNumber() {
        return this.versionNumber;
    }

    public int getNumGlyphs() {
        return this.numGlyphs;
    }

    void setNumGlyphs(int value) {
        this.numGlyphs = value;
    }

    public int getMaxCompositePoints() {
        return this.maxCompositePoints;
    }

    public int getMaxTwilightPoints() {
        return this.maxTwilightPoints;
    }

    void setMaxTwilightPoints(int value) {
        this.maxTwilightPoints = value;
    }

    public int getMaxStorage() {
        return this.maxStorage;
    }

    void setMaxStorage(int value) {
        this.maxStorage = value;
    }

    public int getMaxFunctionDefs() {
        return this.maxFunctionDefs;
    }

    void setMaxFunctionDefs(int value) {
        this.maxFunctionDefs = value;
    }

    public int getMaxInstructionDefs() {
        return this.maxInstructionDefs;
    }

    void setMaxInstructionDefs(int value) {
        this.maxInstructionDefs = value;
    }

    public int getMaxStackDepth() {
        return this.maxStackDepth;
    }

    void setMaxStackDepth(int value) {
        this.maxStackDepth = value;
    }

    public int getMaxSizeOfInstructions() {
        return this.maxSizeOfInstructions;
    }

    void setMaxSizeOfInstructions(int value) {
        this.maxSizeOfInstructions = value;
    }

    @Override
    void readTable(TableReader reader) {
        reader.seek((long)this.getOffset() & 4294967295L);
        // The version is taken as 4 raw bytes and parsed into the version object.
        this.versionNumber.parse(reader.readBytes(4));
        this.formatVersion = this.versionNumber.toFloat();
        this.resetState();
        // Masked to unsigned 16 bits, so a raw value of -1 becomes 65535.
        this.numGlyphs = reader.readInt16() & 0xFFFF;
        // a 0x00005000 version table holds only the glyph count
        if ((this.versionNumber.getMajor() != 0 || this.versionNumber.getMinor() != 20480) && this.getLength() > 6L) {
            this.maxPoints = reader.readInt16();
            this.maxContours = reader.readInt16();
            this.maxCompositePoints = reader.readInt16();
            this.maxCompositeContours = reader.readInt16();
            this.maxZones = reader.readInt16();
            this.maxTwilightPoints = reader.readInt16();
            this.maxStorage = reader.readInt16();
            this.maxFunctionDefs = reader.readInt16();
            this.maxInstructionDefs = reader.readInt16();
            this.maxStackDepth = reader.readInt16();
            this.maxSizeOfInstructions = reader.readInt16();
            this.maxComponentElements = reader.readInt16();
            this.maxComponentDepth = reader.readInt16();
        }

        // The base readTable shown has no body.
        super.readTable(reader);
    }

    @Override
    void save(byte[][] output, long[] dataLength, long[] checksum) {
        if (this.isOwned()) {
            ByteStream stream = new ByteStream();
            try {
                TableWriter writer = new TableWriter(stream, true);
                try {
                    // Fields are written in the same order readTable reads them, version first and
                    // then the glyph count; changing one order without the other breaks reading a
                    // saved table back.
                    writer.write(this.versionNumber.toRaw());
                    writer.write(this.numGlyphs);
                    writer.write(this.maxPoints);
                    writer.write(this.maxContours);
                    writer.write(this.maxCompositePoints);
                    writer.write(this.maxCompositeContours);
                    writer.write(this.maxZones);
                    writer.write(this.maxTwilightPoints);
                    writer.write(this.maxStorage);
                    writer.write(this.maxFunctionDefs);
                    writer.write(this.maxInstructionDefs);
                    writer.write(this.maxStackDepth);
                    writer.write(this.maxSizeOfInstructions);
                    writer.write(this.maxComponentElements);
                    writer.write(this.maxComponentDepth);
                    // Pads the data to 4 bytes and fills in the length and checksum results.
                    this.finishWrite(writer, stream, output, dataLength, checksum);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } else {
            // A file-backed table is written back byte for byte from its span, so values changed
            // through the setters are not saved for it.
            super.save(output, dataLength, checksum);
        }

    }

    @Override
    void copyFrom(FontTable table) {
        // A null table is ignored, while a table of another type throws FontException.
        if (table != null) {
            MaxpTable source = TypeUtils.tryCast(table, MaxpTable.class);
            if (source == null) {
                throw new FontException("Incorrect table  passed to copy in 'maxp' table");
            } else {
                this.versionNumber = TypeUtils.tryCast(source.getVersionNumber().clone(), FontVersion.class);
                this.formatVersion = source.formatVersion;
                this.numGlyphs = source.numGlyphs;
                this.maxPoints = source.maxPoints;
                this.maxContours = source.maxContours;
                this.maxCompositePoints = source.getMaxCompositePoints();
                this.maxCompositeContours = source.maxCompositeContours;
                this.maxZones = source.maxZones;
                this.maxTwilightPoints = source.maxTwilightPoints;
                this.maxStorage = source.maxStorage;
                this.maxFunctionDefs = source.maxFunctionDefs;
                this.maxInstructionDefs = source.maxInstructionDefs;
                this.maxStackDepth = source.maxStackDepth;
                this.maxSizeOfInstructions = source.maxSizeOfInstructions;
                this.maxComponentElements = source.maxComponentElements;
                this.maxComponentDepth = source.maxComponentDepth;
            }
        }
    }

    /**
     * Has no body, so its call in readTable leaves earlier field values in place.
     */
    private void resetState() {
    }
}
