/*
 * For each colour channel, multiplies the inverted channel by the inverted alpha and divides by
 * 255, rounding up when the remainder exceeds 127; e.g. channel 0 with alpha 128 gives 255 * 127 /
 * 255 = 127 exactly.
 */
package com.belvovio.search.internal.c.a.i.internal.pixelconvert;

final class AlphaBlender {

    static void blend(int[] rgba, int[] rgbNonalpha) {
        rgbNonalpha[0] = (255 - rgba[0]) * (255 - rgba[3]);
        rgbNonalpha[0] = rgbNonalpha[0] / 255 + ((rgbNonalpha[0] % 255) > 127 ? 1 : 0);
        rgbNonalpha[1] = (255 - rgba[1]) * (255 - rgba[3]);
        rgbNonalpha[1] = rgbNonalpha[1] / 255 + ((rgbNonalpha[1] % 255) > 127 ? 1 : 0);
        rgbNonalpha[2] = (255 - rgba[2]) * (255 - rgba[3]);
        rgbNonalpha[2] = rgbNonalpha[2] / 255 + ((rgbNonalpha[2] % 255) > 127 ? 1 : 0);
    }
}
