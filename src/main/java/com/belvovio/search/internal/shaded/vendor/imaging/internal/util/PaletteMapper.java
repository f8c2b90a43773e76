/*
 * Maps ARGB colors to the index of the nearest palette entry by squared distance over the red,
 * green, blue and alpha channels. Results are cached per input color, so repeated lookups skip the
 * palette scan.
 */
package com.belvovio.search.internal.shaded.vendor.imaging.internal.util;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.core.ColorPalette;

import java.util.HashMap;
import java.util.Map;

public class PaletteMapper extends ColorPalette {
    private final int[] palette;

    /**
     * Grows by one entry for each distinct color looked up and is never cleared.
     */
    private final Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

    public PaletteMapper(int[] palette) {
        super(palette);
        this.palette = palette;
    }

    /**
     * Returns a palette index, not a color value.
     */
    @Override
    public int mapColor(int color) {
        Integer r = cache.get(color);
        if (r == null) {
            r = getNearestColor(color);
            cache.put(color, r);
        }
        return r;
    }

    private int getNearestColor(int color) {
        int a = (color >> 24) & 0xff;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        // Each squared channel difference is at most 65025, so the sum of four cannot overflow an
        // int.
        int minDistance2 = Integer.MAX_VALUE;
        int index = 0;
        int[] colors = palette;
        for (int i = 0; i < colors.length; i++) {
            int c = colors[i];
            // An exact ARGB match ends the scan immediately.
            if (c == color) {
                index = i;
                break;
            }

            int dr = ((c >> 16) & 0xff) - r;
            dr *= dr;
            // Each partial sum is checked before adding the next channel, so an entry is dropped
            // as soon as it can no longer beat the best one.
            if (dr < minDistance2) {
                int dg = ((c >> 8) & 0xff) - g;
                dr += dg * dg;
                if (dr < minDistance2) {
                    int db = (c & 0xff) - b;
                    dr += db * db;
                    if (dr < minDistance2) {
                        int da = (c >>> 24) - a;
                        dr += da * da;
                        // Strict comparison keeps the earliest entry on ties. Example: 0xFF102030
                        // against 0xFF000000 (distance 3584) and 0xFF102040 (distance 256) returns
                        // index 1.
                        if (dr < minDistance2) {
                            index = i;
                            minDistance2 = dr;
                        }
                    }
                }
            }
        }
        // An empty palette leaves index at 0.
        return index;
    }
}
