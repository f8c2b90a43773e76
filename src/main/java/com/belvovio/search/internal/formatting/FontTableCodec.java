/*
 * Reads and writes a font table and an embedded-font table kept in a table stream, with the
 * embedded font bytes held in a separate data stream. Reading seeks to offsets taken from the
 * FileInformationBlock, parses each font record into a FontInfo, and then attaches embedded font
 * blocks by font index. Writing appends both tables at the current table-stream position and
 * stores their offsets and sizes back into the block. One flag in the block selects a shorter
 * record layout and turns off embedded-font reading.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.CodePageHelper;
import com.belvovio.search.internal.border.internal.FontStreamWriter;
import com.belvovio.search.internal.border.internal.StringChecks;

final class FontTableCodec
{
    /**
     * Zero-filled defaults are written when a font has no panose or signature, so the fixed-width
     * part of every record keeps the same size.
     */
    private static byte[] defaultPanose = new byte[10];
    private static byte[] defaultSignature = new byte[24];

    static void readFontTable(FontInfoCollection fonts, FileInformationBlock fib, BinaryReader reader, BinaryReader bookmarkStorageReader, IWarningCallback warningCallback) throws Exception
    {
        // A negative offset only logs a warning and leaves the collection untouched.
        if (fib.fontTableRefs.fontTable.offset < 0)
        {
            ElementHelper.logWarning(warningCallback, 10, "Invalid font table reference, ignored.");
            return;
        }
        reader.baseStream().seek(fib.fontTableRefs.fontTable.offset);
        readFonts(fonts, reader, fib.fontTableRefs.fontTable.size, warningCallback, fib);
        // When the flag is set, embedded fonts are never read.
        if (FileInformationBlock.hasFlag(fib.flags))
        {
            return;
        }
        reader.baseStream().seek(fib.fontTableRefs.embeddedFonts.offset);
        readEmbeddedFonts(fonts, reader, fib.fontTableRefs.embeddedFonts.size, bookmarkStorageReader, warningCallback);
    }

    private static void readFonts(FontInfoCollection fonts, BinaryReader reader, int size, IWarningCallback warningCallback, FileInformationBlock fib) throws Exception
    {
        if (size == 0)
        {
            return;
        }
        // Positions are measured from before the length field, so size includes that field, and
        // the loop ends once that many bytes have been consumed.
        int startPos = (int)reader.baseStream().position();
        // Skip the length field, whose width depends on the file flags.
        if (FileInformationBlock.hasFlag(fib.flags))
        {
            reader.readInt16();
        }
        else
        {
            reader.readInt32();
        }
        for (int endPos = startPos; endPos - startPos < size; endPos = (int)reader.baseStream().position())
        {
            FontInfo font = readFontInfo(reader, warningCallback, fib);
            // A zero-length record yields null, but its length byte has already been consumed, so
            // the loop still moves forward.
            if (font == null)
            {
                continue;
            }
            fonts.add(font);
        }
    }

    private static void readEmbeddedFonts(FontInfoCollection fonts, BinaryReader reader, int size, BinaryReader bookmarkStorageReader, IWarningCallback warningCallback) throws Exception
    {
        if (size == 0)
        {
            return;
        }
        // Skip the header fields around the entry count.
        reader.readInt16();
        short fdoListLength = reader.readInt16();
        reader.readInt32();
        reader.readInt16();
        for (int i = 0; i < fdoListLength; i++)
        {
            int fcLink = reader.readInt32();
            int iFont = reader.readInt16();
            // Only the low two bits of the type field are kept.
            int type = reader.readInt16() & 0x3;
            long cmask = reader.readUInt32() & 0xFFFFFFFFL;
            // An all-ones mask means the entry carries no font signature.
            boolean hasFontSig = (cmask) != 0xFFFFFFFFL;
            // The length is read at fcLink and the position is then reset, so the block passed to
            // setEmbedded includes its own leading length field.
            bookmarkStorageReader.baseStream().seek(fcLink);
            int cb = bookmarkStorageReader.readInt32();
            bookmarkStorageReader.baseStream().seek(fcLink);
            if (cb < 0)
            {
                ElementHelper.logWarning(warningCallback, 10, "Invalid embedded font size {0}.", cb);
                continue;
            }
            // An entry is skipped when its index is negative or there is no font to attach it to.
            if (iFont < 0 || fonts.getCount() == 0)
            {
                ElementHelper.logWarning(warningCallback, 10, "Invalid embedded font index {0}.", iFont);
                continue;
            }
            // An index past the end logs a warning and is clamped to the last font; for example,
            // index 7 with 3 fonts goes to font 2.
            if (iFont > fonts.getCount() - 1)
            {
                ElementHelper.logWarning(warningCallback, 10, "Invalid embedded font index {0}.", iFont);
                iFont = fonts.getCount() - 1;
            }
            fonts.get(iFont).setEmbedded(bookmarkStorageReader.readBytes(cb), 0, type, hasFontSig);
        }
    }

    static void writeFontTable(FontInfoCollection fonts, FileInformationBlock fib, FontStreamWriter tableStreamWriter, FontStreamWriter dataStreamWriter) throws Exception
    {
        // The font table is written first and the embedded table follows directly, so
        // embeddedFonts.offset equals fontTable.offset plus fontTable.size.
        fib.fontTableRefs.fontTable.offset = (int)tableStreamWriter.baseStream().position();
        fib.fontTableRefs.fontTable.size = writeFontInfos(fonts, tableStreamWriter);
        fib.fontTableRefs.embeddedFonts.offset = (int)tableStreamWriter.baseStream().position();
        fib.fontTableRefs.embeddedFonts.size = writeEmbeddedFonts(fonts, tableStreamWriter, dataStreamWriter);
    }

    private static int writeFontInfos(FontInfoCollection fi, FontStreamWriter bw) throws Exception
    {
        int startPos = (int)bw.baseStream().position();
        // A 32-bit count is always written here, while readFonts skips this field without using
        // it.
        bw.writeInt32(fi.getCount());
        for (FontInfo font : fi)
        {
            writeFontInfo(font, bw);
        }
        int size = (int)bw.baseStream().position() - startPos;
        return size;
    }

    private static int writeEmbeddedFonts(FontInfoCollection fi, FontStreamWriter bw, FontStreamWriter bwdata) throws Exception
    {
        int tableRefsStartPos = (int)bw.baseStream().position();
        bw.writeInt16((short)0);
        // The position is remembered so the entry count can be patched once it is known.
        long namesLengthPos = bw.baseStream().position();
        bw.writeInt16((short)(0));
        bw.writeInt32(64);
        bw.writeInt16((short)26);
        int linkIndex = 0;
        for (int i = 0; i < fi.getCount(); i++)
        {
            FontInfo font = fi.get(i);
            EmbeddedFont[] embeddedFonts = font.getEmbeddedFonts();
            if (embeddedFonts == null)
            {
                continue;
            }
            for (EmbeddedFont entry : embeddedFonts)
            {
                if (entry == null)
                {
                    continue;
                }
                // linkIndex counts only entries that were actually written, so it serves both as
                // the final entry count and as the next sequential link number.
                if (writeEmbeddedFont(entry, i, linkIndex, bw, bwdata, font.getName()))
                {
                    linkIndex++;
                }
            }
        }
        // Patch the entry count written as a placeholder above.
        long count = linkIndex;
        long endPos = bw.baseStream().position();
        bw.baseStream().seek(namesLengthPos);
        // The count is narrowed to 16 bits to match the field that readEmbeddedFonts reads as a
        // short.
        bw.writeInt16((short)count);
        bw.baseStream().seek(endPos);
        int size = (int)bw.baseStream().position() - tableRefsStartPos;
        return size;
    }

    private static boolean writeEmbeddedFont(EmbeddedFont entry, int fontIndex, int linkIndex, FontStreamWriter bw, FontStreamWriter bwdata, String name) throws Exception
    {
        // Data comes from the entry that matches the font's name; with no match or no data nothing
        // is written, and false keeps the count unchanged.
        EmbeddedFont found = entry.findEntry(name);
        if (found == null)
        {
            return false;
        }
        byte[] fdoBlock = found.getData();
        if (fdoBlock == null)
        {
            return false;
        }
        // The record stores where the block will start in the data stream, so it must be written
        // before bwdata.write moves that position.
        bw.writeInt32((int)bwdata.baseStream().position());
        bw.writeInt16((short)fontIndex);
        bw.writeInt16((short)entry.getFormatCode());
        // Entries that don't use an index get -1 in place of their link number.
        bw.writeOffset((int)(entry.usesIndex() ? linkIndex : -1));
        bwdata.write(fdoBlock);
        return true;
    }

    private static FontInfo readFontInfo(BinaryReader reader, IWarningCallback warningCallback, FileInformationBlock fib) throws Exception
    {
        FontInfo font = new FontInfo();
        int startPos = (int)reader.baseStream().position();
        // The leading byte gives the number of bytes that follow it, which is what writeFontInfo
        // produces.
        int cbLength = reader.readByte() & 0xFF;
        if (cbLength == 0)
        {
            return null;
        }
        int prq = reader.readByte() & 0xFF;
        // Bits 0-1 hold the pitch, bit 2 the TrueType flag and bits 4-6 the family; bits 3 and 7
        // are ignored.
        font.setPitch(prq & 0x3);
        font.isTrueType((prq & 0x4) != 0);
        font.setFamily((prq >> 4) & 0x7);
        font.setSize(reader.readInt16());
        font.setCharset(reader.readByte() & 0xFF);
        // The alternate-name offset byte is skipped, because the alternate name is found by
        // splitting at a NUL instead.
        reader.readByte();
        if (!FileInformationBlock.hasFlag(fib.flags))
        {
            font.setPanose(new byte[10]);
            reader.read(font.getPanose(), 0, font.getPanose().length);
            font.setSignature(new byte[24]);
            reader.read(font.getSignature(), 0, font.getSignature().length);
        }
        int endPos = (int)reader.baseStream().position();
        int readSize = endPos - startPos;
        int ffnSize = 41;
        if (FileInformationBlock.hasFlag(fib.flags))
        {
            ffnSize -= 34;
        }
        String name = "";
        if (cbLength > ffnSize)
        {
            // The name size is the record length minus the bytes read after the length byte;
            // without the flag readSize is 40 (1+1+2+1+1+10+24), so a cbLength of 60 gives 21.
            int fontNameSize = cbLength - readSize + 1;
            int codePage = CodePageHelper.getCodePage(font.getCharset(), 1252);
            if (FileInformationBlock.hasFlag(fib.flags))
            {
                name = ElementHelper.readStringWithCodePage(reader, fontNameSize, codePage);
            }
            else
            {
                name = ElementHelper.readString(reader, fontNameSize);
            }
        }
        // A NUL separates the primary name from the alternate name that follows it.
        int index = name.indexOf(0);
        if (index < 0)
        {
            // An empty or missing name is replaced by a fixed default face name, with a warning.
            if (!StringChecks.hasValue(name))
            {
                ElementHelper.logWarning(warningCallback, 10, "Invalid font name, replaced with '{0}'.", "Times New Roman");
                name = "Times New Roman";
            }
            font.setName(name);
            return font;
        }
        String altName = name.substring(index + 1);
        name = name.substring(0, 0 + index);
        // An empty primary name falls back to the alternate name if there is one, and otherwise to
        // the default face name.
        if (!StringChecks.hasValue(name))
        {
            ElementHelper.logWarning(warningCallback, 10, "Invalid font name, replaced with '{0}'.", StringChecks.hasValue(altName) ? altName : "Times New Roman");
            name = StringChecks.hasValue(altName) ? altName : "Times New Roman";
        }
        font.setName(name);
        font.setAltName(altName);
        return font;
    }

    private static void writeFontInfo(FontInfo font, FontStreamWriter bw) throws Exception
    {
        /*
         struct Ffn
         {
         byte: cbFfnM1:8;
         unsigned: prq:2; bTrueType:1; bReserved1:1; ffr:3; reserved2:1;
         wWeight: 16;
         byte: chs: 8;
         byte: ixchSzAlt:8;
         byte[10]: panose:80;
         byte[24]: fontSig:192;
         FontNames: xszFfn;
         }
         */
        int pos = (int)bw.baseStream().position();
        // This is a placeholder for the length byte, which is patched once the record is complete.
        bw.writeByte((byte)0);
        byte pff = (byte)0;
        pff |= font.getPitch();
        pff |= (font.isTrueType() ? (byte)0x04 : (byte)0x00);
        pff |= (byte)(font.getFamily() << 4);
        bw.writeByte(pff);
        bw.writeInt16((short)font.getSize());
        bw.writeByte((byte)font.getCharset());
        // The alternate-name offset is the primary name's length plus one, or 0 when there is no
        // alternate name.
        bw.writeByte((byte)(StringChecks.hasValue(font.getAltName()) ? font.getName().length() + 1 : 0));
        bw.write(font.getPanose() == null ? defaultPanose : font.getPanose());
        bw.write(font.getSignature() == null ? defaultSignature : font.getSignature());
        ElementHelper.writeString(font.getName(), bw);
        if (StringChecks.hasValue(font.getAltName()))
        {
            ElementHelper.writeString(font.getAltName(), bw);
        }
        // Patch the leading length byte.
        int newPos = (int)bw.baseStream().position();
        // The length leaves out the length byte itself, matching readFontInfo, and is stored in
        // one byte that is read back as unsigned 0-255.
        int size = newPos - pos - 1;
        bw.baseStream().seekFrom(pos, 0);
        bw.writeByte((byte)size);
        bw.baseStream().seekFrom(newPos, 0);
    }
}
