/*
 * Holds an indexed color palette as planar bytes: all red values first, then all green values,
 * then all blue values, each block entryCount long. It converts entries to opaque ARGB ints and
 * back. Nearest-color lookups go through a finder built once from the ARGB form. An optional
 * transparent index maps to ARGB 0 in both directions. copyOf builds a palette from any Palette,
 * and copyCompactOf does the same while keeping its compact flag.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Palette;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.bytes.IndexedPalette;
import com.belvovio.search.internal.c.a.i.internal.bytes.NearestColorFinder;

/**
 * Represents a color palette.
 */
public class ColorPalette implements IndexedPalette {

    /**
     * Planar layout: for 2 colors the array is [R0, R1, G0, G1, B0, B1]. The entry count is length
     * / 3, and any remainder bytes are ignored. The constructor stores the caller's array as
     * given, and getRawEntries hands back that same array.
     */
    private final byte[] rawEntries;
    /**
     * Meaningful only when hasTransparent is true. It stays 0 when no valid index was supplied.
     */
    private short transparentIndex;
    private boolean hasTransparent;

    /**
     * Built once in the constructor from the colors at that moment. It works from ARGB ints, not
     * from the planar bytes.
     */
    private final NearestColorFinder nearestColorFinder;
    private final boolean compactPalette;

    // ctor

    public ColorPalette(byte[] rawEntries, boolean compactPalette) {

        if (rawEntries == null)
            throw new ArgumentNullException("rawEntriesData");

        this.rawEntries = rawEntries;
        // getArgb32Entries reads rawEntries, so rawEntries must be assigned before the finder is
        // built.
        this.nearestColorFinder = new NearestColorFinder(getArgb32Entries());
        this.compactPalette = compactPalette;
    }

    public ColorPalette(byte[] rawEntries, short transparentIndex, boolean compactPalette) {

        this(rawEntries, compactPalette);
        // An index outside 0..entryCount-1 is silently ignored, which leaves the palette without
        // transparency.
        if (isValidIndex(transparentIndex, this.rawEntries)) {
            this.transparentIndex = transparentIndex;
            hasTransparent = true;
        }
    }

    public ColorPalette(int[] colorPaletteArgb32Entries, boolean compactPalette) {

        if (colorPaletteArgb32Entries == null)
            throw new ArgumentNullException("colorPaletteArgb32Entries");

        // Alpha in the input ints is dropped when packing. The finder, however, is given the
        // original ints, including their alpha.
        this.rawEntries = packArgbEntries(colorPaletteArgb32Entries);
        this.nearestColorFinder = new NearestColorFinder(colorPaletteArgb32Entries);
        this.compactPalette = compactPalette;
    }

    // IndexetedPalette

    /**
     * Gets the length of the raw data series.
     *
     * @return The length.
     */
    @Override
    public int getRawLength() {
        return rawEntries.length;
    }

    @Override
    public int getEntriesCount() {
        // Three planar bytes per color, so 9 raw bytes give 3 entries.
        return rawEntries.length / 3;
    }

    @Override
    public int[] getArgb32Entries() {
        int entriesLength = rawEntries.length / 3;
        int[] result = new int[entriesLength];
        for (int i = 0; i < entriesLength; i++) {
            // Alpha is always 255 here. For example, red 0x80, green 0x10 and blue 0x20 give
            // 0xFF801020. The 0xFF masks undo Java's sign extension of bytes.
            result[i] = ((255 << 24) | (0x000000FF & rawEntries[i]) << 16) // Red
                    | ((0x000000FF & rawEntries[entriesLength + i]) << 8) // Green
                    | (0x000000FF & rawEntries[2 * entriesLength + i]); // Blue
        }
        return result;
    }

    @Override
    public short getTransparentIndex() {
        return transparentIndex;
    }

    @Override
    public boolean hasTransparent() {
        return hasTransparent;
    }

    @Override
    public byte[] getRawEntries() {
        return rawEntries;
    }

