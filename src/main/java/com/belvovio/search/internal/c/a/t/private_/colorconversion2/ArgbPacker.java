/*
 * Supplies the CMYK32 specifics for the shared convert path in ColorConvertingFilter. A profile
 * stream is accepted when ProfileSupport accepts it. Each packed int is laid out as four bytes,
 * most significant first, before the base class runs them through the profile.
 */
package com.belvovio.search.internal.c.a.t.private_.colorconversion2;

import com.belvovio.search.internal.imaging.private_.pipeline.ColorModel2;
import com.belvovio.search.internal.c.a.t.private_.color.ProfileSupport;
import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;

public class ArgbPacker extends ColorConvertingFilter {

    @Override
    protected byte[] packArgb(int[] imageBitmap) {
        final byte[] cmykData = new byte[imageBitmap.length * getPixelFormat().getChannelLength()];
        // Each int is split from its top byte down, starting at index 4*i; for example 0x11223344
        // becomes bytes 0x11, 0x22, 0x33, 0x44.
        for (int i = 0; i < imageBitmap.length; i++) {
            cmykData[(4 * i)] = (byte) ((imageBitmap[i] >> 24) & 255);
            cmykData[(4 * i) + 1] = (byte) ((imageBitmap[i] >> 16) & 255);
            cmykData[(4 * i) + 2] = (byte) ((imageBitmap[i] >> 8) & 255);
            cmykData[(4 * i) + 3] = (byte) (imageBitmap[i] & 255);
        }
        return cmykData;
    }

    @Override
    protected boolean supports(OutputStream2 stream) {
        return ProfileSupport.isSupported(stream);
    }

    @Override
    protected ColorModel2 getPixelFormat() {
        return ColorModel2.getCmyk32();
    }
}
