/*
 * Builds a font descriptor from EMF+ font data through the default FontRepository, using the
 * trimmed family name, the absolute em size and a style mask copied from the data's flags.
 */
package com.belvovio.search.internal.graphics.emf.convert;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.FontFamilyData;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;

public final class EmfPlusFontConverter
{
    public static FontDescriptor createFont(FontFamilyData fontData)
    {
        String fontFamily = StringHelper.trim(fontData
            .getFamilyName());
        // Taking the absolute value means a negative em size still gives a positive font size.
        float fontSize = MathUtil.abs(fontData.getEmSize());
        int fontStyle = 0;
        // The switch has only a default branch, so every size unit is handled the same way and the
        // size is passed on without any unit conversion.
        switch (fontData.getSizeUnit())
        {
            default:
            {
                // Each of the bits 1, 2, 8 and 4 is copied on its own. Style flags 19 (16 + 2 + 1)
                // give a result of 3, and bit 16 is dropped.
                if ((fontData.getStyleFlags() & 1) ==
                    1)
                {
                    fontStyle |= 1;
                }
                if ((fontData.getStyleFlags() & 2) ==
                    2)
                {
                    fontStyle |= 2;
                }
                if ((fontData.getStyleFlags() & 8) ==
                    8)
                {
                    fontStyle |= 8;
                }
                if ((fontData.getStyleFlags() & 4) ==
                    4)
                {
                    fontStyle |= 4;
                }
                return FontRepository.getDefault().createFont(fontFamily, fontSize,
                    fontStyle);
            }
        }
    }
}
