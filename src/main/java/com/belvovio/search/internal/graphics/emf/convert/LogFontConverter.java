/*
 * Builds a font descriptor from an EMF logical font through the default FontRepository. It uses
 * the trimmed face name, the absolute height and a style mask with the same bit values as the EMF+
 * converter: 1 for weight, 2 italic, 4 underline and 8 strikeout.
 */
package com.belvovio.search.internal.graphics.emf.convert;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.font.table.FontRepository;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;

public final class LogFontConverter
{
    public static FontDescriptor toFont(EmfLogFont logFont)
    {
        // A null face name becomes the empty string instead of being passed to trim.
        String fontFamily = logFont.getFaceName() != null ? StringHelper.trim(logFont.getFaceName())
            : StringHelper.EMPTY;
        // Negative and positive heights give the same size; for example, -12 and 12 both give 12.
        float fontSize = MathUtil.abs(logFont.getHeight());
        int fontStyle = 0;
        // A weight of 700 or more sets bit 1: weight 400 sets nothing, while 700 and 900 both set
        // it.
        if (logFont.getWeight() >= 700)
        {
            fontStyle |= 1;
        }
        // Only the low byte of each flag counts, so a value of 256 sets nothing while 1 sets the
        // bit.
        if ((logFont.getItalic() & 255) > 0)
        {
            fontStyle |= 2;
        }
        if ((logFont.getUnderline() & 255) > 0)
        {
            fontStyle |= 4;
        }
        if ((logFont.getStrikeOut() & 255) > 0)
        {
            fontStyle |= 8;
        }
        return FontRepository.getDefault().createFont(fontFamily, fontSize, fontStyle);
    }
}
