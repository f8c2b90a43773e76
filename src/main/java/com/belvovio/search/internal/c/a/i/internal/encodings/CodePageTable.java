/*
 * Loads the lookup tables for one multibyte code page from two embedded resources and keeps them
 * in two public arrays that the encoders and decoders index directly. The 26 static instances are
 * built while the class initializes, so every one of those tables is read as soon as the class is
 * first used. DbcsEncoding reads charToByteData as two bytes per character, lead then trail.
 * DbcsEncoding and DbcsDecoder both index byteToCharData by (lead << 8) | trail, or by the byte
 * value alone for a single byte.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.common.shared.imaging.internal.resources.EmbeddedResourceLoader;
import com.belvovio.search.internal.common.shared.imaging.system.io.Stream;

class CodePageTable {
    /**
     * Two entries per char value, at char * 2 and char * 2 + 1, so the array must cover twice the
     * highest char looked up. A zero at char * 2 marks a single-byte result. It stays null when
     * the char2byte resource is missing.
     */
    public byte[] charToByteData;
    /**
     * One unsigned 16-bit value per input code, read from the byte2char resource. It stays null
     * when that resource is missing.
     */
    public int[] byteToCharData;

    /**
     * Each of these is built when the class initializes, so a failure while reading any resource
     * surfaces during that initialization.
     */
    static final CodePageTable codePage932Table = new CodePageTable(932);
    static final CodePageTable codePage936Table = new CodePageTable(936);
    static final CodePageTable codePage949Table = new CodePageTable(949);
    static final CodePageTable codePage950Table = new CodePageTable(950);
    static final CodePageTable codePage1361Table = new CodePageTable(1361);
    static final CodePageTable codePage10001Table = new CodePageTable(10001);
    static final CodePageTable codePage10002Table = new CodePageTable(10002);
    static final CodePageTable codePage10003Table = new CodePageTable(10003);
    static final CodePageTable codePage10008Table = new CodePageTable(10008);
    static final CodePageTable codePage20000Table = new CodePageTable(20000);
    static final CodePageTable codePage20001Table = new CodePageTable(20001);
    static final CodePageTable codePage20002Table = new CodePageTable(20002);
    static final CodePageTable codePage20003Table = new CodePageTable(20003);
    static final CodePageTable codePage20004Table = new CodePageTable(20004);
    static final CodePageTable codePage20005Table = new CodePageTable(20005);
    static final CodePageTable codePage20261Table = new CodePageTable(20261);
    static final CodePageTable codePage20932Table = new CodePageTable(20932);
    static final CodePageTable codePage20936Table = new CodePageTable(20936);
    static final CodePageTable codePage20949Table = new CodePageTable(20949);
    static final CodePageTable codePage51949Table = new CodePageTable(51949);
    static final CodePageTable codePage50220Table = new CodePageTable(50220);
    static final CodePageTable codePage50225Table = new CodePageTable(50225);
    static final CodePageTable codePage50227Table = new CodePageTable(50227);
    static final CodePageTable codePage51932Table = new CodePageTable(51932);
    static final CodePageTable codePage51936Table = new CodePageTable(51936);
    static final CodePageTable codePage52936Table = new CodePageTable(52936);

    CodePageTable(int codePage) {
        String name = StringHelper.format("char2byte_{0}.dat", new Object[]{Integer.valueOf(codePage)});
        String name2 = StringHelper.format("byte2char_{0}.dat", new Object[]{Integer.valueOf(codePage)});
        Stream table = EmbeddedResourceLoader.loadResource("System.Text", name);
        // A null stream means the resource is absent, so this table is skipped and its field keeps
        // its default instead of construction failing.
        if (table != null) {
            int len = (int) table.getLength();
            charToByteData = new byte[len];
            BinaryReader reader = new BinaryReader(table);
            reader.read(charToByteData, 0, len);
            reader.close();
        }
        table = EmbeddedResourceLoader.loadResource("System.Text", name2);
        if (table != null) {
            int len = (int) table.getLength();
            // Each entry takes two bytes, so the array holds len / 2 values; with an odd length
            // the last byte is never read.
            byteToCharData = new int[len / 2];
            BinaryReader reader = new BinaryReader(table);
            for (int i = 0; i < len / 2; i++) {
                byteToCharData[i] = reader.readUInt16();
            }
            reader.close();
        }
    }
}