    @Override
    public boolean isCompactPalette() {
        return compactPalette;
    }

    public static ColorPalette copyOf(Palette rawPalette, boolean compactPalette) {

        ColorPalette resultPalette = null;
        if (rawPalette instanceof IndexedPalette) {

            IndexedPalette indexedPalette = (IndexedPalette) rawPalette;
            // The raw bytes are cloned, so the new palette never shares an array with the source.
            byte[] paletteData = (byte[]) indexedPalette.getRawEntries().clone();
            if (indexedPalette.hasTransparent())
                resultPalette = new ColorPalette(paletteData, indexedPalette.getTransparentIndex(), compactPalette);
            else
                resultPalette = new ColorPalette(paletteData, compactPalette);

        } else if (rawPalette != null) {
            // A non-indexed source goes through its ARGB entries, so any transparency it has is
            // not carried over. A null source yields a null result.
            resultPalette = new ColorPalette(rawPalette.getArgb32Entries(), compactPalette);
        }
        return resultPalette;
    }

    public static ColorPalette copyCompactOf(Palette rawPalette) {

        // The compact flag is taken from the source and is false for a null source.
        return copyOf(rawPalette, (rawPalette != null) && rawPalette.isCompactPalette());
    }

    /**
     * Gets the index of nearest to the color in palette.
     *
     * @param argb32Color32 Argb color with blue in the lowest byte, then green, red and alpha.
     * @return Index of nearest color.
     */
    @Override
    public int getNearestColorIndex(int argb32Color32) {
        int nearestColorIndex;

        // A zero color maps to the transparent entry when there is one
        if (hasTransparent && (argb32Color32 == 0))
            nearestColorIndex = transparentIndex;
        else
            nearestColorIndex = nearestColorFinder.findNearest(argb32Color32);

        return nearestColorIndex;
    }

    @Override
    public int getNearestColorIndex(Color2 color) {

        return getNearestColorIndex(color.toArgb());
    }

    @Override
    public int getArgb32Color(int index) {

        int entriesLength = rawEntries.length / 3;
        if ((index >= entriesLength) || (index < 0))
            throw new ArgumentException2("index", "The specified index lies out of the entries length.");

        int result;
        // The transparent entry always reads as ARGB 0, whatever RGB bytes it has stored.
        if (hasTransparent && (transparentIndex == index))
            result = 0; // Transparent
        else {

            result = ((255 << 24) | (0x000000FF & rawEntries[index]) << 16) // Red
                    | ((0x000000FF & rawEntries[entriesLength + index]) << 8) // Green
                    | (0x000000FF & rawEntries[2 * entriesLength + index]); // Blue
        }

        return result;
    }

    @Override
    public Color2 getColor(int index) {

        int argb32Color32 = getArgb32Color(index);
        return Color2.fromArgb(argb32Color32);
    }

    /**
     * Takes the entry count from the data array itself, so it can run before any field is set.
     */
    private static boolean isValidIndex(short index, byte[] paletteData) {
        int length = paletteData.length / 3;
        return ((index >= 0) && (index < length));
    }

    private static byte[] packArgbEntries(int[] colorPaletteArgbEntries) {

        byte[] rawData = new byte[colorPaletteArgbEntries.length * 3];
        // Green starts at offset n and blue at 2n. For two colors, 0xFF102030 at i = 0 writes 0x10
        // to raw[0], 0x20 to raw[2] and 0x30 to raw[4].
        int offset = colorPaletteArgbEntries.length;

        for (int i = 0; i < colorPaletteArgbEntries.length; i++) {
            int argb32Color = colorPaletteArgbEntries[i];
            byte red = (byte) ((argb32Color >> 16) & 0xFF);
            byte green = (byte) ((argb32Color >> 8) & 0xFF);
            byte blue = (byte) (argb32Color & 0xFF);

            rawData[i] = red;
            rawData[offset + i] = green;
            rawData[2 * offset + i] = blue;
        }

        return rawData;
    }
}
