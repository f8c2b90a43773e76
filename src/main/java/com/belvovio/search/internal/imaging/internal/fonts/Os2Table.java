/*
 * Reads an OS/2 metrics table field by field from a FontDataReader positioned at its start, with
 * the amount read set by the table's own version. It reads 78 bytes for version 0, 86 for version
 * 1, and 96 for version 2 or higher, since no field past those is read. Fields that a version does
 * not have keep 0. getStyleFlags then condenses fsSelection into a small bit set.
 */
package com.belvovio.search.internal.imaging.internal.fonts;

import com.belvovio.search.internal.imaging.internal.util.FontDataReader;

/**
 * OS/2 and Windows Metrics.
 */
public class Os2Table {
    public int version;
    public short xAvgCharWidth;
    public int usWeightClass;
    public int usWidthClass;
    public int fsType;
    public short ySubscriptXSize;
    public short ySubscriptYSize;
    public short ySubscriptXOffset;
    public short ySubscriptYOffset;
    public short ySuperscriptXSize;
    public short ySuperscriptYSize;
    public short ySuperscriptXOffset;
    public short ySuperscriptYOffset;
    public short yStrikeoutSize;
    public short yStrikeoutPosition;
    public short sFamilyClass;
    public byte[] panose;
    public long ulUnicodeRange1;
    public long ulUnicodeRange2;
    public long ulUnicodeRange3;
    public long ulUnicodeRange4;
    public byte[] achVendID;
    public int fsSelection;
    public int usFirstCharIndex;
    public int usLastCharIndex;
    public short sTypoAscender;
    public short sTypoDescender;
    public short sTypoLineGap;
    public int usWinAscent;
    public int usWinDescent;
    public long ulCodePageRange1;
    public long ulCodePageRange2;
    public short sxHeight;
    public short sCapHeight;
    public int usDefaultChar;
    public int usBreakChar;
    public int usMaxContext;

    /**
     * Maps fsSelection bits to result bits one by one: bit 0 gives 2, bit 1 gives 4, bit 4 gives 8
     * and bit 5 gives 1, and other bits are ignored. For example, fsSelection 0x21 (bits 0 and 5)
     * yields 2 | 1 = 3, and 0 yields 0.
     */
    public final int getStyleFlags() {
        int result = 0;
        if ((this.fsSelection & '\uffff' & 1) != 0){
            result |= 2;
        }

        if ((this.fsSelection & '\uffff' & 2) != 0){
            result |= 4;
        }

        if ((this.fsSelection & '\uffff' & 16) != 0){
            result |= 8;
        }

        if ((this.fsSelection & '\uffff' & 32) != 0){
            result |= 1;
        }

        return result;
    }

    public Os2Table(FontDataReader bin) {
        this.version = bin.readUInt16();
        this.xAvgCharWidth = bin.readInt16();
        this.usWeightClass = bin.readUInt16();
        this.usWidthClass = bin.readUInt16();
        this.fsType = bin.readUInt16();
        this.ySubscriptXSize = bin.readInt16();
        this.ySubscriptYSize = bin.readInt16();
        this.ySubscriptXOffset = bin.readInt16();
        this.ySubscriptYOffset = bin.readInt16();
        this.ySuperscriptXSize = bin.readInt16();
        this.ySuperscriptYSize = bin.readInt16();
        this.ySuperscriptXOffset = bin.readInt16();
        this.ySuperscriptYOffset = bin.readInt16();
        this.yStrikeoutSize = bin.readInt16();
        this.yStrikeoutPosition = bin.readInt16();
        this.sFamilyClass = bin.readInt16();
        this.panose = bin.readBytes(10);
        this.ulUnicodeRange1 = bin.readUInt32();
        this.ulUnicodeRange2 = bin.readUInt32();
        this.ulUnicodeRange3 = bin.readUInt32();
        this.ulUnicodeRange4 = bin.readUInt32();
        this.achVendID = bin.readBytes(4);
        this.fsSelection = bin.readUInt16();
        this.usFirstCharIndex = bin.readUInt16();
        this.usLastCharIndex = bin.readUInt16();
        this.sTypoAscender = bin.readInt16();
        this.sTypoDescender = bin.readInt16();
        this.sTypoLineGap = bin.readInt16();
        this.usWinAscent = bin.readUInt16();
        this.usWinDescent = bin.readUInt16();
        // Version 0 stops after usWinDescent, and its code page ranges are set to 0 explicitly.
        if ((this.version & '\uffff') >= 1) {
            this.ulCodePageRange1 = bin.readUInt32();
            this.ulCodePageRange2 = bin.readUInt32();
        } else {
            this.ulCodePageRange1 = 0L;
            this.ulCodePageRange2 = 0L;
        }

        // The five version 2 fields are read only here; for versions 0 and 1 they stay at their
        // default of 0.
        if ((this.version & '\uffff') >= 2) {
            this.sxHeight = bin.readInt16();
            this.sCapHeight = bin.readInt16();
            this.usDefaultChar = bin.readUInt16();
            this.usBreakChar = bin.readUInt16();
            this.usMaxContext = bin.readUInt16();
        }

    }
}
